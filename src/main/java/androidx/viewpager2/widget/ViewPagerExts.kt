/*
 * Gives ViewPager2 lookups of fragments by position, including the current item, and exposes its
 * inner mRecyclerView, which is reachable because this file shares its package.
 */
package androidx.viewpager2.widget

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.findFragmentAtPosition

/**
 * 通过位置查找[ViewPager2]中的[Fragment]。
 *
 * @param position 要查找的位置
 * @return 返回在指定位置找到的[Fragment]，如果未找到则为null
 */
fun ViewPager2.findFragmentAtPosition(position: Int): Fragment? {
    // Negative positions stop here before getItemId runs; adapters that are not
    // FragmentStateAdapter also yield null.
    if (position < 0) return null
    return (adapter as? FragmentStateAdapter)?.findFragmentAtPosition(position)
}

/**
 * 查找当前显示的[Fragment]。
 *
 * @return 返回当前显示的[Fragment]，如果没有找到则为null
 */
fun ViewPager2.findCurrentFragment(): Fragment? {
    return findFragmentAtPosition(currentItem)
}

/**
 * 获取[ViewPager2]中的RecyclerView实例。
 */

val ViewPager2.recyclerView: RecyclerView get() = this.mRecyclerView
