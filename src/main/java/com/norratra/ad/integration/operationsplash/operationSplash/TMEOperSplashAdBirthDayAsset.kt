package com.norratra.ad.integration.operationsplash.operationSplash

/**
 * The material of a birthday (greeting) operation splash: the name shown, when it is in effect,
 * the logo, the landing page, the texts of its buttons and permission prompt, and the local
 * files of its videos and pictures.
 */
class TMEOperSplashAdBirthDayAsset(
    val name: String = "",
    val effectiveTime: Long = 0L,
    val logoFilePath: String = "",
    val landingPage: String = "",
    val guideButtonText: String = "",
    val legalText: String = "",
    val allowMicAuthorityText: String = "",
    val denyMicAuthorityText: String = "",
    val leftButtonText: String = "",
    val rightButtonText: String = "",
    val saveVideoText: String = "",
    val videoFilePaths: List<String?> = emptyList(),
    val picFilePaths: List<String?> = emptyList()
)
