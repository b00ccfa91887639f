/*
 * Builds the list of RootPageNavigator.PostHandler callbacks used for root tab navigation, and
 * defines the handlers that go into it. createPostHandlers assembles three handlers: a default
 * one, a page handler that shows popups and schedules the upgrade dialog on each switch, and a
 * fragment handler that passes the ready tab back to RootFragment. Every method first tests one
 * bit of SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as
 * supported, the method returns the proxy's result, or returns early, instead of running its own
 * body.
 */
package cn.zenrevik.tingshu.sv.business.root.route.nav

import androidx.lifecycle.lifecycleScope
import app.root.tab.RootPageNavigator.PostHandler
import cn.zenrevik.tingshu.sv.business.root.RootFragment
import cn.zenrevik.tingshu.sv.component.service.pop.PopService
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import cn.zenrevik.tingshu.sv.component.service.upgrade.UpgradeService
import cn.zenrevik.tingshu.sv.component.ui.app.main.MainRootSubFragment
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 创建tab切换的post处理器列表
 */
 object RootTabNavPostHandlers {
     fun createPostHandlers(fragment: RootFragment): MutableList<PostHandler> {
         val switches1 = SwordSwitches.switches1
         // The test reads one element of switches1, shifts it right by the bit position and keeps
         // the lowest bit. For example, if switches1[485] were 0b00000010, shr 1 gives 1 and the
         // proxy is consulted, while 0b00000001 gives 0 and the list is built normally. A null
         // array skips the proxy.
         if (switches1 != null && ((switches1[485].toInt() shr 1) and 1) > 0) {
             val proxyResult = SwordProxy.proxyOneArg(fragment, this, 3882);
                 if (proxyResult.isSupported) {
                     // A supported proxy call replaces the built list with its result through an
                     // unchecked cast; otherwise execution falls through.
                     return proxyResult.result as MutableList<PostHandler>
             }
         }
         // The three handlers are fixed in this order: default, page, then fragment. The list is
         // mutable, so a caller can append or reorder handlers.
         return mutableListOf(
             createDefaultPostHandler(),
             buildPagePostHandler(),
             createFragmentPostHandler(fragment),
         )
     }

     /**
      * The RootFragment given here is handed to the new handler, and the same fragment is passed
      * to the proxy if it takes the call.
      */
     fun createFragmentPostHandler(fragment: RootFragment): PostHandler {
         val switches1 = SwordSwitches.switches1
         if (switches1 != null && ((switches1[486].toInt() shr 3) and 1) > 0) {
             val proxyResult = SwordProxy.proxyOneArg(fragment, this, 3892);
                 if (proxyResult.isSupported) {
                     return proxyResult.result as PostHandler
             }
         }
         return FragmentTabPostHandler(fragment)
     }

     fun buildPagePostHandler(): PostHandler {
         val switches1 = SwordSwitches.switches1
         if (switches1 != null && ((switches1[486].toInt() shr 1) and 1) > 0) {
             // This method has no parameter, so null fills the proxy's argument slot.
             val proxyResult = SwordProxy.proxyOneArg(null, this, 3890);
                 if (proxyResult.isSupported) {
                     return proxyResult.result as PostHandler
             }
         }
         // On each tab switch, this anonymous handler shows popups for the new tab's page level
         // and schedules the upgrade dialog. Its other two callbacks only defer to the interface
         // defaults.
         return object : PostHandler {
             override fun onTabSwitched(
                 beforeIndex: RootTab,
                 currentIndex: RootTab,
                 currentFragment: MainRootSubFragment
             ) {
                 val switches1 = SwordSwitches.switches1
                 if (switches1 != null && ((switches1[484].toInt() shr 4) and 1) > 0) {
                     // The three callback arguments are packed into an array for the proxy. A
                     // supported result ends the callback before the popup and upgrade steps, so
                     // neither of them runs.
                     val proxyResult = SwordProxy.proxyMoreArgs(
                         arrayOf<Any>(
                             beforeIndex,
                             currentIndex,
                             currentFragment
                         ),
                         this,
                         3877
                     );
                         if (proxyResult.isSupported) {
                             return
                     }
                 }
                 // PostHandler's own onTabSwitched runs first, and the popup and upgrade steps
                 // always follow it.
                 super.onTabSwitched(beforeIndex, currentIndex, currentFragment)
                 // 管理弹窗
                 // 弹窗页面层级：每个tab间隔100
                 val page = when (currentIndex) {
                     // Page level is the tab's slot times 100. HOME yields 0*100+1 = 1, MONEY
                     // yields 100 and MINE yields 200; every other tab falls to 0.
                     RootTab.HOME -> 0 * 100 + 1
                     RootTab.MONEY -> 1 * 100
                     RootTab.MINE -> 2 * 100
                     else -> 0
                 }
                 // The popup request is made on every switch, keyed by the fragment now shown and
                 // the page value above.
                 PopService.getService().showPopup(
                     currentFragment,
                     page,
                 )
                 // 触发app升级
                 currentFragment.lifecycleScope.launchWhenResumed {
                     // launchWhenResumed holds this block until currentFragment is resumed and
                     // cancels it if the fragment's lifecycle is destroyed first. A new coroutine
                     // is launched on every tab switch, and activity is read only once the block
                     // runs.
                     UpgradeService.getService().showUpgradeDialog(currentFragment.activity)
                 }
             }

             override fun onNavigateFailed(tab: RootTab, fragment: MainRootSubFragment) {
                 val switches1 = SwordSwitches.switches1
                 if (switches1 != null && ((switches1[486].toInt() shr 0) and 1) > 0) {
                     val proxyResult =
                         SwordProxy.proxyMoreArgs(arrayOf<Any>(tab, fragment), this, 3889);
                         if (proxyResult.isSupported) {
                             return
                     }
                 }
                 super.onNavigateFailed(tab, fragment)
             }

             override fun onCurrentReady(tab: RootTab, fragment: MainRootSubFragment) {
                 val switches1 = SwordSwitches.switches1
                 if (switches1 != null && ((switches1[486].toInt() shr 5) and 1) > 0) {
                     val proxyResult =
                         SwordProxy.proxyMoreArgs(arrayOf<Any>(tab, fragment), this, 3894);
                         if (proxyResult.isSupported) {
                             return
                     }
                 }
                 super.onCurrentReady(tab, fragment)
             }
         }
     }

     fun createDefaultPostHandler(): PostHandler {
         val switches1 = SwordSwitches.switches1
         if (switches1 != null && ((switches1[485].toInt() shr 5) and 1) > 0) {
             val proxyResult = SwordProxy.proxyOneArg(null, this, 3886);
                 if (proxyResult.isSupported) {
                     return proxyResult.result as PostHandler
             }
         }
         return DefaultTabPostHandler()
     }

     /**
      * Keeps the RootFragment passed in by createFragmentPostHandler. Only onCurrentReady uses it;
      * the other callbacks defer to the interface defaults.
      */
     class FragmentTabPostHandler(private val rootFragment: RootFragment) : PostHandler {
         override fun onCurrentReady(currentIndex: RootTab, currentFragment: MainRootSubFragment) {
             val switches1 = SwordSwitches.switches1
             if (switches1 != null && ((switches1[482].toInt() shr 2) and 1) > 0) {
                 val proxyResult =
                     SwordProxy.proxyMoreArgs(arrayOf<Any>(currentIndex, currentFragment), this, 3859);
                     if (proxyResult.isSupported) {
                         return
                 }
             }
             super.onCurrentReady(currentIndex, currentFragment)
             // After the default handling, the ready tab's mValue is pushed into the root
             // fragment, so its selected tab matches the tab that became current. A proxied call
             // skips this step.
             rootFragment.applySelectedTab(currentIndex.mValue)
         }

         override fun onNavigateFailed(tab: RootTab, fragment: MainRootSubFragment) {
             val switches1 = SwordSwitches.switches1
             if (switches1 != null && ((switches1[483].toInt() shr 7) and 1) > 0) {
                 val proxyResult =
                     SwordProxy.proxyMoreArgs(arrayOf<Any>(tab, fragment), this, 3872);
                     if (proxyResult.isSupported) {
                         return
                 }
             }
             super.onNavigateFailed(tab, fragment)
         }

         override fun onTabSwitched(
             beforeIndex: RootTab,
             currentIndex: RootTab,
             currentFragment: MainRootSubFragment
         ) {
             val switches1 = SwordSwitches.switches1
             if (switches1 != null && ((switches1[483].toInt() shr 1) and 1) > 0) {
                 val proxyResult = SwordProxy.proxyMoreArgs(
                     arrayOf<Any>(
                         beforeIndex,
                         currentIndex,
                         currentFragment
                     ),
                     this,
                     3866
                 );
                     if (proxyResult.isSupported) {
                         return
                 }
             }
             super.onTabSwitched(beforeIndex, currentIndex, currentFragment)
         }
     }

     /**
      * Each override only runs the proxy check and then calls the interface default.
      */
     class DefaultTabPostHandler : PostHandler {
         override fun onTabSwitched(
             beforeIndex: RootTab,
             currentIndex: RootTab,
             currentFragment: MainRootSubFragment
         ) {
             val switches1 = SwordSwitches.switches1
             if (switches1 != null && ((switches1[484].toInt() shr 2) and 1) > 0) {
                 val proxyResult = SwordProxy.proxyMoreArgs(
                     arrayOf<Any>(
                         beforeIndex,
                         currentIndex,
                         currentFragment
                     ),
                     this,
                     3875
                 );
                     if (proxyResult.isSupported) {
                         return
                 }
             }
             super.onTabSwitched(beforeIndex, currentIndex, currentFragment)
             val invalidTab = RootTab.INVALID
         }

         override fun onNavigateFailed(tab: RootTab, fragment: MainRootSubFragment) {
             val switches1 = SwordSwitches.switches1
             if (switches1 != null && ((switches1[485].toInt() shr 2) and 1) > 0) {
                 val proxyResult =
                     SwordProxy.proxyMoreArgs(arrayOf<Any>(tab, fragment), this, 3883);
                     if (proxyResult.isSupported) {
                         return
                 }
             }
             super.onNavigateFailed(tab, fragment)
         }

         override fun onCurrentReady(tab: RootTab, fragment: MainRootSubFragment) {
             val switches1 = SwordSwitches.switches1
             if (switches1 != null && ((switches1[485].toInt() shr 6) and 1) > 0) {
                 val proxyResult =
                     SwordProxy.proxyMoreArgs(arrayOf<Any>(tab, fragment), this, 3887);
                     if (proxyResult.isSupported) {
                         return
                 }
             }
             super.onCurrentReady(tab, fragment)
         }
     }
}
