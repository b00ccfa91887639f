/*
 * Detail-page ad slot with a fixed position id whose enabled state follows the ad-free mode. When
 * the switch bit is set and the proxy reports the call as supported, the proxy's result replaces
 * the normal answer.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie;

import android.content.Context;

import cn.zenrevik.tingshu.sv.business.ad.movie.adfree.AdFreeModeManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 排在诱降后的广告
 *
 */
public final class ContainerAdManager extends DetailAdManager {
    @Override
    public void requestAd() {

    }

    @Override
    public void init(@Nullable Context context) {

    }

    @NotNull
    @Override
    public String getPosId() {
        return "190030401";
    }

    /**
     * Example: if AdFreeModeManager.isInFreeMode() is true because the current time is still
     * before the stored end time, this returns false and the slot is treated as disabled.
     */
    @Override
    public boolean isAdEnabled() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[601] >> 3) & 0x1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 4812);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return !AdFreeModeManager.instance.isInFreeMode();
    }
}
