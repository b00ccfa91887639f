/*
 * Sends Request2 objects through the shared wnsClient and routes the outcome back to the request.
 * doSend copies the request into TransferArgs tagged with the request itself, checks it with
 * validateRequest, and sends with transferCallback. onTransferResponse later recovers the request
 * from the tag and chooses between notifyResponse, notifyError, a single resend for code -808, and
 * a local relogin broadcast. An optional ReloginListener is told about code 1956.
 */
package app.wns.agent;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.base.Global;
import com.tencent.component.utils.LogUtil;

import app.transport.BaseSender;
import app.transport.ErrorStrings;
import app.transport.Request2;
import auth.AuthErrorMessages;
import errors.ErrorMessages;
import ipc.callback.BaseArgs;
import ipc.callback.BaseArgs.TransferArgs;
import ipc.callback.BaseArgs.TransferResultArgs;
import ipc.callback.TransferCallback;
import wns.client.WnsNetwork;

public class WnsTransferAgent extends BaseSender {

    public ReloginListener reloginListener;
    @NonNull
    public final com.tencent.wns.client.WnsClientImpl wnsClient;

    public WnsTransferAgent() {
        wnsClient = WnsNetwork.INSTANCE.getWnsClient();
    }

    /**
     * Bridges the client's completion callback into onTransferResponse for every request this
     * agent sends.
     */
    public TransferCallback transferCallback = new TransferCallback() {
        @Override
        public void onTransferFinished(BaseArgs.TransferArgs transferArgs,
                                       BaseArgs.TransferResultArgs resultArgs) {
            onTransferResponse(transferArgs, resultArgs);
        }
    };

    @Override
    public boolean doSend(Request2 req, boolean isRetry) {
        if (req == null) {
            return false;
        }
        String cmd = req.getFullCmd();
        TransferArgs transferArgs = new TransferArgs();

        //过滤掉uid为空的发包
        String uid = req.getUid();
        // A null uid fails early with code -63; an empty uid passes this check but is rejected
        // later by validateRequest with -51.
        if (uid == null) {
            LogUtil.b("WnsTransferAgent", "fail to send data, request uid is null, req:" + req);
            notifyError(req, -63, ErrorStrings.getErrorMessage(Global.g(), -63));
            return false;
        }
        transferArgs.setUid(req.getUid());
        try {
            // Non-numeric uids leave the account uin unset instead of failing the send.
            transferArgs.setAccountUin(Long.parseLong(req.getUid()));
        } catch (Exception ex) {
        }
        transferArgs.setBusiData(req.encode());
        transferArgs.setCommand(cmd);
        // Compression is requested only for retried sends.
        transferArgs.setNeedCompress(isRetry);
        transferArgs.setRetryCount(req.getRetryCount());
        transferArgs.setRetryFlag(req.getCanRetryFlag());
        transferArgs.setRetrySend(req.canRetry());
        transferArgs.setReqType(req.getRequestType());
        transferArgs.setRetryPkgId(req.getPackageId());
        transferArgs.setTimeout(req.getTimeout());
        transferArgs.setTlvFlag(req.isSupportPiece());
        transferArgs.setPriority(req.getPriority());
        // The request travels as the tag so onTransferResponse can find it; code reading the tag
        // casts it back to Request2.
        transferArgs.setTag(req);//下次回调的时候使用

        // Any failed check reports -51 to the request and returns false without contacting the
        // client.
        if (this.validateRequest(transferArgs)) {
            wnsClient.sendAccountRequest(transferArgs, transferCallback);
        } else {
            notifyError(req, -51, ErrorStrings.getErrorMessage(Global.g(), -51));
            return false;
        }
        // True means the request was handed to the client, not that a response arrived.
        return true;
    }

    /**
     * 校验请求参数
     *
     * @param transferArgs 请求
     * @return 校验是否通过
     */
    public final boolean validateRequest(@NonNull TransferArgs transferArgs) {
        //用户id不存在时, 发送失败
        if (TextUtils.isEmpty(transferArgs.getUid())) {
            return false;
        }
        //业务内容不存在时, 发送失败
        if (transferArgs.getBusiData() == null) {
            return false;
        }
        //业务命令不存在时, 发送失败
        if (transferArgs.getCommand().length() <= 0) {
            return false;
        }
        return true;
    }

