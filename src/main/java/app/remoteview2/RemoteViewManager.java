/*
 * Bridges a local view to a remote service through the RemoteServiceManager singleton. It creates
 * the remote web view on a surface, forwards key and touch events, passes requests to the remote
 * binder and destroys the view. createRemoteView must run first, because it stores the config
 * whose start time identifies the view in every later call; before that, the event methods return
 * false and requests are answered with code -102. Failures are logged and, where a callback is
 * given, answered with a ResponseModel: -101 when no binder is connected, -200 when a call throws.
 */
package app.remoteview2;

import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.karaoke.lib_remoteview.model.WebViewCreationParamsModel;
import com.lordaren.karaoke.lib_remoteview.service.RemoteServiceManager;

import app.remoteview.IRemoteViewFactory;
import app.remoteview.RemoteViewConfig;
import app.remoteview.ResultCallback;

import remote.RemoteResultCallback;

import app.runtime2.RemoteViewLogger;

public class RemoteViewManager {
    public Context mContext;
    /**
     * Set by createRemoteView and never cleared, release included; null means no view has been
     * created yet.
     */
    public RemoteViewConfig mRemoteViewParams;

    public RemoteViewManager(Context context) {
        this.mContext = context;
        // The service manager is initialized with this context on each construction, before any
        // remote call.
        RemoteServiceManager.getInstance().init(this.mContext);
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (this.mRemoteViewParams == null) {
            RemoteViewLogger.info("RemoteViewManager", "onViewTouch: mRemoteViewParams is null, maybe not init,err !!! ");
            return false;
        }
        try {
            // A null factory makes this call throw, which the catch turns into a false return; the
            // start time converted to a string is the view key.
            RemoteServiceManager.getInstance().getRemoteViewFactory().sendKeyEvent(this.mRemoteViewParams.getStartTime() + "", keyEvent);
            return true;
        } catch (Exception e) {
            RemoteViewLogger.errorWithException("RemoteViewManager", "dispatchKeyEvent: err", e);
            return false;
        }
    }

    public void handleRemoteRequest(RequestModel requestModel, RemoteResultCallback remoteResultCallback) {
        if (this.mRemoteViewParams == null) {
            RemoteViewLogger.error("RemoteViewManager", "handleRemoteRequest, mRemoteViewParams is null");
            if (remoteResultCallback != null) {
                try {
                    // requestModel.getId() here is still the caller's id, because it is replaced
                    // only after this check.
                    remoteResultCallback.callback(new ResponseModel(requestModel.getId(), requestModel.getCmd(), -102, "no init"));
                } catch (Exception e) {
                    RemoteViewLogger.error("RemoteViewManager", "handleRemoteRequest, callback exception: " + e.getMessage());
                }
            }
            return;
        }
        // The request id is overwritten with the view's start time, so responses carry that id and
        // not the caller's.
        requestModel.setId(this.mRemoteViewParams.getStartTime());
        try {
            if (RemoteServiceManager.getInstance().getRemoteBinder() == null) {
                RemoteViewLogger.info("RemoteViewManager", "handleRemoteRequest: binder is null, err !!!");
                if (remoteResultCallback != null) {
                    remoteResultCallback.callback(new ResponseModel(requestModel.getId(), requestModel.getCmd(), -101, "no connection"));
                    return;
                }
                return;
            }
            RemoteServiceManager.getInstance().getRemoteBinder().request(requestModel, remoteResultCallback);
        } catch (Exception e2) {
            RemoteViewLogger.errorWithException("RemoteViewManager", "handleRemoteRequest: err", e2);
            if (remoteResultCallback != null) {
                try {
                    remoteResultCallback.callback(new ResponseModel(requestModel.getId(), requestModel.getCmd(), -200, "no connection"));
                } catch (RemoteException e3) {
                    RemoteViewLogger.error("RemoteViewManager", "handleRemoteRequest, callback exception: " + e3.getMessage());
                }
            }
        }
    }

    public void createRemoteView(RemoteViewConfig remoteViewConfig, ResultCallback resultCallback) {
        // Stored before the remote call, so later calls pass the null check even if creation fails
        // or no factory is connected.
        this.mRemoteViewParams = remoteViewConfig;
        WebViewCreationParamsModel webViewCreationParamsModel = new WebViewCreationParamsModel(remoteViewConfig.getStartTime(), remoteViewConfig.isTransparent(), remoteViewConfig.getExtras(), remoteViewConfig.getUrls(), remoteViewConfig.getMode(), remoteViewConfig.getUrl(), remoteViewConfig.getTitle(), remoteViewConfig.getWidth(), remoteViewConfig.getHeight(), remoteViewConfig.getHeaders(), remoteViewConfig.getUserAgent(), remoteViewConfig.getCookies(), remoteViewConfig.isLoading());
        try {
            IRemoteViewFactory remoteViewFactory = RemoteServiceManager.getInstance().getRemoteViewFactory();
            if (remoteViewFactory == null) {
                // With no factory connected, nothing is created and resultCallback is not called.
                RemoteViewLogger.info("RemoteViewManager", "onViewCreate: iRemoteViewFactoryBinder is null");
            } else {
                remoteViewFactory.create(webViewCreationParamsModel, remoteViewConfig.getSurfaceView().getHolder().getSurface(), resultCallback);
            }
        } catch (Exception e) {
            RemoteViewLogger.errorWithException("RemoteViewManager", "Exception: err", e);
            if (resultCallback != null) {
                try {
                    // Creation failures are reported with id 0 and cmd createView.
                    resultCallback.callback(new ResponseModel(0L, "createView", -200, e.getMessage()));
                } catch (RemoteException e2) {
                    RemoteViewLogger.errorWithException("RemoteViewManager", "RemoteException: err", e);
                }
            }
        }
    }

    public boolean onViewTouch(MotionEvent motionEvent) {
        if (this.mRemoteViewParams == null) {
            RemoteViewLogger.info("RemoteViewManager", "onViewTouch: mRemoteViewParams is null, maybe not init,err !!! ");
            return false;
        }
        try {
            IRemoteViewFactory remoteViewFactory = RemoteServiceManager.getInstance().getRemoteViewFactory();
            if (remoteViewFactory == null) {
                RemoteViewLogger.error("RemoteViewManager", "onViewTouch: iRemoteViewFactoryBinder is null.");
                return false;
            }
            remoteViewFactory.sendTouchEvent(this.mRemoteViewParams.getStartTime() + "", motionEvent);
            return true;
        } catch (Exception e) {
            RemoteViewLogger.errorWithException("RemoteViewManager", "onViewTouch: err", e);
            return false;
        }
    }

    /**
     * Destroys through the factory without clearing mRemoteViewParams, so later event calls still
     * reach the factory.
     */
    public void release() {
        try {
            if (RemoteServiceManager.getInstance().getRemoteViewFactory() == null) {
                RemoteViewLogger.info("RemoteViewManager", "release: binder is null, err !!!");
                return;
            }
            RemoteViewLogger.info("RemoteViewManager", "release: ");
            RemoteServiceManager.getInstance().getRemoteViewFactory().destroy();
        } catch (Exception e) {
            RemoteViewLogger.errorWithException("RemoteViewManager", "release: err", e);
        }
    }
}
