/*
 * Navigation hooks for the mine tab, built on BaseTabNavBuilder: every override delegates to the
 * base first and then logs under its own tag. The pre-generation hook also asks the reporter to
 * preload the user_mine page.
 */
package app.rootnav

import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.zenrevik.tingshu.sv.business.root.RootFragment
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import com.tencent.component.utils.LogUtil
import fragment.navigation.Destination

class MineTabNavBuilder(mFragment: RootFragment) : RootTabNavParameterBuilders.BaseTabNavBuilder(mFragment) {

    companion object {
        private const val TAG = "RootTabNavParameterMineBuilder"
    }

    override fun onBeforeGenerate(index: RootTab, dest: Destination, bundle: Bundle) {
        super.onBeforeGenerate(index, dest, bundle)
        LogUtil.g(TAG, "buildForGenerateBefore: index=$index, dest=$dest")
        ReportService.getService().getReporter().preloadPage("user_mine")
    }

    /**
     * After generation and on reuse, the log also carries the destination and the created or
     * reused fragment, unlike the home builder, which logs only the tab.
     */
    override fun onAfterGenerate(index: RootTab, dest: Destination, fragment: Fragment, bundle: Bundle) {
        super.onAfterGenerate(index, dest, fragment, bundle)
        LogUtil.g(TAG, "buildForGenerateAfter: index=$index, dest=$dest, fragment=$fragment")
    }

    override fun onReuse(index: RootTab, dest: Destination, fragment: Fragment, bundle: Bundle) {
        super.onReuse(index, dest, fragment, bundle)
        LogUtil.g(TAG, "buildForReuse: index=$index, dest=$dest, fragment=$fragment")
    }

}
