/*
 * Landscape variant of the routed preview entry. Like the portrait activity, it starts the
 * fragment named by "target_fragment" with the intent extras as its arguments. On every resume it
 * also requests landscape orientation.
 */
package com.lordaren.modular.component.upload.album.dnynamic

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.framework.ui.BaseActivity

@Route(path = DynamicPreviewHorizonActivity.PATH)
class DynamicPreviewHorizonActivity : BaseActivity() {

    companion object {
        const val PATH = "/upload/activity/dynamicpreviewhorizon"
    }

    override fun pageStyle(): Int {
        return 4
    }

    override fun onNewIntent(intent: Intent) {
        setIntent(intent)

        super.onNewIntent(intent)
    }

    override fun onResume() {
        // Set before super.onResume on each resume; the check skips the assignment when landscape
        // is already requested, so the same value is not written again.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preview fragment is the one the caller names, with the caller's enter param.
        intent?.getStringExtra("target_fragment")?.let { startFragment(it, intent.extras) }
    }
}
