/*
 * Abstract base for a web engine: it keeps the ElbeTixContext and the init params read from it,
 * and gives default results for most capabilities. requestMain wraps a command and its params into
 * a RequestModel and a RequestHolder and forwards them to the abstract requestMainMethod. The
 * other methods return false, true, null or an empty ResponseModel, or do nothing, until a
 * subclass overrides them.
 */
package com.lordaren.lib_elbetix_core.engine;

import android.view.View;

import app.common.util.WebLogger;

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;
import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_elbetix_core.engine.action.JsCallReq;

import java.util.List;

import remoteview.RequestHolder;

/**
 * description: webview引擎包装类 包装 webview引擎的方法，使得在此基础上扩展对应的能力
 */

public abstract class WebEngineWrapper implements IElbeTixLifecycle, IWebPicApi, IWebManager {

    public String TAG_BASE =WebEngineWrapper.class.getSimpleName();
    public View mWeb_View;
    public ElbeTixContext mElbeTixContext;
    public WebInitParams mWebInitParams;

    /**
     * elbeTixContext must be non-null, because getWebInitParams is called on it right away.
     */
    public WebEngineWrapper(ElbeTixContext elbeTixContext){
        // Adds the instance hash to the tag so that log lines from different engine instances can
        // be told apart.
        TAG_BASE += "_"+hashCode();
        String msg = "WebEngineWrapper new hashcode="+hashCode();
        WebLogger.info(TAG_BASE,msg);
        this.mElbeTixContext = elbeTixContext;
        // Init params are cached once, at construction.
        this.mWebInitParams =  mElbeTixContext.getWebInitParams();
    }

    public void requestMain(String cmd, String params) {
        RequestModel requestModel = new RequestModel(cmd, params);
        // The second RequestHolder argument is always null on this path.
        RequestHolder requestHolder = new RequestHolder(requestModel,null);
        // The ResponseModel returned by the subclass is discarded here.
        requestMainMethod(requestHolder);
    }

    public boolean loadWebPage(WebPageData pageData) {
        return false;
    }

    public boolean isElbeTixAlive() {
        // Reports alive unless a subclass overrides it.
        return true;
    }

    public View createWebEngineView() {
        return null;
    }

    public abstract ResponseModel requestMainMethod(RequestHolder requestHolder);

    public ResponseModel handleMainMethod(RequestHolder requestHolder) {
        return new ResponseModel();
    }

    public boolean requestWeb(JsCallReq request) {
        return false;
    }
    public void sendEvent(JsCallReq request) {
    }

    public boolean updateCookie(List<WebCookieData> cookieDataList) {
        return false;
    }

    public void setBackGroundColor(int color) {
    }

}
