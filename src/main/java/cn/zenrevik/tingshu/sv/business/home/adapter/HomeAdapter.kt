/*
 * Supplies a ViewPager2 home pager with one fragment per HomeChannel in the array, using the tab's
 * mValue as the view type. Creating each page is reported as a preload under the tab name. For the
 * recommend tab, createFragment wraps channel.createFragment in the start and end of a first-card
 * timing event, so the event measures only the fragment's construction. reportTabShown is called
 * from outside to log a page launch, and preloadFirstFragment asks the pager to build position 0
 * before it is shown.
 */
package cn.zenrevik.tingshu.sv.business.home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.preloadFragment
import home.channel.HomeChannel
import cn.zenrevik.tingshu.sv.business.home.HomeFragment
import cn.zenrevik.tingshu.sv.component.service.home.HomeTab
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.component.utils.LogUtil
import play.report.FirstCardPlayReporter

class HomeAdapter(val mFragment: HomeFragment, val mModel: Array<HomeChannel>) : FragmentStateAdapter(mFragment) {

    override fun getItemCount(): Int =mModel.size

    override fun createFragment(position: Int): Fragment {
        val channel = mModel[position]
        reportTabCreated(channel)
        val fragment = channel.createFragment(mFragment);
        finishFragmentTiming(channel)
        LogUtil.g("HomeAdapter", "createFragment pos=${position}, fragment=${fragment}")
        return fragment;
    }

    private fun reportTabCreated(channel: HomeChannel) {
        ReportService.getService().getReporter().preloadPage(channel.tab.mName)
        if (channel.tab == HomeTab.RECOMMEND) {
            FirstCardPlayReporter.startFirstCardEvent("CF_CNTR_CreateFragmentTime")
        }
    }

    fun reportTabShown(model: HomeChannel){
        ReportService.getService().getReporter().launchPage(model.tab.mName,mFragment.pageName,model.tab.mIsVideoPage,model.tab.mIsEvvivoPage)
    }

    override fun getItemViewType(position: Int): Int {
        return mModel[position].tab.mValue
    }

    private fun finishFragmentTiming(channel: HomeChannel) {
        if (channel.tab == HomeTab.RECOMMEND) {
            FirstCardPlayReporter.endFirstCardEvent("CF_CNTR_CreateFragmentTime")
        }
    }

    fun preloadFirstFragment() {
        preloadFragment(0)
    }
}
