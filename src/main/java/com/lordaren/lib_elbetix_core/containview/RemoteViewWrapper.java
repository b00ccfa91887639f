/*
 * Renders the web page in a separate process that draws into a SurfaceView placed in the parent
 * view. attachView registers an IPC listener keyed by the surface view's id, sends root-view touch
 * and key events to the remote view, and watches the surface lifecycle. The remote web view is
 * created only when three things hold: creation has not already been requested, the surface
 * exists, and IPC is connected. Whichever of the surface and connection callbacks arrives last
 * triggers the creation. Requests from the web side return to native through the context's
 * IElbeTix.
 */
package com.lordaren.lib_elbetix_core.containview;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.common.util.WebLogger;
import app.remoteview.ActivitySurfaceHolder;
import app.remoteview.IpcHelper;
import app.remoteview.IpcListener;
import app.remoteview.RemoteCenter;
import app.remoteview.RemoteViewConfig;
import app.remoteview.RemoteViewManager;
import app.remoteview.ResultCallback;

import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext;

import remoteview.RequestHolder;

public class RemoteViewWrapper extends ContainViewWrapper {

    private static final String TAG = "RemoteViewWrapper";

    /**
     * Proxy for the remote view; it is created with the wrapper and initialised in initRemote.
     */
    private RemoteViewManager mLibRemoteView = new RemoteViewManager();

    private SurfaceView mSurfaceView;

    private String mUrl = "";

    private boolean mCreateRemote; //是否已经发起过远程webview创建

    private boolean mSurfaceViewCreated; //surface view是否已经创建

    private boolean mRemoteConnected; //remote是否连接成功

    public RemoteViewWrapper(ElbeTixContext elbeTixContext) {
        super(elbeTixContext);
    }

    /**
     * Called from both onIpcConnected and surfaceCreated. The guards let only the later of the two
     * proceed, and only once per surface lifetime. The holder argument is unused, so the
     * connection callback passes null.
     */
    private void createRemoteWeb(SurfaceHolder holder) {
        if (mCreateRemote) {
            WebLogger.info(TAG, "createRemoteWeb: mCreateRemote is true");
            //已经发起过了，就先跳过
            return;
        }
        if (!mSurfaceViewCreated) {
            WebLogger.info(TAG, "createRemoteWeb: surface view is not ready");
            return; //surface view还未创建，等待重试
        }
        if (!mRemoteConnected) {
            WebLogger.info(TAG, "createRemoteWeb: mRemoteConnected is false");
            return;
        }

        final String url = this.mUrl;

        mCreateRemote = true; //标记已经发起过了

        WebLogger.info(TAG, "#remoteview createRemoteWeb: url=" + mUrl);
        //创建View
        RemoteViewConfig config = new RemoteViewConfig();
        // The remote view takes the surface view's current layout size, which is zero in both
        // dimensions if layout has not happened yet.
        config.setWidth(mSurfaceView.getWidth());
        config.setHeight(mSurfaceView.getHeight());
        config.setSurfaceView(mSurfaceView);
        config.setStartTime(mSurfaceView.getId());
        config.setTitle(url);
        config.setExtras(new Bundle());
        config.setUrl(mElbeTixContext.getWebInitParams().getUserAgent());
        config.setCookies(mElbeTixContext.getWebInitParams().getCookieDataList());
        config.setUserAgent(WebViewPresentation.class.getName());
        mLibRemoteView.createView(config, new ResultCallback() {
            @Override
            public void callback(ResponseModel responseModel) throws RemoteException {

            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    private void initRemote() {
        // The surface view's id is the key that links this listener to the remote side; detachView
        // unregisters the same id.
        RemoteCenter.register(mSurfaceView.getId(), new IpcListener() {
            @Override
            public void onIpcConnected() {
                WebLogger.info(TAG, "#remoteview onIpcConnected: ");
                // If the surface already exists, this is the point where the remote web view gets
                // created.
                mRemoteConnected = true;
                createRemoteWeb(null);
            }

            @Override
            public void onIpcDisconnected() {
                WebLogger.info(TAG, "#remoteview onIpcDisconnected: ");
                mRemoteConnected = false;
            }

            public Activity getActivity() {
                return mElbeTixContext.getIElbeTix().getActivity();
            }

            @Override
            public void handleMethod(RequestHolder requestHolder) {
                mElbeTixContext.getIElbeTix().requestNative(requestHolder);
            }

            @Override
            public void onServiceDied() {
                // After the service dies, this same listener is registered again through
                // IpcHelper.
                IpcHelper.registerListener(this);
            }
        });
        // Listener registration comes before connect, so the listener is in place by the time a
        // connection can be reported.
        mLibRemoteView.init(mElbeTixContext.getParentContext());
        RemoteCenter.connect(mElbeTixContext.getParentContext());
    }

    @Override
    public IContainViewWrapper attachView() {
        // A new SurfaceView is made on each attach and added to the parent without layout params,
        // so the parent's defaults apply.
        mSurfaceView = new SurfaceView(mElbeTixContext.getParentContext());
        mElbeTixContext.getParentView().addView(mSurfaceView);
        initRemote();
        initView();
        loadRemoteView();
        return this;
    }

    @Override
    public ResponseModel requestWeb(RequestHolder requestHolder) {
        mLibRemoteView.sendRequest(requestHolder.request, requestHolder.callback);
        // Any real response arrives through the request's callback; the returned model is empty.
        return new ResponseModel();
    }

    @Override
    public Object getExtraObject()  {
        return null;
    }

    @Override
    public void detachView() {
        // Clears the listeners set in initView, removes the surface view and drops the IPC
        // registration. The creation flags are reset in surfaceDestroyed, not here.
        mElbeTixContext.getRootView().setOnTouchListener(null);
        mElbeTixContext.getRootView().setOnKeyListener(null);
        mElbeTixContext.getParentView().removeView(mSurfaceView);
        RemoteCenter.unregister(mSurfaceView.getId());
    }

    private void initView() {
        mElbeTixContext.getRootView().setOnTouchListener(new View.OnTouchListener() {
            // 触摸事件 拦截 Root View
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLibRemoteView.dispatchTouchEvent(event);
                // Each touch that reaches the root view's listener is forwarded to the remote view
                // and reported as consumed.
                return true;
            }
        });

        mElbeTixContext.getRootView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                WebLogger.info(TAG, "setOnKeyListener: " + event.getAction());
                // Key events are forwarded and consumed in the same way, whatever their key code
                // or action.
                mLibRemoteView.dispatchKeyEvent(event);
                return true;
            }
        });
    }

    private void loadRemoteView() {
        // Publishes the activity and current surface before the holder callback is added;
        // surfaceCreated refreshes the surface later.
        ActivitySurfaceHolder.setActivity(mElbeTixContext.getIElbeTix().getActivity());
        ActivitySurfaceHolder.setSurface(mSurfaceView.getHolder().getSurface());
        //监听当前页面surface的变化
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                WebLogger.info(TAG, "#remoteview surfaceCreated: ");
                mSurfaceViewCreated = true;
                ActivitySurfaceHolder.setSurface(holder.getSurface());
                createRemoteWeb(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                WebLogger.info(TAG, "#remoteview surfaceChanged: ");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing mCreateRemote lets the next surfaceCreated build the remote view again
                // after release.
                mSurfaceViewCreated = false;
                ActivitySurfaceHolder.setSurface(null);
                mCreateRemote = false;
                mLibRemoteView.release();
                WebLogger.info(TAG, "#remoteview surfaceDestroyed: ");
            }
        });
    }
}
