/*
 * Uploads a file through the upload manager singleton and reports the outcome back to the client
 * over WNS. upload() configures the manager once, rebuilds a LogUploadDataSource with the command
 * pair chosen by the client's app id, and refuses a fileId that is already in flight. It then
 * starts a task and records the taskId to fileId mapping. onSucceed and onFailed look that mapping
 * up, send a result code with the fileId through sendIntStringRequest and drop the entry;
 * onCanceled only drops it. setWnsClient must be called before upload, because setup reads the
 * client's app id.
 */
package com.tencent.wns.service;

import android.util.Log;

import com.tencent.wns.client.WnsClientImpl;
import com.tencent.wns.data.Client;

import java.util.HashMap;

import app.wns.callback.TransferListener;

import upload2.UploadManagerWrapper;

public class WnsUploadWrapper implements TransferListener {

    public final static String TAG = "WnsUploadWrapper";
    // wns上传log的命令字
    private final static String sPreUploadCmd = "kg.qnu.webapp.preupload";
    private final static String sPostUploadCmd = "kg.qnu.webapp.postupload";
    // wns上传log的命令字 yaha
    private final static String sPreUploadCmd_yaha = "yaha.qnu.webapp.preupload";
    private final static String sPostUploadCmd_yaha = "yaha.qnu.webapp.postupload";

    // wns上传log的命令字 wesing
    private final static String sPreUploadCmd_wesing = "wesing.qnu.webapp.preupload";
    private final static String sPostUploadCmd_wesing = "wesing.qnu.webapp.postupload";

    private final static int sBizId = 6007;
    private final static int sFileType = 3;

    /**
     * Created on the first getInstance call; the null check is repeated inside the class lock so
     * that concurrent first calls build only one instance.
     */
    private static WnsUploadWrapper sInstance = null;

    /**
     * 是否已经初始化
     */
    private boolean mInit = false;

    /**
     * Holds the id of the most recently started task, or -1 when none is pending, and clear()
     * cancels through it. Only the latest task is tracked here, while mTaskMap can hold several.
     */
    private long mTaskId = -1L;
    // [TaskId - FileId]
    private HashMap<Long, String> mTaskMap = new HashMap<Long, String>();
    private WnsClientImpl mWnsClient = null;
    private LogUploadDataSource mDataSource = null;

