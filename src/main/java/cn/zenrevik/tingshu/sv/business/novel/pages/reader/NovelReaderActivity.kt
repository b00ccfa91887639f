/*
 * Routed activity that hosts the novel reader. On a fresh launch it reads the entry parameter from
 * the intent; after recreation it reads it from saved state. A missing parameter shows a toast and
 * finishes the activity. Otherwise the parameter is passed on to the reader fragment, and
 * onSaveInstanceState stores it for the next recreation.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader

import android.os.Bundle

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentCompat

import cn.zenrevik.tingshu.sv.business.novel.NovelRouter.NovelReaderEnterParam
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil

import com.lordaren.modular.common.base.util.ToastUtil

import app.resources6.ColorRes2

@Route(path = "/business_novel/reader/activity")
class NovelReaderActivity: NovelContextActivity() {

    @JvmField
    var params: NovelReaderEnterParam? = null

    override fun adjustWindowStatus() {
        super.adjustWindowStatus()
        // Runs after super so this reader background color replaces whatever navigation bar color
        // the base class set.
        setNavigationBarColor(ResourcesCompat.getColor(resources, ColorRes2.novel_reader_background, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh start; a non-null one means the system is recreating the
        // activity.
        params = if (savedInstanceState == null) {
            LogUtil.g(TAG, "[$mName]onCreate with intent")
            intent.getSerializableExtra(EXTRA_DATA) as NovelReaderEnterParam?
        } else {
            LogUtil.g(TAG, "[$mName]onCreate with savedInstanceState")
            // Clears fragments before the new reader fragment is started below, so it is not
            // stacked on the restored ones.
            FragmentCompat.clearFragments(this)
            savedInstanceState.getSerializable(SAVED_PARAMS) as NovelReaderEnterParam?
        }
        if (params == null) {
            LogUtil.l(TAG, "[$mName]onCreate params invalid!")
            ToastUtil.show("启动页面参数异常")
            finish()
        } else {
            LogUtil.g(TAG, "[$mName]onCreate params: $params")
            val bundle = Bundle()
            // Uses the same EXTRA_DATA key as the intent.
            bundle.putSerializable(EXTRA_DATA, params)
            startFragment("/business_novel/reader/fragment", bundle)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written even when params is null, in which case the next onCreate finishes again.
        outState.putSerializable(SAVED_PARAMS, params)
    }

    companion object {
        private const val TAG = "NovelReaderActivity"
        private const val EXTRA_DATA = "EXTRA_DATA"
        private const val SAVED_PARAMS = "SAVED_PARAMS"
    }
}
