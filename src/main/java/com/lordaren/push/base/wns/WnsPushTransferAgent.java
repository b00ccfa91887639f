/*
 * Sends push commands to a server through a WnsClientImpl and turns server pushes into
 * TransferCallback calls. A single shared instance comes from getInstance, and setWnsClient must
 * be called first, because init and every send path throw RuntimeException while the client is
 * null. register, update, report and transfer all go through doTransfer, which builds a compressed
 * TransferArgs request with a 20000 ms timeout and hands the result to the callback as (wns code,
 * biz code, biz message, response text). Server pushes of category 0 and the register reply go to
 * the config callback, and category 1 pushes go to the push callback.
 */
package com.lordaren.push.base.wns;

import android.os.Message;

import com.tencent.wns.client.WnsClientImpl;
import com.lordaren.push.base.PushTransferAgent;

import java.util.Map;

import app.observer.ResponseCallback;

import ipc.callback.BaseArgs;
import ipc.callback.TransferCallback;

/**
 * Sends push commands through the WNS client and routes server pushes to the config and push
 * callbacks. Every send and init throws until setWnsClient has been called.
 */
public class WnsPushTransferAgent implements PushTransferAgent.TransferProxy {
    /**
     * Volatile together with the double-checked lock in getInstance ensures only one instance is
     * created and that other threads see it fully constructed.
     */
    private static volatile WnsPushTransferAgent sInstance;

    /**
     * Set once by setWnsClient; later calls keep this first client.
     */
    private WnsClientImpl mWnsClient = null;
    private int mAppId = 0;
    private String mDeviceId = null;
    /**
     * May be null, in which case category 0 pushes and register replies are dropped.
     */
    private PushTransferAgent.TransferCallback mConfigCallback = null;
    private PushTransferAgent.TransferCallback mPushCallback = null;

    public static WnsPushTransferAgent getInstance() {
        if (sInstance == null) {
            synchronized (WnsPushTransferAgent.class) {
                if (sInstance == null) {
                    sInstance = new WnsPushTransferAgent();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(final int appId, final String deviceId) throws RuntimeException {
        if (mWnsClient == null) {
            throw new RuntimeException("wns client is null");
        }
        mAppId = appId;
        mDeviceId = deviceId;
        // The app id and device id are stored before the request is sent with sendStringRequest.
        mWnsClient.sendStringRequest(appId, deviceId);
    }

    @Override
    public void setPushCallback(PushTransferAgent.TransferCallback configCallback,
        PushTransferAgent.TransferCallback pushCallback) {
        mConfigCallback = configCallback;
        mPushCallback = pushCallback;
    }

    public void setWnsClient(WnsClientImpl wnsClient) {
        // Only the first client is kept, so the observer below is registered once and a repeated
        // call adds no second observer.
        if (mWnsClient != null) {
            return;
        }
        mWnsClient = wnsClient;
        mWnsClient.addObserver(new ResponseCallback() {
            @Override
            public void onServiceConnected(long l) {

            }

            @Override
            public void onlineStateUpdate() {

            }

            @Override
            public void onServerStateUpdate(int i, int i1) {

            }

            @Override
            public void onAuthFailed(String s, int i) {

            }

            @Override
            public void onInternalError(int i, String s) {

            }

            @Override
            public void onServerLoginFailed(long l, int i, String s) {

            }

            @Override
            public void onServerLoginSucc(long l, int i) {

            }

            @Override
            public void onTmePushMsg(int category, String msg) {
                super.onTmePushMsg(category, msg);
                // Categories other than 0 and 1 are ignored; the push text is passed as the
                // response with both error codes set to 0.
                if (category == 0) { // 推送配置信息
                    if (mConfigCallback != null) {
                        mConfigCallback.onResponse(0, 0, "", msg);
                    }
                } else if (category == 1) { // 推送消息
                    if (mPushCallback != null) {
                        mPushCallback.onResponse(0, 0, "", msg);
                    }
                }
            }

            @Override
            public void onSuicideTime(int i) {

            }

            @Override
            public void onOtherEvent(Message message) {

            }

            @Override
            public void onGetClinetInfo(Map<String, String> map) {

            }

            @Override
            public void onConfigUpdate(Map<String, byte[]> map) {

            }

            @Override
            public void onExpVersionLimit(int i, String s, String s1) {

            }

            @Override
            public void onWnsHeartbeat(int i, long l) {

            }
        });
    }

    @Override
    public boolean update(String data) throws RuntimeException {
        return update(data, null);
    }

    @Override
    public boolean update(String data, PushTransferAgent.TransferCallback callback) throws RuntimeException {
        return doTransfer("t.push.device.update", data, callback);
    }

    @Override
    public boolean register(String data) throws RuntimeException {
        // register takes no caller callback: its reply goes to mConfigCallback as read when the
        // response arrives, so a setPushCallback made after register still receives it.
        return doTransfer("t.push.device.register", data, new PushTransferAgent.TransferCallback() {
            @Override
            public void onResponse(int err, int bizError, String errMsg, String rsp) {
                if (mConfigCallback != null) {
                    mConfigCallback.onResponse(err, bizError, errMsg, rsp);
                }
            }
        });
    }

    @Override
    public boolean report(String data, PushTransferAgent.TransferCallback callback) throws RuntimeException {
        return doTransfer("t.push.report.assist", data, callback);
    }

    @Override
    public boolean transfer(String command, String data, PushTransferAgent.TransferCallback callback)
        throws RuntimeException {
        return doTransfer(command, data, callback);
    }

    /**
     * 底层透传方法
     * @param command 数据包名称
     * @param data 透传数据
     * @param callback 回调，可为null
     * @return 发送结果
     * @throws RuntimeException 运行异常
     */
    private boolean doTransfer(final String command, final String data, final PushTransferAgent.TransferCallback callback) throws RuntimeException {
        // Throws before any request is built when no client has been set.
        checkParam();

        BaseArgs.TransferArgs sendargs = new BaseArgs.TransferArgs();
        sendargs.setBusiData(data.getBytes());
        sendargs.setCommand(command);
        sendargs.setNeedCompress(true);
        sendargs.setRetryCount(0);
        sendargs.setRetryFlag(0);
        // The current time in milliseconds serves as the retry package id.
        sendargs.setRetryPkgId(System.currentTimeMillis());
        sendargs.setTimeout(20000);
        sendargs.setTlvFlag(false);
        sendargs.setPriority((byte) 0);
        sendargs.setReqType(1);

        mWnsClient.sendAccountRequest(sendargs, new TransferCallback() {
            @Override
            public void onTransferFinished(BaseArgs.TransferArgs sentData, BaseArgs.TransferResultArgs resData) {
                // With a null callback the server result is discarded.
                if (callback == null) return;

                int err = resData.getWnsCode();
                int bizErr = resData.getBizCode();
                String errmsg = resData.getBizMsg();
                byte[] respData = resData.getBizBuffer();

                // A missing or empty biz buffer becomes an empty string, so the callback never
                // receives a null response text.
                callback.onResponse(err, bizErr, errmsg,
                        (respData == null || respData.length == 0) ? "" : new String(respData));
            }
        });

        // true only means the request was handed to the client; the actual outcome arrives later
        // through the callback.
        return true;
    }

    /**
     * Either throws or returns true; callers ignore the return value.
     */
    private boolean checkParam() throws RuntimeException {
        if (mWnsClient == null) {
            throw new RuntimeException("wns client is null");
        }

        return true;
    }
}
