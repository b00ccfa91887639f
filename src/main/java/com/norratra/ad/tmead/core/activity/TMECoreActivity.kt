/*
 * Builds the page that the intent's "proxyName" maps to in ActivityProxyRegistry by calling its
 * constructor that takes a FragmentActivity, passing this activity, then forwards each lifecycle,
 * key, back and result call to it. Any failure in lookup or construction leaves proxy null, and
 * the activity then finishes right after super.onCreate.
 */
package com.norratra.ad.tmead.core.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.ams.proxy.ActivityProxyRegistry
import com.norratra.ad.log.Logger2

/**
 * The SDK's one host activity: the intent's "proxyName" picks the page (ActivityProxyRegistry),
 * built by name with this activity, which then gets every lifecycle call. A name with no page
 * class closes the activity.
 */
open class TMECoreActivity : FragmentActivity() {

    @JvmField
    var proxy: ActivityProxy? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val proxyName = intent?.getStringExtra("proxyName")
        // An unregistered name makes className null, so the !! throws and is caught like any
        // reflection failure, leaving proxy null.
        proxy = try {
            val className = ActivityProxyRegistry.proxyActivities[proxyName]
            Class.forName(className!!).getConstructor(FragmentActivity::class.java).newInstance(this) as ActivityProxy
        } catch (e: Throwable) {
            Logger2.error(TAG, "no proxy for $proxyName: $e")
            null
        }
        // Runs before super.onCreate so that what the page sets here applies before the activity
        // is created.
        proxy?.onBeforeCreate()
        super.onCreate(savedInstanceState)
        // super.onCreate still runs when no page was built, because Android requires it before the
        // activity can finish.
        if (proxy == null) {
            finish()
            return
        }
        proxy?.onAfterCreate()
    }

    override fun onResume() {
        super.onResume()
        proxy?.onResume()
    }

    override fun onPause() {
        super.onPause()
        proxy?.onPause()
    }

    override fun onStop() {
        super.onStop()
        proxy?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        proxy?.onDestroy()
        // Cleared after the last forward, so calls after destruction reach no page.
        proxy = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        proxy?.onAttachedToWindow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        proxy?.onWindowFocusChanged(hasFocus)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        proxy?.onConfigurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A null answer means the page leaves the key alone, so the activity's default handling
        // runs.
        return proxy?.onKeyDown(keyCode, event) ?: super.onKeyDown(keyCode, event)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        proxy?.onBackPressed()
        super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        proxy?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        proxy?.onRestoreInstanceState(savedInstanceState)
    }

    override fun finish() {
        // When onCreate finishes for lack of a page, proxy is null and only super.finish runs.
        proxy?.finish()
        super.finish()
    }

    companion object {
        const val TAG = "TMECoreActivity"
    }
}
