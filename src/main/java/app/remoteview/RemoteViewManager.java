/*
 * Wraps the host manager from app.remoteview2 and forwards view creation, requests, key and touch
 * events, and release to it. init must run first: it builds the host once from the given context
 * and ignores later calls. Every other method dereferences host, so calling one before init throws
 * NullPointerException.
 */
package app.remoteview;

import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.runtime2.RemoteViewLogger;
import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import remote.RemoteResultCallback;

public class RemoteViewManager {

    public app.remoteview2.RemoteViewManager host;

    public void init(Context context) {
        if (host == null) {
            RemoteViewLogger.info("LibRemoteView", "init: ");
            host =  new app.remoteview2.RemoteViewManager(context);
        }
    }

    /**
     * 按键分发
     *
     * @param keyEvent 按键事件
     * @return 是否分发成功
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return host.dispatchKeyEvent(keyEvent);
    }

    /**
     * 释放资源
     */
    public void release() {
        host.release();
    }

    /**
     * 事件处理
     *
     * @param request  请求
     * @param callback 回调
     */
    public void sendRequest(RequestModel request, ResultCallback callback) {
        // The wrapper logs, runs the base class's callback, then forwards the response to the
        // caller's callback only if one was given, so a null callback is allowed here.
        host.handleRemoteRequest(request, new RemoteResultCallback() {
            @Override
            public void callback(ResponseModel responseModel) throws RemoteException {
                RemoteViewLogger.info("LibRemoteView", "callback: do something ...");
                super.callback(responseModel);
                if (callback != null) {
                    callback.callback(responseModel);
                }
            }
        });
    }

    /**
     * 新建视图
     *
     * @param webView webview内容
     */
    public void createView(RemoteViewConfig webView, @NonNull ResultCallback callback) {
        host.createRemoteView(webView, callback);
    }

    /**
     * touch事件
     *
     * @param event 事件
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return host.onViewTouch(event);
    }
}
