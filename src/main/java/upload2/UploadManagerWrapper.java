/*
 * Singleton that hands file uploads to a shared UploadManager, with the UploadTask passed to
 * upload sending that upload's requests. configure stores the mode, token and logger that later
 * upload calls use; uploads made before configure send mode 0 and a null token.
 */
package upload2;

import android.text.TextUtils;

import com.lordaren.karaoke.upload.UploadManager;

import java.io.File;

import app.wns.callback.TransferListener;
import uploadlog.UploadLogPrinter;
import app.upload4.FileUtils2;
import app.upload4.Registry;

/**
 * 用客户端现有的WNS链路发送UploadManager的上传请求
 */
public class UploadManagerWrapper {

    public final UploadManager uploader = UploadManager.c();
    public String token = null;


    /**
     * Double-checked lazy creation; volatile, so other threads see the constructed wrapper fully.
     */
    public static volatile UploadManagerWrapper instance = null;

    public static UploadManagerWrapper getInstance() {
        if (instance == null) {
            synchronized (UploadManagerWrapper.class) {
                if (instance == null) {
                    instance = new UploadManagerWrapper();
                }
            }
        }
        return instance;
    }


    public UploadManagerWrapper() {
        uploader.d();
    }


    public void configure(int mode, String token, UploadLogPrinter logger2) {
        this.mode = mode;

        this.token = token;
        // A null logger keeps whatever logger Registry already has.
        if (null != logger2) {
            Registry.setLogger(logger2);
        }
    }

    public int mode = 0;

    public long upload(String filePath, int bizType, int subBizType,
                       String authStr, String ext, UploadTask wnsClient, final TransferListener listener) {
        // Returns -1 without uploading when the path is empty or the task or listener is null.
        if (TextUtils.isEmpty(filePath) || null == wnsClient || null == listener) {
            return -1;
        }

        File file = new File(filePath);
        String mHashValue = FileUtils2.hashFile(file).getHash();
        long mFileSize = file.length();
        String expectKey = UploadManager.b(filePath);

        // Passes the file's hash and length (File.length gives 0 for a missing file), the task's
        // uid as text, and the configured token and mode; the returned id is stored in the task so
        // its response callback reports under it.
        long taskId = uploader.h(true, wnsClient, filePath,
                null, null, mHashValue, mFileSize, bizType, 0, 0,
                Long.toString(wnsClient.getUid()),
                token, null, null, expectKey, subBizType, authStr, ext, mode, listener);
        wnsClient.setTaskId(taskId);
        return taskId;
    }


    public void cancel(long taskId) {
        uploader.a(taskId, 0);
    }

}
