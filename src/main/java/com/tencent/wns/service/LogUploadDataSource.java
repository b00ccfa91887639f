/*
 * Log-file upload task. Its control info is the uid as decimal text encoded in the platform
 * default charset, e.g. uid 42 gives the bytes of "42". It treats every finish response as success
 * and does not read the response body.
 */
package com.tencent.wns.service;

import android.util.Log;

import com.tencent.wns.client.WnsClientImpl;
import upload2.UploadTask;

class LogUploadDataSource extends UploadTask {
    public static final String TAG = "WnsUploadWrapper";

    public LogUploadDataSource(WnsClientImpl wnsClient, String account, String fileName, long lUin) {
        super(wnsClient, account, fileName, lUin);
    }

    @Override
    public byte[] getControlInfoData() {
        return String.valueOf(getUid()).getBytes();
    }

    @Override
    public boolean processUploadPackageFinishRsp(byte[] rspBody) {
        Log.i(TAG, "processUploadPackageFinishRsp");
        return true;
    }
}
