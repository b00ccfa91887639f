/*
 * Navigation hooks for the home tab, built on BaseTabNavBuilder: each override first runs the base
 * hook and then writes a log line under its own tag. Before generation, it also asks the reporter
 * to preload the home_container page.
 */
package app.rootnav

import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.zenrevik.tingshu.sv.business.root.RootFragment
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import com.tencent.component.utils.LogUtil
import fragment.navigation.Destination

class HomeTabNavBuilder(mFragment: RootFragment) : RootTabNavParameterBuilders.BaseTabNavBuilder(mFragment) {

    companion object {
        private const val TAG = "RootTabNavParameterHomeBuilder"
    }

    override fun onBeforeGenerate(index: RootTab, dest: Destination, bundle: Bundle) {
        // Must come first: the base hook is marked @CallSuper and logs the launch report, so that
        // log comes before this one and before the preload.
        super.onBeforeGenerate(index, dest, bundle)
        LogUtil.g(TAG, "buildForGenerateBefore: index=$index, dest=$dest")
        ReportService.getService().getReporter().preloadPage("home_container")
    }

    override fun onAfterGenerate(index: RootTab, dest: Destination, fragment: Fragment, bundle: Bundle) {
        super.onAfterGenerate(index, dest, fragment, bundle)
        LogUtil.g(TAG, "buildForGenerateAfter: index=$index")
    }

    override fun onReuse(index: RootTab, dest: Destination, fragment: Fragment, bundle: Bundle) {
        super.onReuse(index, dest, fragment, bundle)
        LogUtil.g(TAG, "buildForReuse: index=$index")
    }

}
