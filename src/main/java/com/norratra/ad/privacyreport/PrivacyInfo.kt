/*
 * Holds one privacy report entry. Only id and content lack defaults, and count defaults to 1.
 */
package com.norratra.ad.privacyreport

@Suppress("unused")
data class PrivacyInfo(
    var id: Int,
    var purpose: String? = null,
    var purposeId: Int? = 1,
    var scene: String? = null,
    var sceneId: Int? = 1,
    var count: Int = 1,
    var content: String
)
