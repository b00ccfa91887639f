package com.norratra.ad.module.ams.config

/** The AMS app id (the manifest's "tmesdk.ams.appid"), kept once read. */
object AMSAppIdStore {
    var appId: String? = null
}