    public static WnsUploadWrapper getInstance() {
        if (null == sInstance) {
            synchronized (WnsUploadWrapper.class) {
                if (null == sInstance) {
                    sInstance = new WnsUploadWrapper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Configuration runs once per instance, but the data source is rebuilt on every call so it
     * carries the current uid. If no Client is available, configure is skipped but mInit is still
     * set, so configuration is not retried.
     */
    private void initUploadModule(long uid) {
        if (!mInit) {
            Client client = WnsGlobal.getClientByDataSource();
            if (client != null) {
                UploadManagerWrapper.getInstance().configure(client.getAppId(), client.getVersion(), null);
            }

            mInit = true;
        }

        // mWnsClient must be non-null here. App ids 1000366 and 1000718 select the wesing
        // commands, 1000753 selects yaha, and any other id selects the default pair.
        int appId = mWnsClient.getClient().getAppId();
        if (appId == 1000366 || appId == 1000718) {
            setDataSource(mWnsClient, sPreUploadCmd_wesing, sPostUploadCmd_wesing, uid);
        } else if (appId == 1000753) {
            setDataSource(mWnsClient, sPreUploadCmd_yaha, sPostUploadCmd_yaha, uid);
        } else {
            setDataSource(mWnsClient, sPreUploadCmd, sPostUploadCmd, uid);
        }
    }


    /**
     * While a task is live, this only cancels it and resets mTaskId, keeping the client and data
     * source. With no task pending, it drops both, so a later upload needs setWnsClient again.
     */
    public void clear() {
        if (mTaskId > 0L) {
            UploadManagerWrapper.getInstance().cancel(mTaskId);
            mTaskId = -1L;
        } else {
            mDataSource = null;
            mWnsClient = null;
        }
    }

    @Override
    public void onCanceled(long taskId, int retCode, int detailedRetCode) {
        Log.i(TAG, "onCanceled taskId:" + taskId);

        // Cancellation sends nothing to the client; it only forgets the task's fileId.
        String fileId = mTaskMap.get(taskId);
        if (fileId == null) {
            return;
        }

        mTaskMap.remove(taskId);
    }

    @Override
    public void onConnected(long taskId, String peerIp) {
        Log.i(TAG, "onConnected taskId:" + taskId + ", ip:" + peerIp);
    }

    @Override
    public void onControlRsp(long taskId, long ret) {
        Log.d(TAG, "onControlRsp taskId:" + taskId);
    }

    @Override
    public void onFailed(long taskId, int retCode, int detailedRetCode, String errMsg, int nErrorCode1, int nErrorCode2,
                         String strErrorMsg1, String strErrorMsg2) {
        Log.i(TAG, "onFailed taskId:" + taskId + ", errCode:" + retCode + ", subErrCode:" + detailedRetCode + ", errMsg:"
                + errMsg);
        // Resets mTaskId only when the failing task is the latest one, so an older task's failure
        // leaves the current id intact.
        if (taskId == mTaskId) {
            mTaskId = -1L;
        }

        if (mWnsClient == null) {
            return;
        }

        String fileId = mTaskMap.get(taskId);
        if (fileId == null) {
            return;
        }

        // Forwards the manager's retCode with the fileId, so the client can tell a failure from
        // the 0 that onSucceed sends.
        mWnsClient.sendIntStringRequest(retCode, fileId);
        mTaskMap.remove(taskId);
    }

    @Override
    public void onProgress(long taskId, long uploadedSize, long totalSize) {
        Log.i(TAG, "onProgress taskId:" + taskId + ", sendSize:" + uploadedSize + ", totalSize:" + totalSize);
    }

    @Override
    public void onStateChanged(long taskId, int state) {
        Log.i(TAG, "onStateChanged taskId:" + taskId + ", state:" + state);
    }

    @Override
    public void onSucceed(long taskId, long ret) {
        Log.i(TAG, "onSucceed taskId:" + taskId + ", size:" + ret);
        if (taskId == mTaskId) {
            mTaskId = -1L;
        }

        if (mWnsClient == null) {
            return;
        }

        String fileId = mTaskMap.get(taskId);
        if (fileId == null) {
            return;
        }

        mWnsClient.sendIntStringRequest(0, fileId);
        mTaskMap.remove(taskId);
    }

    public boolean upload(String filename, long uid, String fileId) {
        initUploadModule(uid);

        // Rejects the call when uid is zero or negative, fileId is null or empty, or no data
        // source was built.
        if (mDataSource == null || uid <= 0 || (fileId == null || fileId.isEmpty())) {
            return false;
        }

        if (mDataSource.getUid() != uid) {
            Log.e(TAG, "uid not match " + mDataSource.getUid() + ", " + uid);
            return false;
        }

        // 正在处理中，同名文件
        if (!mTaskMap.isEmpty()) {
            for (long key : mTaskMap.keySet()) {
                String value = mTaskMap.get(key);
                if (value != null) {
                    if (value.equals(fileId)) {
                        return false;
                    }
                }
            }
        }

        String extendArg = "";
        long taskId = UploadManagerWrapper.getInstance().upload(filename, sFileType, sBizId, fileId, extendArg,
                mDataSource, this);
        Log.i(TAG, "upload taskId = " + taskId + ", fileId = " + fileId);
        // A non-positive task id means the manager did not start the upload. The client is told
        // with -1, nothing is recorded, and true is still returned below.
        if (taskId <= 0L) {//失败时通知客户端
            mWnsClient.sendIntStringRequest(-1, fileId);
        } else {
            mTaskMap.put(taskId, fileId);
            mTaskId = taskId;
        }

        return true;
    }

    private void setDataSource(WnsClientImpl client, String preUploadCmd, String postUploadCmd, long uid) {
        mDataSource = new LogUploadDataSource(client, preUploadCmd, postUploadCmd, uid);
    }

    public void setWnsClient(WnsClientImpl client) {
        mWnsClient = client;
    }
}
