/*
 * Abstract ConfigProvider that sends an upload's step requests over a WNS client and passes each
 * response to UploadManager.f with the stored task id. sendQnuRequest picks the pre-upload command
 * for step 0 and the post-upload command otherwise, and sendWnsRequest wraps the data in
 * TransferArgs for the account. The remaining ConfigProvider methods are final and return null or
 * do nothing.
 */
package upload2;

import com.lordaren.karaoke.upload.UploadManager;

import app.wns.callback.ConfigProvider;
import ipc.callback.BaseArgs;
import ipc.callback.TransferCallback;

public abstract class UploadTask implements ConfigProvider {
    private long mUid;
    private com.tencent.wns.client.WnsClientImpl mWnsClient;
    /**
     * Set by UploadManagerWrapper.upload through setTaskId; responses that arrive before then are
     * reported with 0.
     */
    private long mTaskId = 0;
    private String mPreUploadCmd;
    private String mPostUploadCmd;

    public UploadTask(com.tencent.wns.client.WnsClientImpl wnsClient, String preUploadCmd, String postUploadCmd, long uid) {
        this.mWnsClient = wnsClient;
        this.mPreUploadCmd = preUploadCmd;
        this.mPostUploadCmd = postUploadCmd;
        this.mUid = uid;
    }

    /**
     * A null client returns false, and no callback ever fires. The timeout comes in seconds and is
     * sent in milliseconds, e.g. 30 becomes 30000; the retry package id is the current time in
     * milliseconds.
     */
    private boolean sendWnsRequest(String command, byte[] data, int timeout, TransferCallback tc) {
        if (mWnsClient == null) {
            return false;
        }

        String uid = Long.toString(mUid);

        final BaseArgs.TransferArgs req = new BaseArgs.TransferArgs();
        req.setUid(uid);
        req.setAccountUin(mUid);
        req.setBusiData(data);
        req.setCommand(command);
        req.setNeedCompress(true);
        req.setRetryCount(0);
        req.setRetryFlag(0);
        req.setRetryPkgId(System.currentTimeMillis());
        req.setTimeout(timeout * 1000);
        req.setTlvFlag(false);
        req.setPriority((byte) 0);
        req.setRetrySend(true);

        mWnsClient.sendAccountRequest(req, tc);
        return true;
    }

    @Override
    public final boolean sendQnuRequest(final int step, String command, byte[] data, final int timeout) {
        // Any step other than 0, such as 1, uses the post-upload command.
        String retCommand = 0 == step ? mPreUploadCmd : mPostUploadCmd;
        TransferCallback tc = new TransferCallback() {
            @Override
            public void onTransferFinished(BaseArgs.TransferArgs req, BaseArgs.TransferResultArgs rsp) {
                // Forwards the WNS code, business code, message and buffer together with the task
                // id and the step captured from the request.
                int wnsCode = rsp.getWnsCode();
                int bizCode = rsp.getBizCode();
                String bizMsg = rsp.getBizMsg();
                byte[] bizBuffer = rsp.getBizBuffer();

                // 回调 qnu，反馈请求结果
                UploadManager.f(mTaskId, step, wnsCode, bizCode, bizMsg, bizBuffer);
            }
        };
        return sendWnsRequest(retCommand, data, timeout, tc);
    }

    public void setTaskId(long taskId) {
        this.mTaskId = taskId;
    }

    @Override
    public final byte[] getUploadPackageData(boolean isPre, long bizReqId) {
        return null;
    }

    @Override
    public final byte[] getControlPackageData() {
        return null;
    }

    @Override
    public final void report(int step, String cause, int use) {

    }

    @Override
    public final String getConfigServerIPs() {
        return null;
    }

    @Override
    public final String getConfigServerPorts() {
        return null;
    }

    @Override
    public final String getTestServerAddr(int type) {
        return null;
    }

    @Override
    public final String getConfigServerDomain() {
        return null;
    }

    public long getUid() {
        return mUid;
    }
}
