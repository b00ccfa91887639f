/*
 * Holds a reply's integer code, zero by default, and an optional message.
 */
package com.norratra.ad.internal.api.report

data class ReportData(var code: Int = 0,
                      var message: String? = null)
