/*
 * Singleton helper that answers layout questions for the novel catalog from sizes held on
 * NovelDetailCatalogFragment's companion. Each method first lets SwordProxy supply the answer when
 * its bit in SwordSwitches.switches1 is set and the proxy reports isSupported.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail.catalog;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NovelCatalogLayoutHelper {
    @NotNull
    public static final NovelCatalogLayoutHelper INSTANCE = new NovelCatalogLayoutHelper();

    /**
     * Returns false for a null view. Otherwise it is true only when the view's current height
     * equals the catalog height exactly, so a view not yet laid out (height 0) matches only when
     * the catalog height is also 0.
     */
    public final boolean isViewHeightMatched(@Nullable View view) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[328] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(view, this, 2630);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (view == null) {
            return false;
        }
        int height = view.getHeight();
        return NovelDetailCatalogFragment.Companion.getCatalogHeight() == height;
    }

    public final int getViewportHeight() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[329] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2633);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return NovelDetailCatalogFragment.Companion.getTitleBarHeight();
    }

    public final int getScrollRange() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[329] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2636);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // The range is the default root height minus the collapsed height. For example, 1000 and
        // 400 give 600, and a collapsed height larger than the root height gives a negative range.
        return NovelDetailCatalogFragment.Companion.getDefaultRootHeight() - NovelDetailCatalogFragment.Companion.getCollapsedHeight();
    }
}