    public void onTransferResponse(TransferArgs transferArgs, TransferResultArgs resultArgs) {
        Request2 req = (Request2) transferArgs.getTag();
        int errorCode = resultArgs.getWnsCode();
        int resultCode = 0;
        String sResultMessage;
        // A zero wns code means transport success; the business code then decides the outcome.
        if (errorCode == 0) {//STUFF: WNS回包正确, 进行业务内容解析
            resultCode = resultArgs.getBizCode();
            LogUtil.g("WnsTransferAgent", "transfer succeed bizCode:" + resultCode
                    + ", wnsCode:" + errorCode
                    + ", req:" + req);
            // Code -4002 returns without notifying the request, so its caller receives neither a
            // response nor an error.
            if (resultCode == -4002) {//STUFF: 未登录时不回包给调用者.
                LogUtil.b("WnsTransferAgent", "not login");
                return;
            } else if (resultCode == -4001) {
                sResultMessage = ErrorMessages.getMessage(resultCode);
                LogUtil.g("WnsTransferAgent", "need re-login, bizCode:" + resultCode + ", errorMessage:" + sResultMessage + ", req:" + req);
                notifyError(req, resultCode, sResultMessage);
                return;
            } else if (resultCode == -10013) {
                sResultMessage = AuthErrorMessages.getErrorMessageWithDetail(resultCode, resultArgs.getBizMsg());
                LogUtil.g("WnsTransferAgent", "need re-login, bizCode:" + resultCode + ", errorMessage:" + sResultMessage + ", req:" + req);
                notifyError(req, resultCode, sResultMessage);
                return;
            }
            // Any other business code, including non-zero ones, goes to parseResponse together
            // with the body, tlv and has-next flags.
            notifyResponse(req, req.parseResponse(resultArgs.getBizBuffer(), errorCode, resultCode, resultArgs.isTlv(), resultArgs.isHasNext()));
        } else {//STUFF: WNS回包错误
            sResultMessage = AuthErrorMessages.getErrorMessageWithDetail(errorCode, resultArgs.getBizMsg());
            LogUtil.b("WnsTransferAgent", "transfer failed"
                    + " errorCode:" + errorCode
                    + ", errorMessage:" + sResultMessage
                    + ", req:" + req);
            if (errorCode == -808) {
                // Retries once: a request with message type 0 and send index below 1 has its index
                // advanced and is resent, so a second -808 falls through to notifyError.
                if (req.getMessageType() == 0 && req.getSendIndex() < 1) {
                    req.nextSendIndex();
                    LogUtil.g("WnsTransferAgent", "transfer succeed but network unstable, retry req:" + req);
                    send(req);
                    return;
                } else {
                    LogUtil.g("WnsTransferAgent", "transfer succeed but network unstable, reach max retry count, req:" + req);
                }
            } else if (errorCode == -603) {
                LogUtil.b("WnsTransferAgent", "not login");
                notifyError(req, errorCode, "not login or invalid uid");
                return;
            } else if (errorCode == 1941 || errorCode == 1944 || (errorCode >= 1950 && errorCode <= 1953)) {
                LogUtil.g("WnsTransferAgent", "need re-login, resultCode:" + errorCode + ", errorMessage:" + sResultMessage + ", req:" + req);
                // For 1952, or a server message of invalid refresh_token, a fixed text replaces
                // the message.
                if (errorCode == 1952) {
                    sResultMessage = "你的账号在另一台手机登录，导致登录态失效，请重新登录";
                } else if ("invalid refresh_token".equals(sResultMessage)) {
                    sResultMessage = "你的账号在另一台手机登录，导致登录态失效，请重新登录";
                }
                notifyRelogin(sResultMessage);
            } else if (errorCode == 1956) {
                LogUtil.g("WnsTransferAgent", "第三方票据过期，重新登录 resultCode:" + errorCode + ", errorMessage:" + sResultMessage + ", req:" + req);
                // The error is reported whether or not a listener is set and whatever it returns.
                if (reloginListener != null) {
                    reloginListener.onRelogin(req.getCmd(), sResultMessage);
                }
                notifyError(req, errorCode, sResultMessage);
                return;
            }
            notifyError(req, errorCode, sResultMessage);
        }
    }

    public final void notifyRelogin(String message) {
        LogUtil.g("WnsTransferAgent", "notifyRelogin logout");
        // Posts through LocalBroadcastManager, so only receivers registered in this process for
        // login_action_need_relogin see the message, with the notify-server extra set to true.
        Intent intent = new Intent("login_action_need_relogin");
        intent.putExtra("login_extra_relogin_msg", message);
        intent.putExtra("login_extra_notify_server", true);
        LocalBroadcastManager.getInstance(Global.c()).sendBroadcast(intent);
    }

    public void setReloginListener(ReloginListener reloginListener) {
        this.reloginListener = reloginListener;
    }

    @SuppressWarnings("WeakerAccess")
    public interface ReloginListener {

        boolean onRelogin(String cmd, String resultMessage);
    }

}
