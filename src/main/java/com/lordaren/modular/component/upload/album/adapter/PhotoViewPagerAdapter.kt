/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page's key object is the view
 * itself: it is added to the container when the page is instantiated and removed when it is
 * destroyed, so isViewFromObject only has to compare the view with that key.
 */
package com.lordaren.modular.component.upload.album.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lordaren.modular.common.ui.commonui.CommonPageView

class PhotoViewPagerAdapter(private val mViewList: List<CommonPageView>) : PagerAdapter() {

    //添加页面
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(mViewList[position])
        return mViewList[position]
    }

    //删除页面
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The list still holds the view after removal, so if the page is instantiated again, the
        // same instance is added back.
        container.removeView(mViewList[position])
    }

    //获取当前窗体界面数
    override fun getCount(): Int {
        return mViewList.size
    }

    //泛型判断，用来判断instantiateItem(ViewGroup container, int position)函数所返回来的Key与一个页面视图是否是 相同的
    override fun isViewFromObject(view: View, objectType: Any): Boolean {
        return view == objectType
    }

    // 页面标题始终为空
    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }

}
