/*
 * Runs on the remote side as a presentation on a virtual display. Construction builds a context
 * with no parent or root view and creates the web engine by reflection. The presentation supplies
 * the engine's view through createChildView and starts the engine in show, before the window is
 * shown. Requests from the main side reach the engine through handleMainMethod. Requests the
 * engine makes toward native go to requestMainMethod.
 */
package com.lordaren.lib_elbetix_core.containview;

import android.app.Activity;
import android.hardware.display.VirtualDisplay;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import presentation.PresentationHandler;
import app.runtime2.RemoteViewLogger;

import com.lordaren.karaoke.lib_remoteview.core.remote.PresentationRunningState;
import com.lordaren.karaoke.lib_remoteview.core.remote.RemoteViewPresentation;
import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.karaoke.lib_remoteview.model.WebViewCreationParamsModel;
import com.lordaren.lib_elbetix_core.LibElbeTixEnv;
import com.lordaren.lib_elbetix_core.engine.IElbeTix;
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext;
import com.lordaren.lib_elbetix_core.engine.WebEngineWrapper;
import com.lordaren.lib_elbetix_core.engine.WebInitParams;
import com.lordaren.lib_elbetix_core.event.EventManager;

import remoteview.DisplayParams;
import remoteview.RequestHolder;

public class WebViewPresentation extends RemoteViewPresentation implements PresentationHandler {

    /**
     * Starts as Idle and is never reassigned in this class; getPresentationRunningState reports
     * it.
     */
    private PresentationRunningState runningState = PresentationRunningState.Idle;

    private static final String TAG = "RemoteView_WebViewPresentation";
    private WebViewCreationParamsModel initialParams;
    private VirtualDisplay vd;

    private EventManager eventManager = new EventManager();

    private IElbeTix mIElbeTix;

    public WebViewPresentation(DisplayParams display) {
        // The virtual display, callback and id all come from the display params; the id is the
        // creation params' id.
        super(display.getContext(), display.getDisplay().getDisplay(), display.getCallback(), display.getParams().getId(),true);
        initialParams = display.getParams();
        vd = display.getDisplay();
        RemoteViewLogger.info(TAG, "WebViewPresentation: kara webview ");
        // The engine is created during construction, so createChildView and show can rely on it.
        initWebEngineWrapper(display);
    }

    private WebEngineWrapper mWebEngineWrapper;

    private void initWebEngineWrapper(DisplayParams displayParams) {

        // Elapsed-realtime timestamp of construction, passed as the init params' construct time.
        long constructTime = SystemClock.elapsedRealtime();
        // Title, URL and cookies come from the creation params sent by the main side.
        WebInitParams webInitParams = new WebInitParams(displayParams.getContext(),
                initialParams.getTitle(),
                initialParams.getUrl(),
                initialParams.getCookies(), constructTime);

        mIElbeTix = new IElbeTix() {
            @Override
            public boolean isContainAlive() {
                // Liveness follows the owner activity; with no owner, the container counts as not
                // alive.
                Activity activity = getOwnerActivity();
                if (activity == null) {
                    return false;
                }
                boolean isAlive = !activity.isDestroyed() && !activity.isFinishing();
                RemoteViewLogger.info(TAG, "isAlive: " + isAlive);
                return isAlive;
            }

            @Override
            public ResponseModel requestNative(@Nullable RequestHolder requestHolder) {
                // Forwarded to the main side; the reply is an empty model, not a result.
                requestMainMethod(requestHolder);
                return new ResponseModel();
            }

            @Override
            @Nullable
            public Activity getActivity() {
                return WebViewPresentation.this.getOwnerActivity();
            }

            @Override
            public EventManager getEventManager() {
                return eventManager;
            }

            @Override
            public Fragment getFragment() {
                // A new, unattached Fragment on every call.
                return new Fragment();
            }
        };

        // Parent and root views are null here, because the engine's view is placed through
        // createChildView instead.
        ElbeTixContext mElbeTixContext = new ElbeTixContext(
                null,
                null,
                displayParams.getContext(),
                true,
                webInitParams,
                mIElbeTix);

        try {
            // Same lookup as the main wrapper: class index 0 with a ElbeTixContext constructor.
            // Failure aborts construction.
            mWebEngineWrapper = (WebEngineWrapper) LibElbeTixEnv.INSTANCE.getWebEngineClass(0).getConstructor(ElbeTixContext.class).newInstance(mElbeTixContext);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends a command and its data to the main side with no callback.
     */
    private void requestMain(String cmd, String data) {
        RequestModel requestModel = new RequestModel(cmd, data);
        RequestHolder requestHolder = new RequestHolder(requestModel, null);
        requestMainMethod(requestHolder);
    }

    @Override
    public PresentationRunningState getPresentationRunningState() {
        return this.runningState;
    }

    @Override
    public void handleMainMethod(RequestHolder requestHolder) {
        // The engine's response code is read and then discarded, so the caller gets nothing back.
        mWebEngineWrapper.handleMainMethod(requestHolder).getCode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public View createChildView(View parent) {
        RemoteViewLogger.info(TAG, "createChildView: ");
        // The engine's view becomes the presentation's child view.
        return mWebEngineWrapper.createWebEngineView();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        RemoteViewLogger.info(TAG, "dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void dispose() {
        RemoteViewLogger.info(TAG, "dispose: do do do");
        super.dispose();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RemoteViewLogger.info(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        RemoteViewLogger.info(TAG, "show");
        // The engine is told the container exists before the presentation window is shown.
        mWebEngineWrapper.onContainCreate();
        super.show();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
