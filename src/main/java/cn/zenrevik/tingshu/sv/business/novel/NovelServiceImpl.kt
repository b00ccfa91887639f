/*
 * Implements NovelService under a route path by handing work to NovelRouter and the reader section
 * fragment. handleParams reads "novelId" and "fromPage" from the parameter map, needs the current
 * activity to be an AppCompatActivity, and leaves validation to launchNovelDetail.
 * createNovelFragment wraps a NovelReaderBridge in a reader fragment.
 */
package cn.zenrevik.tingshu.sv.business.novel

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.runtime.LifecycleDispatcher
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderBridge
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.fragments.NovelReaderSectionFragment
import cn.zenrevik.tingshu.sv.component.service.novel.NovelService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.framework.ui.BaseFragment

@Route(path = "/business_novel/service")
class NovelServiceImpl : NovelService {

    override fun init(context: Context?) {}

    override fun handleParams(parameters: Map<String, String>): Boolean {
        val activity = LifecycleDispatcher.getInstance().currentActivity
            // Without a current AppCompatActivity nothing is launched and false is returned.
            as? AppCompatActivity ?: return false
        val novelId = parameters["novelId"]
        val fromPage = parameters["fromPage"]
        LogUtil.g("NovelService", "handleScheme size=${parameters.size}, novelId=$novelId, fromPage=$fromPage")
        // Missing keys give null fields; a null or blank novelId is then rejected inside
        // launchNovelDetail.
        val param = NovelRouter.NovelDetailEnterParam(novelId, fromPage)
        // with(NovelRouter) brings the extension launcher into scope.
        with(NovelRouter) { activity.launchNovelDetail(param) }
        // Returns false whether or not the launch went ahead.
        return false
    }

    override fun createNovelFragment(bridge: Any): BaseFragment? {
        // Any bridge that is not a NovelReaderBridge yields null instead of a fragment.
        return (bridge as? NovelReaderBridge)?.let { NovelReaderSectionFragment.create(it) }
    }

    override fun openNovelPage(fragment: BaseFragment, novelId: String, fromPage: String?) {
        NovelRouter.launchNovelDetailByIdWithPage(fragment, novelId, fromPage)
    }

    companion object
}
