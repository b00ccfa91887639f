/*
 * Handles the web bridge action that jumps to the support treehole by delegating to the
 * TreeholeManager singleton and reporting success.
 */
package app.bridge4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse;
import com.lordaren.lib_webbridge.api.playlet.pages.PlayletPagesApiProxyDefault;

import org.jetbrains.annotations.Nullable;

import app.webbridge2.BridgeRequest;
import treehole.TreeholeManager;

public final class PlayletTreeholeApi extends PlayletPagesApiProxyDefault {

    /**
     * The request may be null and is not read on the local path, which always returns true. A
     * supported SwordProxy result is unboxed as a Boolean instead.
     */
    @Override
    public boolean doActionJumpToSupportTreehole(@Nullable BridgeRequest<DefaultRequest, DefaultResponse> request) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null) {
            if (((bArr[35] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(request, this, 286);
                if (proxyOneArg.isSupported) {
                    return ((Boolean) proxyOneArg.result).booleanValue();
                }
            }
        }
        TreeholeManager.getInstance().jumpToSupportTreehole();
        return true;
    }
}
