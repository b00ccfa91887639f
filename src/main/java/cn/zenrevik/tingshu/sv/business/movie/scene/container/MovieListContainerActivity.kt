/*
 * Hosts the movie list fragment: it obtains a MovieListEnterParam, starts the fragment routed at
 * /business_movie/container/fragment with that param, and sets edge-to-edge window styling on
 * every resume. On a fresh launch the param comes from the intent's EXTRA_DATA. After the activity
 * is rebuilt, it comes from the saved bundle under MOVIE_LIST_ENTER_PARAMS, which
 * onSaveInstanceState writes. Saved fragment state is stripped from the outgoing bundle, and
 * fragments are cleared on recreation and on destroy, so a new fragment is started from the param
 * rather than restored. Each method first checks a SwordSwitches.switches1 bit and defers to
 * SwordProxy when the proxy reports support.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container

import android.graphics.Color
import android.os.Bundle
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.WindowManager

import androidx.fragment.app.FragmentCompat

import cn.zenrevik.tingshu.sv.business.movie.MovieRouter.MovieListEnterParam
import cn.zenrevik.tingshu.sv.business.movie.common.ui.MovieContextActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import com.lordaren.modular.common.base.util.ToastUtil

@Route(path = "/business_movie/container/activity")
open class MovieListContainerActivity : MovieContextActivity() {

    /**
     * Null until onCreate resolves it; onSaveInstanceState writes whatever value it holds, null
     * included.
     */
    private var enterParam: MovieListEnterParam? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[244].toInt() shr 0 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(savedInstanceState, this, 1953)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.onCreate(savedInstanceState)
        // The source is chosen by savedInstanceState alone: null means a fresh launch, and
        // non-null means the activity is being rebuilt.
        enterParam = if (savedInstanceState == null) {
            LogUtil.g(TAG, "[$mName]onCreate with intent")
            // 冷启动
            intent.getParcelableExtra("EXTRA_DATA")
        } else {
            LogUtil.g(TAG, "[$mName]onCreate with savedInstanceState")
            // savedInstanceState != null => 杀死重建
            // 清除Fragment，防止Fragment恢复
            FragmentCompat.clearFragments(this)
            savedInstanceState.getParcelable("MOVIE_LIST_ENTER_PARAMS")
        }
        // If the param is missing from either source, an error toast is shown and the activity
        // finishes before any fragment is started.
        if (enterParam == null) {
            LogUtil.l(TAG, "[$mName]onCreate params invalid!")
            ToastUtil.show("启动页面参数异常")
            finish()
            return
        }
        LogUtil.g(TAG, "[$mName]onCreate params: $enterParam")
        // 启动Fragment
        val startFragmentBundle = Bundle().apply {
            putParcelable("EXTRA_DATA", enterParam)
        }
        // The fragment reads the param back from the same EXTRA_DATA key that the activity itself
        // was launched with.
        startFragment("/business_movie/container/fragment", startFragmentBundle)
    }

    override fun onResume() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[246].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null,this,1974)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.onResume()
        // Runs on each resume, so the window flags are applied again whenever the activity returns
        // to the foreground.
        setupWindowStyle()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[247].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(outState, this, 1983)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.onSaveInstanceState(outState)
        // Called after super, so the param lands in the bundle the framework has just filled.
        // FragmentCompat.removeSaveBundle then strips the saved fragments, and its boolean result
        // only decides whether the log line is written.
        saveEnterParam(outState)
        // 移除FragmentTag，防止恢复这个Fragment
        if (FragmentCompat.removeSaveBundle(outState)) {
            LogUtil.g(TAG, "[$mName]onSaveInstanceState: removed 'FRAGMENTS_TAG'")
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[248].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(savedInstanceState, this, 1990)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.onRestoreInstanceState(savedInstanceState)
        // The containsKey guard makes a bundle saved without the param get ignored here.
        if (savedInstanceState.containsKey("MOVIE_LIST_ENTER_PARAMS")) {
            restoreEnterParam(savedInstanceState)
        }
    }

    override fun onDestroy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[246].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1970)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.onDestroy()
        // 清除Fragment，防止恢复
        FragmentCompat.clearFragments(this)
    }

    // 设置沉浸式
    private fun setupWindowStyle() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[250].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 2006)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // setStatusBarLightMode comes from the base class. The systemUiVisibility assignment that
        // follows replaces the decor view's flags with exactly the two layout flags.
        setStatusBarLightMode(true)
        // 布局延伸到状态栏下方
        window.decorView.systemUiVisibility =
            (SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.navigationBarColor = Color.BLACK
        // navigationBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on
        // the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    private fun saveEnterParam(outState: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[249].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(outState, this, 1995)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        val saveParam = enterParam
        LogUtil.g(TAG, "[$mName]saveInstanceState: $saveParam")
        outState.putParcelable("MOVIE_LIST_ENTER_PARAMS", saveParam)
    }

    private fun restoreEnterParam(savedInstanceState: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[250].toInt() shr 0 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(savedInstanceState, this, 2001)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Returns early when the key holds null; otherwise the value is only logged.
        val restoreParam = savedInstanceState.getParcelable<MovieListEnterParam?>("MOVIE_LIST_ENTER_PARAMS")
            ?: return
        LogUtil.g(TAG, "[$mName]restoreInstanceState: $restoreParam")
    }

    companion object {
        private const val TAG = "MovieListContainerActivity"
    }
}
