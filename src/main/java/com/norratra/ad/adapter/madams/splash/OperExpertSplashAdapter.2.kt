package com.norratra.ad.adapter.madams.splash

import com.norratra.ad.util.FileUtils2
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdBirthDayAsset

class OperExpertSplashAdapter : OperBaseSplashAdapter() {
    /**
     * Returns null unless adSource is 18; otherwise any missing field falls back to "" or 0.
     */
    private fun createSplashAdBirthDayAsset(adSource: Long): TMEOperSplashAdBirthDayAsset? {
        var splashAdOperAsset: TMEOperSplashAdBirthDayAsset? = null
        if (adSource == 18L) {
            // The logo path is passed on without the existence check that the images and videos
            // get below.
            val showLogFilePath = FileUtils2.getOperationFilePath(getMadSplashAdapter()?.showAdInfo?.ui?.corporateLogo ?: "")
            // imgS holds several names joined by "|", so "a|b" yields two entries, each resolved
            // separately.
            val imgSPaths = getMadSplashAdapter()?.showAdInfo?.ui?.imgS?.split("|")
            val expertAppLinkpicPaths = java.util.ArrayList<String?>()
            imgSPaths?.forEach {
                val path = FileUtils2.getOperationFilePath(it ?: "")
                // Files absent on disk are dropped, so this list may be shorter than imgS or
                // empty, but keeps its order.
                if (FileUtils2.isFileExists(path)) {
                    expertAppLinkpicPaths.add(path)
                }
            }
            val videoPaths = getMadSplashAdapter()?.showAdInfo?.ui?.videoUrls?.toList()
            val filePaths = java.util.ArrayList<String?>()
            videoPaths?.forEach {
                val path = FileUtils2.getOperationFilePath(it ?: "")
                if (FileUtils2.isFileExists(path)) {
                    filePaths.add(path)
                }
            }
            splashAdOperAsset = TMEOperSplashAdBirthDayAsset(
                    getMadSplashAdapter()?.showAdInfo?.ui?.corporateImageName ?: "",
                    getMadSplashAdapter()?.showAdInfo?.base?.effectiveTime ?: 0,
                    showLogFilePath,
                    getMadSplashAdapter()?.showAdInfo?.landingPage?.landingPage ?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.guideButtonText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.legalText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.allowMicAuthorityText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.denyMicAuthorityText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.leftButtonText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.rightButtonText?: "",
                getMadSplashAdapter()?.showAdInfo?.ui?.saveVideoText?: "",
                    filePaths, expertAppLinkpicPaths
            )
        }
        return splashAdOperAsset
    }
}
