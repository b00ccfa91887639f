/*
 * Holds the home screen's selected tab index and per-tab strings in static fields that every
 * caller shares. setIndex stores the index and, when it changes, sends a local broadcast carrying
 * it; getCurrentTab converts the stored index into a HomeTab. Icons and names are handed over
 * once, because the take methods delete what they return, while extras stay until removeTabExtra.
 * Each method first tests a bit of SwordSwitches.switches1; when it is set and SwordProxy reports
 * the call supported, the proxy's result or an early return replaces the method's own body.
 */
package cn.zenrevik.tingshu.sv.component.service.home;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.AppContextHolder;

import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeTabController {

    /**
     * Starts at INVALID (-1), so getCurrentTab yields HomeTab.INVALID until setIndex runs;
     * assigning this field directly skips the change broadcast.
     */
    public static int currentIndex = HomeTabIndex.INVALID;
    @NotNull
    public static final HomeTabController INSTANCE = new HomeTabController();

    /**
     * Keyed by HomeTabIndex values; takeTabName removes an entry as it reads it.
     */
    @NotNull
    public static Map<Integer, String> tabNames = new HashMap<>();

    /**
     * Keyed by HomeTabIndex values; takeTabIcon removes an entry as it reads it.
     */
    @NotNull
    public static Map<Integer, String> tabIcons = new HashMap<>();

    /**
     * Unlike names and icons, an extra survives reads and leaves only through removeTabExtra.
     */
    @NotNull
    public static Map<Integer, String> tabExtras = new HashMap<>();

    public final void setIndex(@HomeTabIndex int index) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[825] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(index, this, 6606).isSupported) {
            return;
        }
        LogUtil.g("HomeTabIndex", "setIndex:" + index);
        // Only a real change broadcasts: setIndex(300) twice sends one intent. The new index
        // travels in the intent extra, and currentIndex is assigned after sendBroadcast, even when
        // unchanged.
        if (currentIndex != index) {
            Intent intent = new Intent("action_home_tab_index_changed");
            intent.putExtra("action_current_home_tab_index", index);
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
        }
        currentIndex = index;
    }

    public final int getIndex() {
        return currentIndex;
    }

    @NotNull
    public final HomeTab getCurrentTab() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[825] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6604);
            if (proxyResult.isSupported) {
                return (HomeTab) proxyResult.result;
            }
        }
        HomeTabIndex.HomeTabLookup lookup = HomeTabIndex.Companion;
        // Indices outside the six tab constants, INVALID included, become HomeTab.INVALID.
        return lookup.toHomeTab(currentIndex);
    }

    public final void putTabIcon(@HomeTabIndex int tab, @Nullable String iconUrl) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[826] >> 1) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tab, iconUrl}, this, 6610).isSupported) {
            return;
        }
        // A second put for the same tab overwrites the first; a stored null cannot be told apart
        // from no entry when taken.
        tabIcons.put(tab, iconUrl);
    }

    @Nullable
    public final String takeTabIcon(@HomeTabIndex int tab) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[826] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(tab, this, 6614);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Reading then removing makes this a one-shot hand-over: a second call for the same tab
        // returns null until putTabIcon runs again.
        String iconUrl = tabIcons.get(tab);
        tabIcons.remove(tab);
        return iconUrl;
    }

    public final void putTabName(@HomeTabIndex int tab, @Nullable String name) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[827] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tab, name}, this, 6617).isSupported) {
            return;
        }
        tabNames.put(tab, name);
    }


    @Nullable
    public final String takeTabName(@HomeTabIndex int tab) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[827] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(tab, this, 6618);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Same one-shot rule as takeTabIcon.
        String tabName = tabNames.get(tab);
        tabNames.remove(tab);
        return tabName;
    }

    public final void putTabExtra(@HomeTabIndex int tab, @Nullable String extraStr) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[828] >> 2) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tab, extraStr}, this, 6627).isSupported) {
            return;
        }
        tabExtras.put(tab, extraStr);
    }

    @Nullable
    public final String getTabExtra(@HomeTabIndex int tab) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[828] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(tab, this, 6631);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Leaves the entry in place, so repeated calls return the same value until removeTabExtra
        // or another putTabExtra.
        return tabExtras.get(tab);
    }

    public final void removeTabExtra(@HomeTabIndex int tab) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[829] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(tab, this, 6634).isSupported) {
            return;
        }
        tabExtras.remove(tab);
    }
}
