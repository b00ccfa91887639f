/*
 * Recommend ad slot with a fixed position id. Its request step only marks a logic reset on repeat
 * requests, and the proxy can bypass that step.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 推荐广告
 *
 */
public final class RecommendAdManager extends DetailAdManager {
    @Override
    public void requestAd() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[610] >> 5) & 0x1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 4886);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // On the first request nothing changes; on every later request setLogicReset(true) is
        // called, so repeated requests keep re-flagging the reset.
        if (!isFirstRequest()) {
            setLogicReset(true);
        }
    }

    @NotNull
    @Override
    public String getPosId() {
        return "190030101";
    }

    @Override
    public void init(@Nullable Context context) {

    }
}
