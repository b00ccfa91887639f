/*
 * Serves two common web bridge actions by overriding the default proxy. The performance query
 * builds a response from the privacy manager's model string and the benchmark composite score,
 * then hands it to the request's callback target. The gift action only logs. Both handlers return
 * true whatever the request holds.
 */
package app.bridge2;

import app.imagesave.BenchMarkManager;
import app.webbridge2.BridgeRequest;
import com.tencent.component.utils.LogUtil;
import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.GetDevicePerformanceInfoRsp;
import com.lordaren.lib_webbridge.api.tme.common.SendGiftReq;
import com.lordaren.lib_webbridge.api.tme.common.SendGiftRsp;
import com.lordaren.lib_webbridge.api.tme.common.TmeCommonProxyDefault;
import com.lordaren.modular.component.service.privacy.IPrivacyService;
import privacy.PrivacyManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Common web bridge API: answers device performance queries and accepts gift requests without handling them.
 */
public final class CommonApiProxyImpl extends TmeCommonProxyDefault {

    /**
     * Tag passed to both LogUtil calls in the performance handler and to the gift handler's log.
     */
    @NotNull
    public final String logTag = "BridgeProxyCommonApiImpl";

    /**
     * Replies with the device model and the benchmark composite score.
     */
    @Override
    public boolean doActionGetDevicePerformanceInfo(@Nullable BridgeRequest<DefaultRequest, GetDevicePerformanceInfoRsp> request) {
        LogUtil.g(logTag, "doActionGetDevicePerformanceInfo...");

        // With no request or no callback target there is nothing to answer. Nothing is built, and
        // the method still returns true.
        if (request != null && request.callbackTarget != null) {
            GetDevicePerformanceInfoRsp result = new GetDevicePerformanceInfoRsp();
            result.model = PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MODEL);
            // The cast narrows the benchmark score to fit the response's long field.
            result.compositeScore = (long) BenchMarkManager.INSTANCE.getCompositeScore();
            LogUtil.g(logTag, "doActionGetDevicePerformanceInfo->model: " + result.model + ", compositeScore: " + result.compositeScore);
            request.callbackTarget.callback(result);
        }
        return true;
    }

    @Override
    public boolean doActionSendGift(@Nullable BridgeRequest<SendGiftReq, SendGiftRsp> request) {
        LogUtil.g(logTag, "doActionSendGift...");
        return true;
    }
}
