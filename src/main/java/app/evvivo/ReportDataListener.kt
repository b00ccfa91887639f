/*
 * A single-method callback for loader performance reports that can be written as a lambda.
 */
package app.evvivo

import evvivo.bridge.LoaderPerformanceReport

fun interface ReportDataListener {
    fun onReport(reportData: LoaderPerformanceReport)
}
