/*
 * Hosts the web engine in the same process. attachView builds the engine by reflection and adds
 * its view, at full size, to the context's parent view. Later requests and extra-object lookups
 * are delegated to that engine. attachView must run before requestWeb or getExtraObject, because
 * both dereference the engine field it sets.
 */
package com.lordaren.lib_elbetix_core.containview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.common.util.WebLogger;

import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_elbetix_core.LibElbeTixEnv;
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext;
import com.lordaren.lib_elbetix_core.engine.WebEngineWrapper;

import remoteview.RequestHolder;

public class MainViewWrapper extends ContainViewWrapper {

    private static final String TAG = "MainViewWrapper";

    /**
     * Set only in attachView, and null before that call.
     */
    private WebEngineWrapper mWebEngineWrapper;

    public MainViewWrapper(ElbeTixContext elbeTixContext) {
        super(elbeTixContext);
    }

    @Override
    public IContainViewWrapper attachView() {
        WebLogger.info(TAG, "attachView: ");

        try {
            // Engine class index 0 must have a public constructor taking ElbeTixContext. Any
            // reflection failure is rethrown unchecked, so attach fails outright.
            Class<?> webEngineClass = LibElbeTixEnv.INSTANCE.getWebEngineClass(0);
            mWebEngineWrapper = (WebEngineWrapper) webEngineClass.getConstructor(ElbeTixContext.class).newInstance(mElbeTixContext);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        View webEngineView = mWebEngineWrapper.createWebEngineView();
        // The same params object is set on the view and passed to addView, so the view fills the
        // parent in both dimensions.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webEngineView.setLayoutParams(layoutParams);
        ViewGroup parentView = mElbeTixContext.getParentView();
        // Without a parent, the view is built but never shown, and attach still returns this.
        if (parentView == null) {
            WebLogger.error(TAG, "");
        } else {
            parentView.addView(webEngineView, layoutParams);
        }
        return this;
    }

    @Override
    public ResponseModel requestWeb(RequestHolder requestHolder) {
        WebLogger.info(TAG, "requestWeb:" + requestHolder.request.getCmd());
        // Synchronous: the engine's response is returned to the caller as it is.
        return mWebEngineWrapper.handleMainMethod(requestHolder);
    }

    @Override
    public Object getExtraObject() {
        return mWebEngineWrapper.getExtraObject();
    }

    @Override
    public void detachView() {

    }
}
