package cn.zenrevik.tingshu.sv.business.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.roottab.Refreshable2
import cn.zenrevik.tingshu.sv.business.home.adapter.HomeAdapter
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import cn.zenrevik.tingshu.sv.component.ui.app.main.MainRootSubFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import home.channel.HomeChannel
import home.entry.PageScrollAware

/**
 * The home tab of the root page: one page per home channel (recommend, square, topic, ranking,
 * novel, story), swiped in a pager and opened on the default channel.
 */
@Route(path = "/business_home/home/fragment")
class HomeFragment : MainRootSubFragment() {

    private var pager: ViewPager2? = null
    private var adapter: HomeAdapter? = null

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val channels = HomeChannel.channels
            if (position in channels.indices) {
                adapter?.reportTabShown(channels[position])
            }
        }

        // The shown channel page follows the pager's scroll state.
        override fun onPageScrollStateChanged(state: Int) {
            (currentPage() as? PageScrollAware)?.onPageScrollStateChanged(state)
        }
    }

    override fun getPageName(): String = "home"

    override fun getRootTab(): RootTab = RootTab.HOME

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val pager = ViewPager2(inflater.context)
        pager.id = View.generateViewId()
        this.pager = pager
        return pager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val channels = HomeChannel.channels
        val adapter = HomeAdapter(this, channels)
        this.adapter = adapter
        val pager = pager ?: return
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(pageChangeCallback)
        val defaultIndex = channels.indexOf(HomeChannel.defaultChannel).coerceAtLeast(0)
        pager.setCurrentItem(defaultIndex, false)
        LogUtil.g(TAG, "channels=${channels.size}, default=$defaultIndex")
    }

    override fun onTabShown() {
    }

    /** The home tab tapped again while shown: the shown channel page refreshes. */
    override fun refresh() {
        (currentPage() as? Refreshable2)?.onTabDoubleClick()
    }

    /** The shown channel page; the pager's adapter tags each page "f" + its position. */
    private fun currentPage(): Fragment? =
        pager?.let { childFragmentManager.findFragmentByTag("f${it.currentItem}") }

    override fun onDestroyView() {
        pager?.unregisterOnPageChangeCallback(pageChangeCallback)
        pager = null
        adapter = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "HomeFragment"
    }
}
