/*
 * Adds two FragmentStateAdapter extensions that share the fragment tag "f" plus item id, so a
 * fragment added by preloadFragment can later be found by findFragmentAtPosition.
 */
package androidx.viewpager2.adapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.tencent.component.utils.LogUtil

/**
 * 获取[FragmentStateAdapter]中指定index的Fragment实例。
 * 如果实例不存在，则返回null。
 */
fun FragmentStateAdapter.findFragmentAtPosition(position: Int): Fragment? {
    val itemId = getItemId(position)
    // Returns null when nothing with this tag has been added to the adapter's FragmentManager yet.
    return mFragmentManager.findFragmentByTag("f$itemId")
}

/**
 * 预加载指定位置的Fragment，并将其添加到FragmentManager中。
 */
fun FragmentStateAdapter.preloadFragment(position: Int) {
    val itemId = getItemId(position)
    // Items already tracked in mFragments are skipped, so repeated calls create no duplicates.
    if (!mFragments.containsKey(itemId)) {
        val fragment = createFragment(position)
        try {
            mFragmentManager.beginTransaction()
                .add(fragment, "f$itemId")
                .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                .commitNowAllowingStateLoss()
            // This runs only after the synchronous commit succeeds, so a failed transaction leaves
            // nothing recorded in mFragments.
            mFragments.put(itemId, fragment)
        } catch (t: Throwable) {
            LogUtil.e("FragmentStateAdapter", "preloadFragment pos=$position, error=${t.message}", t)
        }
    }
}
