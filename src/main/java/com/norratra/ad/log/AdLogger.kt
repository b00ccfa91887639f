/*
 * Base for placement loggers that build messages of the form tag, step, placementId and outcome,
 * always under the log tag "CoreLogger". Subclasses only supply the prefix through getLogTag.
 * Failure methods write at error level and the others at info level.
 */
package com.norratra.ad.log

/**
 * 广告日志
 */
abstract class AdLogger {

    abstract fun getLogTag(): String

    /**
     * For example, with the tag "[RewardAd]", logShowSuccess("p1") writes
     * "[RewardAd]Show-p1-Success". logShowFail("p1", "timeout") writes
     * "[RewardAd]Show-p1-Fail-timeout".
     */
    open fun logShowSuccess(placementId: String) {
        Logger2.info("CoreLogger", "${getLogTag()}Show-$placementId-Success")
    }

    open fun logShowFail(placementId: String, des: String) {
        Logger2.error("CoreLogger", "${getLogTag()}Show-$placementId-Fail-$des")
    }

    open fun logClick(placementId: String) {
        Logger2.info("CoreLogger", "${getLogTag()}Click-$placementId-Success")
    }

    open fun logExpose(placementId: String) {
        Logger2.info("CoreLogger", "${getLogTag()}Expose-$placementId-Success")
    }

    open fun logRequestSuccess(placementId: String) {
        Logger2.info("CoreLogger", "${getLogTag()}Request-$placementId-Success")
    }

    open fun logRequestFail(placementId: String, des: String) {
        Logger2.error("CoreLogger", "${getLogTag()}Request-$placementId-Fail-$des")
    }

    open fun logPreloadStart(placementId: String) {
        Logger2.info("CoreLogger", "${getLogTag()}Preload-$placementId-Start")
    }

    open fun logPreloadSuccess(placementId: String) {
        Logger2.info("CoreLogger", "${getLogTag()}Preload-$placementId-Success")
    }

    open fun logPreloadFail(placementId: String, des: String) {
        Logger2.error("CoreLogger", "${getLogTag()}Preload-$placementId-Fail-$des")
    }

    open fun logRequestStart(placementId: String) {
        Logger2.info("CoreLogger", "${getLogTag()}Request-$placementId-Start")
    }

    /**
     * Finish is recorded under the Request step, as "Request-<id>-Finish".
     */
    open fun logFinish(placementId: String) {
        Logger2.info("CoreLogger", "${getLogTag()}Request-$placementId-Finish")
    }

    /** Any other step of a placement, e.g. "[RewardAd]p1-no ad adapter". */
    open fun info(placementId: String, msg: String) {
        Logger2.info("CoreLogger", "${getLogTag()}$placementId-$msg")
    }
}
