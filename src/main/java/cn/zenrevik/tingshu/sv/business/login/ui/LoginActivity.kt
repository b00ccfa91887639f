/*
 * Routed activity that hosts the login flow. It injects the router's extras, sets "canceled" as
 * the default result and clears fragments restored from saved state. It then opens the recent-user
 * welcome fragment when the "recent" extra is true, and the general welcome fragment otherwise,
 * passing along all intent extras. It also slides in on create and slides out on finish.
 */
package cn.zenrevik.tingshu.sv.business.login.ui

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentCompat
import app.resource.AnimRes2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.framework.ui.BaseActivity
import router.Router

@Route(path = "/business_login/login")
class LoginActivity : BaseActivity() {

    companion object {
        const val TAG = "LoginActivity"

        const val KEY_RESULT_CODE_LOGIN_SUCCESS = 1000
        const val KEY_RESULT_CODE_LOGIN_CANCEL = 1001
    }

    /**
     * Filled by the router injection in onCreate from the "fromPage" string extra; it stays "-1"
     * when that extra is absent or null.
     */
    @Autowired
    @JvmField
    var fromPage: String = "-1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.getInstance().inject(this)
        overridePendingTransition(AnimRes2.in_slide_up, AnimRes2.in_slide_down)

        // Set as the default so that a back press, or any finish without a later setResult,
        // reports cancellation.
        setResult(Activity.RESULT_CANCELED)
        if (savedInstanceState != null) {
            // Removes restored fragments so that only the fragment started below is shown after
            // the activity is recreated.
            FragmentCompat.clearFragments(this)
        }

        if (intent?.getBooleanExtra("recent", false) == true) {
            startFragment("/business_login/welcome/recent_user", intent?.extras)
        } else {
            startFragment("/business_login/fragment/welcome", intent?.extras)
        }
    }

    override fun onResume() {
        super.onResume()
        setStatusBarLightMode(true)
    }

    override fun finish() {
        super.finish()
        // The exit animation is set right after super.finish so that the closing uses the
        // slide-down animation.
        overridePendingTransition(0, AnimRes2.out_slide_down)
    }

    override fun onDestroy() {
        super.onDestroy()
        FragmentCompat.clearFragments(this)
    }
}
