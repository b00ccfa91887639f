/*
 * Routed activity that hosts the novel detail fragment. In onCreate it reads a
 * NovelDetailEnterParam from the intent, or from saved state after recreation. With no param it
 * shows a toast and finishes; otherwise it starts the router fragment with the param in its
 * arguments. onSaveInstanceState stores the same param, so a restore rebuilds the fragment from
 * it. onNewIntent swaps in a fresh fragment built from the new intent's extras.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentCompat

import cn.zenrevik.tingshu.sv.business.novel.NovelRouter
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import com.lordaren.modular.common.base.util.ToastUtil

@Route(path = "/business_novel/detail/activity")
class NovelDetailActivity : NovelContextActivity() {

    /**
     * Holds the param used to build the fragment; onSaveInstanceState writes it out. It is null
     * when neither the intent nor saved state supplied one.
     */
    var enterParam: NovelRouter.NovelDetailEnterParam? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[327].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(savedInstanceState, this, 2620).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // A first launch reads the intent extra. A recreation reads the saved param instead, so
        // intent and saved values are never mixed.
        val data = if (savedInstanceState == null) {
            LogUtil.g(TAG, "[$mName]onCreate with intent")
            intent.getSerializableExtra(EXTRA_DATA) as NovelRouter.NovelDetailEnterParam?

        } else {
            LogUtil.g(TAG, "[$mName]onCreate with savedInstanceState")
            // Runs only on the restore path, before a new router fragment is started below.
            FragmentCompat.clearFragments(this)
            savedInstanceState.getSerializable(SAVED_PARAMS) as NovelRouter.NovelDetailEnterParam?
        }
        enterParam = data
        // A missing or null param ends the activity right after the toast. The return keeps
        // startFragment from running with no data.
        if (data == null) {
            LogUtil.l(TAG, "[$mName]onCreate params invalid!")
            ToastUtil.show("启动页面参数异常")
            finish()
            return
        }

        LogUtil.g(TAG, "[$mName]onCreate params: $enterParam")
        // The param is put into the fragment arguments under the same EXTRA_DATA key that the
        // intent uses.
        val args = Bundle().apply {
            putSerializable(EXTRA_DATA, enterParam)
        }
        startFragment(ROUTER_FRAGMENT, args)
    }

    override fun onNewIntent(intent: Intent?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[328].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(intent, this, 2626).isSupported) {
            return
        }
        super.onNewIntent(intent)
        // A null intent keeps the current fragment unchanged.
        if (intent == null) return

        try {
            val data = intent.extras
            // The cast throws when navigation returns null or a non-Fragment. The catch below
            // handles this by finishing the activity.
            val fragment = ARouter.getInstance().build(ROUTER_FRAGMENT).navigation() as Fragment
            LogUtil.g(TAG, "onNewIntent：replace fragment: $fragment")
            // The whole extras bundle becomes the arguments, so the fragment reads its param under
            // EXTRA_DATA as in onCreate. enterParam itself is not updated here.
            fragment.arguments = data
            // commitNowAllowingStateLoss applies the replace right away, even after state has been
            // saved. disallowAddToBackStack means Back does not restore the old fragment.
            supportFragmentManager.beginTransaction().disallowAddToBackStack()
                .replace(android.R.id.content, fragment).commitNowAllowingStateLoss()

        } catch (error: Throwable) {
            LogUtil.h(TAG, "onNewIntent error", error)
            finish()
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after the super call. A null enterParam is stored as null, and onCreate then
        // treats it as invalid and finishes.
        outState.putSerializable(SAVED_PARAMS, enterParam)
    }

    companion object {
        private const val TAG = "NovelDetailActivity"
        private const val EXTRA_DATA = "EXTRA_DATA"
        private const val SAVED_PARAMS = "SAVED_PARAMS"
        private const val ROUTER_FRAGMENT = "/business_novel/detail/fragment"
    }
}
