/*
 * Routed entry activity that starts whichever fragment its launching intent names under
 * "target_fragment" and passes the whole extras bundle on as that fragment's arguments; if the
 * extra is absent, no fragment is started.
 */
package com.lordaren.modular.component.upload.album.dnynamic

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.framework.ui.BaseActivity

@Route(path = DynamicPreviewActivity.PATH)
class DynamicPreviewActivity : BaseActivity() {

    companion object {
        const val PATH = "/upload/activity/dynamicpreview"
    }

    override fun pageStyle(): Int {
        return 4
    }

    /**
     * Keeps getIntent current for later reads; onCreate only acts on the intent the activity was
     * created with.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preview fragment is the one the caller names, with the caller's enter param.
        intent?.getStringExtra("target_fragment")?.let { startFragment(it, intent.extras) }
    }
}
