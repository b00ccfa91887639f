package com.norratra.ad.tmead.core.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

/**
 * A page of the ad SDK run inside [TMECoreActivity]: the host activity hands each of its
 * lifecycle calls to the proxy that the intent's "proxyName" names (ActivityProxyRegistry).
 */
interface ActivityProxy {

    /** Before the host's super.onCreate (theme, orientation). */
    fun onBeforeCreate()

    /** After the host's super.onCreate (the page's views). */
    fun onAfterCreate()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onAttachedToWindow()

    fun onWindowFocusChanged(hasFocus: Boolean)

    fun onConfigurationChanged(newConfig: Configuration)

    /** Null when the proxy leaves the key to the host activity. */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean?

    fun onBackPressed()

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)

    fun onRestoreInstanceState(savedInstanceState: Bundle)

    fun setTheme(resId: Int)

    fun finish()
}
