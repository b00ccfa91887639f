/*
 * Connects a host root, which supplies the activity, fragment and parameters, to a web container
 * and a bridge. createElbeTix must run first: it builds the IElbeTix facade, gets the container
 * view, initializes the bridge center, builds the entry by reflection and creates the UI center,
 * then registers the wrapper in ElbeTixWrapperManager under the init URL. Requests from the web
 * side come in through IElbeTix.requestNative to responseWebRequest, which handles
 * "life_cycle_remote" page-load events itself and hands every other command to WebBridgeCenter.
 * Native-to-web requests leave through requestWeb to the container view. Host lifecycle calls go
 * to the page as "life_cycle_main" requests and to the bridge center, and onContainDestroy tears
 * everything down and unregisters the wrapper.
 */
package com.lordaren.lib_elbetix_core.contain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.common.util.JsonUtil;
import app.common.util.MainThreadDispatcher;
import app.common.util.WebLogger;

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;
import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_elbetix_base.bean.ElbeTixParams;
import com.lordaren.lib_elbetix_core.LibElbeTixEnv;
import com.lordaren.lib_elbetix_core.bridge.IWebBridgeCenter;
import com.lordaren.lib_elbetix_core.bridge.WebBridgeCenter;
import com.lordaren.lib_elbetix_core.containview.ContainViewManager;
import com.lordaren.lib_elbetix_core.containview.IContainViewWrapper;
import com.lordaren.lib_elbetix_core.engine.IElbeTix;
import com.lordaren.lib_elbetix_core.engine.IElbeTixLifecycle;
import com.lordaren.lib_elbetix_core.engine.IWebEngineLifecycle;
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext;
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction;
import com.lordaren.lib_elbetix_core.engine.action.JsCallReq;
import com.lordaren.lib_elbetix_core.event.EventManager;
import com.lordaren.lib_elbetix_core.report.ElbeTixReport;
import com.lordaren.lib_elbetix_core.ui.ElbeTixUiCenter;
import com.lordaren.lib_elbetix_core.ui.bean.keyboard.KeyboardCallData;
import com.lordaren.lib_elbetix_core.widget.WebCommonTitleBar;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.remoteview.ResultCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import app.webbridge2.ActivityLifecycleListener;

import remoteview.RequestHolder;

import bridgelog.QueryParamParser;

import app.runtime2.SharedExecutorHolder;

import app.web2.JsCallback;

import remotecall.RemoteHandlerDefaults;

public class ElbeTixWrapper implements
        IElbeTixWrapper,
        IElbeTixBridgeWrapper,
        IElbeTixLifecycle,
        IElbeTixAction
{
    private static final String TAG = "ElbeTixWrapper";
    //与之关联的容器
    private IElbeTixRoot mIElbeTixRoot;
    //桥梁
    private WebBridgeCenter mWebBridgeCenter = new WebBridgeCenter(this);
    /**
     * Set by createElbeTix from ContainViewManager. While it is null, requestWeb returns an empty
     * ResponseModel instead of reaching the page.
     */
    private IContainViewWrapper mIContainView;
    private ElbeTixContext mElbeTixContext;
    private ElbeTixUiCenter mElbeTixUiCenter;
    private IElbeTix mIElbeTix;
    /**
     * Created with the wrapper and keyed by its hashCode, so the fragment timing methods can
     * record before createElbeTix runs.
     */
    private ElbeTixReport mContainReport = new ElbeTixReport(hashCode());
    private EventManager eventManager = new EventManager();
    /**
     * The init URL. It is the key used to register and unregister this wrapper, and
     * onContainDestroy unregisters only when it has been set.
     */
    private String mContainId;
    /**
     * Stays null if the reflective construction in createElbeTix throws, so every use checks it
     * first.
     */
    private IElbeTixEntry mWebEntry;

    public ElbeTixWrapper(IElbeTixRoot IElbeTixRoot)
    {
        mIElbeTixRoot = IElbeTixRoot;
    }

    private void dealLifeCycle(String lifeCycleKey)//与前端通信，处理生命周期
    {//生命周期传给前端
        // The response is ignored. dealLifeCycle does nothing before createElbeTix has set
        // mIElbeTix.
        RequestModel requestModel = new RequestModel("life_cycle_main" ,lifeCycleKey);
        if (null != mIElbeTix){
            requestWeb(new RequestHolder(requestModel, new ResultCallback() {
                @Override
                public IBinder asBinder()
                {
                    return null;
                }

                @Override
                public void callback(@NonNull ResponseModel response) throws RemoteException
                {

                }
            }));
        }
    }

    private void dealWebLifeCycle(@NonNull JsCallReq jsCallReq)//处理WebLifeCiycle
    {
        // Each page-load event goes to two listeners: the root's listener and the internal
        // mIWebEngineLifecycle, which feeds the report.
        IWebEngineLifecycle IWebEngineLifecycle = mIElbeTixRoot.getWebEngineListener();
        if (null == mIElbeTixRoot.getWebEngineListener()){
            return;
        }

        // The event is chosen by method name, and an unknown name is ignored. For the load events,
        // args is a JSON object string.
        if ("load_start".equals(jsCallReq.method)){
            JSONObject jsonObject = JsonUtil.parseJsonObject(jsCallReq.args);
            // If the key is missing, getString throws, the error is logged and the listeners still
            // get "", so a malformed event still reaches them.
            String url = "";
            try {
                url = jsonObject.getString("url");
            } catch (JSONException e) {
                WebLogger.error(TAG, ": ");
            }
            // Any pending close confirmation in the bridge center is cleared before the new page's
            // start is reported.
            tryClearCloseConfirm();
            IWebEngineLifecycle.onPageStarted(url, null);
            mIWebEngineLifecycle.onPageStarted(url,  null);
        }else if ("load_err".equals(jsCallReq.method)){
            JSONObject jsonObject = JsonUtil.parseJsonObject(jsCallReq.args);
            String errorCode = "";
            String description = "";
            String failingUrl = "";
            try {
                errorCode = jsonObject.getString("errorCode");
                description = jsonObject.getString("description");
                failingUrl = jsonObject.getString("failingUrl");
            } catch (JSONException e) {
                WebLogger.error(TAG, ": ");
            }
            // The code arrives as a string and is parsed here. For example, {"errorCode":"-2",...}
            // is passed on as -2.
            IWebEngineLifecycle.onReceivedError(QueryParamParser.parseInt(errorCode), description, failingUrl);
            mIWebEngineLifecycle.onReceivedError(QueryParamParser.parseInt(errorCode), description, failingUrl);
            // Both the error and the finished paths end the loading UI, so either outcome removes
            // the loading state.
            mElbeTixUiCenter.onWebLoadingEnd();
        }else if ("load_finished".equals(jsCallReq.method)){
            JSONObject jsonObject = JsonUtil.parseJsonObject(jsCallReq.args);
            String url = "";
            try {
                url = jsonObject.getString("url");
            } catch (JSONException e) {
                WebLogger.error(TAG, ": ");
            }
            IWebEngineLifecycle.onPageFinished(url);
            mIWebEngineLifecycle.onPageFinished(url);
            mElbeTixUiCenter.onWebLoadingEnd();
        }else if ("load_progress".equals(jsCallReq.method)){
            // Unlike the other events, args is the bare number and not JSON. For example, "75"
            // becomes progress 75.
            int progress = QueryParamParser.parseInt(jsCallReq.args);
            IWebEngineLifecycle.onProgressChanged(progress);
            mIWebEngineLifecycle.onProgressChanged(progress);
        }
    }

    private ResponseModel responseWebRequest(RequestHolder requestHolder)//处理远程web请求
    {
        String cmd = requestHolder.request.getCmd();
        if ("life_cycle_remote".equals(cmd)){
            // The data is deserialized into a JsCallReq, and the reply is always code 200 with no
            // body, however the event was handled.
            dealWebLifeCycle(SharedExecutorHolder.getInstance().fromJson(requestHolder.request.getData(), JsCallReq.class));
            ResponseModel responseModel = new ResponseModel();
            responseModel.setCode(200);
            return responseModel;
        }else {
            // Every other command goes to the bridge center, together with the internal lifecycle
            // listener so it can report page events.
            return mWebBridgeCenter.handleWebView(requestHolder, mIWebEngineLifecycle);
        }
    }


    //添加 ActivityLifecycleListener
    @Override
    public void addBridgeProxy(@NonNull ActivityLifecycleListener bridgeProxy)
    {
        if (null != mWebBridgeCenter){
            mWebBridgeCenter.addBridgeProxy(bridgeProxy);
            WebLogger.info(TAG, "addBridgeProxy: do,bridgeProxy=" + bridgeProxy);
        }else {
            WebLogger.error(TAG, "addBridgeProxy: err,bridgeProxy=" + bridgeProxy);
        }
    }

    public void createElbeTix(ElbeTixContext elbeTixContext)
    {
        // Set early so reportContainBegin can tag the report with the URL. It is assigned the same
        // value again before registration.
        mContainId = elbeTixContext.getWebInitParams().getUrl();
        mContainReport.reportContainBegin(elbeTixContext.getWebInitParams().getBeginTime(), mContainId);//记录 contain create
        mContainReport.reportContainInitStart();
        // The facade asks the root each time for the activity, fragment and alive state instead of
        // caching them, and sends native requests into responseWebRequest.
        mIElbeTix = new IElbeTix()
        {
            @Override
            public Activity getActivity()
            {
                return mIElbeTixRoot.getRootActivity();
            }

            @Override
            public Fragment getFragment()
            {
                return mIElbeTixRoot.getRootFragment();
            }

            @Override
            public EventManager getEventManager()
            {
                return eventManager;
            }

            @Override
            public boolean isContainAlive()
            {
                return mIElbeTixRoot.isContainAlive();
            }

            @Override
            public ResponseModel requestNative(@Nullable RequestHolder requestHolder)
            {
                return responseWebRequest(requestHolder);
            }
        };
        // The context must hold mIElbeTix before requireView and the bridge init below read it.
        elbeTixContext.setIElbeTix(mIElbeTix);
        mElbeTixContext = elbeTixContext;

        // The container view comes from the shared manager, and its extra object is later passed
        // to the entry constructor.
        mIContainView = ContainViewManager.INSTANCE.requireView(mElbeTixContext);

        mWebBridgeCenter.init(mElbeTixContext);
        try
        {
            // Builds the entry by reflection from entry class 0. Its constructor must take exactly
            // (IWebBridgeCenter, IElbeTixBridgeWrapper, ElbeTixContext, Object). If this
            // fails, mWebEntry stays null, which later methods check for.
            mWebEntry = (IElbeTixEntry) LibElbeTixEnv.INSTANCE.getElbeTixEntryClass(0)
                    .getConstructor(IWebBridgeCenter.class, IElbeTixBridgeWrapper.class, ElbeTixContext.class, Object.class)
                    .newInstance(mWebBridgeCenter, this, mElbeTixContext, mIContainView.getExtraObject());
        }
        catch (Exception e)
        {
            WebLogger.error(TAG, "webEntry create fail:" + e.getMessage());
        }

        // The UI center gets mWebEntry, which may be null if reflection failed.
        mElbeTixUiCenter = new ElbeTixUiCenter((ViewGroup) mElbeTixContext.getRootView(), mIElbeTixRoot.getElbeTixParams(),
                mIElbeTix, mWebEntry);

        //绑定桥梁
        mWebBridgeCenter.onContainCreate();

        mContainId = mElbeTixContext.getWebInitParams().getUrl();
        // Registration happens after all fields are set, so a wrapper found through the manager
        // already has its bridge, view and UI center.
        ElbeTixWrapperManager.INSTANCE.addElbeTixWrapper(mContainId, this);

        // Closes the init span that reportContainInitStart opened above.
        mContainReport.reportContainInitEnd();
    }

    @Override
    public void setWindow(@Nullable String style, @Nullable String screenOrientation, @Nullable String clearHistory)
    {
        if (null != mIElbeTixRoot)
        {
            mIElbeTixRoot.setWindow(style, screenOrientation, clearHistory);
        }
    }

    @NonNull
    @Override
    public ElbeTixParams getElbeTixParams()
    {
        return mIElbeTixRoot.getElbeTixParams();
    }

    @Override
    public void closeLoading()
    {
        // mElbeTixUiCenter is not null-checked here, so this call needs createElbeTix to have run.
        mElbeTixUiCenter.stopLoading();
    }

    @Override
    public void closeWeb()
    {
        // Closing the web does the same as finishElbeTix, which ends loading and finishes the
        // fragment.
        finishElbeTix();
    }

    @Override
    public void showKeyboard(@NonNull KeyboardCallData keyboardCallData, JsCallback jsCallback)
    {
        mElbeTixUiCenter.showKeyBoard(keyboardCallData, jsCallback);
    }

    @Override
    public void setTitle(@NonNull String title)
    {
        mElbeTixUiCenter.setTitle(title);
    }

    @Override
    public void openPicChooseDialog(@Nullable Object jsObj, @Nullable Object iCallbackResultJsBridge, @Nullable String s2)
    {
        mElbeTixUiCenter.openPicChooseDialog(this);
    }

    @Override
    public void reloadElbeTix(@NonNull String s)
    {

    }

    @Override
    public void setShare(@Nullable String shareMenu)
    {
        mElbeTixUiCenter.setShareMenu(shareMenu);
    }

    @Override
    public void setShareClickListener(@NonNull WebCommonTitleBar.OnRightBtnClickListener onRightBtnClickListener)
    {
        if (null != mElbeTixUiCenter)
        {
            mElbeTixUiCenter.setShareClickListener(onRightBtnClickListener);
        }
    }

    @Override
    public void setBackGroundColor(int type)
    {
        // The entry is asked to color its web view, and the root view is colored either way. type
        // is used as an ARGB color int.
        if (null != mWebEntry)
        {
            mWebEntry.requestSetWebViewBackGround(type, this);
        }
        mElbeTixContext.getRootView().setBackgroundColor(type);
    }

    @Override
    public void updateElbeTixCookie(@NotNull List<WebCookieData> cookieDataList)
    {
        // For each cookie entry, the "openkeyOut" value is sent to the page as the
        // "RefreshWebKey_Callback" callback. If the key is absent, put with a null value stores
        // nothing, so the payload is "{}".
        for (WebCookieData webCookieData : cookieDataList)
        {
            String url = webCookieData.getCookieMap().get("openkeyOut");
            JSONObject jsobject = new JSONObject();
            WebLogger.error(TAG, "updateElbeTixCookie: hasKey=" + (url != null));
            try
            {
                jsobject.put("RefreshWebKey_Callback_KEY", url);
            }
            catch (JSONException e)
            {
                WebLogger.error(TAG, "updateElbeTixCookie: ", e);
            }
            mWebBridgeCenter.handleCallback("RefreshWebKey_Callback", jsobject.toString());
        }

        // After the per-entry callbacks, the whole list goes to the entry so it can apply the
        // cookies.
        if (null != mWebEntry)
        {
            mWebEntry.requestUpdateCookie(cookieDataList, this);
        }
    }

    public void tryCloseWebView(String url)
    {
        if (mWebBridgeCenter != null)
        {
            mWebBridgeCenter.tryCloseWebView(url);
        }
    }


    @Override
    public void onContainCreate()
    {
        // Posted to the main thread instead of run inline, so the engine-start mark and the
        // "create" message come after the current call returns.
        MainThreadDispatcher.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                mContainReport.reportContainEngineStartLoad();
                dealLifeCycle("create");
            }
        });
    }

    @Override
    public void onContainResume()
    {
        // The page hears "resume" before the bridge center's own resume handling. Pause uses the
        // same order.
        dealLifeCycle("resume");
        mWebBridgeCenter.onContainResume();
    }

    @Override
    public boolean onContainBackPressed()
    {
        // The bridge center alone decides whether the back press is consumed.
        return mWebBridgeCenter.onContainBackPressed();
    }

    @Override
    public void onContainPause()
    {
        dealLifeCycle("pause");
        mWebBridgeCenter.onContainPause();
    }

    @Override
    public void onContainStop() {
        mWebBridgeCenter.onContainStop();
    }

    @Override
    public void onContainDestroy()
    {
        // "destroy" is sent first, while the container view and bridge are still live, so the page
        // can receive it.
        dealLifeCycle("destroy");

        if (null != mElbeTixUiCenter)
        {
            mElbeTixUiCenter.onElbeTixDestroy();
        }

        if (null != mWebBridgeCenter)
        {
            mWebBridgeCenter.onContainDestroy();
        }
        if (null != eventManager)
        {
            // Destroys the event dispatcher, so activity and permission results sent afterwards go
            // nowhere meaningful.
            eventManager.getEventDispatcher().destroy();
        }
        if (null != mWebEntry)
        {
            mWebEntry.onDestroy();
        }

        // Unregisters only if createElbeTix ran and set the id.
        if (null != mContainId)
        {
            ElbeTixWrapperManager.INSTANCE.removeElbeTixWrapper(mContainId);
        }
    }

    @NotNull
    @Override
    public ResponseModel requestWeb(@NotNull RequestHolder requestHolder)
    {
        // All outgoing requests go through the container view.
        if (null != mIContainView)
        {
            return mIContainView.requestWeb(requestHolder);
        }
        else
        {
            return new ResponseModel();
        }
    }

    private void tryClearCloseConfirm() {
        if (mWebBridgeCenter != null) {
            mWebBridgeCenter.tryClearCloseConfirm();
        }
    }

    @Override
    public boolean dealOnBackPressedReal()//检查是否需要返回
    {
        // 如果有 mWebEntry，交给它的 dealOnBackPressedReal 处理
        if (null != mWebEntry)
        {
            // If the entry invokes this callback, the close button is shown unless the params mark
            // the page as no-cache. It returns null for kotlin Unit because it is called from
            // Java.
            Function0<Unit> closeBtnCallback = new Function0<Unit>() {
                @Override
                public Unit invoke()
                {
                    if (null != mElbeTixUiCenter && !getElbeTixParams().isNoCache())
                    {
                        mElbeTixUiCenter.showCloseBtn(true);
                    }
                    return null;
                }
            };
            // The entry decides whether the back press is handled. Without an entry, false is
            // returned and the back press is not consumed.
            return mWebEntry.dealOnBackPressedReal(closeBtnCallback);
        }
        return false;
    }

    @Override
    public void dispatchActivityOnResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // Only results for the same activity instance the root returns are forwarded, and the
        // comparison is by reference.
        if (activity == mIElbeTix.getActivity())
        {
            eventManager.sendActivityResultEvent(requestCode, resultCode, data);
        }
    }

    @Override
    public void dispatchPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Permission results are forwarded without checking which activity asked for them.
        eventManager.sendPermissionsResultEvent(requestCode, permissions, grantResults);
    }

    @NonNull
    @Override
    public IElbeTix getIElbeTix()
    {
        // Set by createElbeTix.
        return mIElbeTix;
    }

    @Override
    public void handleRequest(RequestModel request)
    {
        // Incoming remote requests are handled by the shared default handler, which receives this
        // wrapper.
        RemoteHandlerDefaults.handleRequest(this, request);
    }

    @Override
    public ResponseModel request(RequestHolder requestHolder)
    {
        // Same as requestWeb, exposed for the remote-call interface.
        return requestWeb(requestHolder);
    }

    @Override
    public void response(ResponseModel responseModel)
    {
        // Responses are likewise passed to the shared default handler.
        RemoteHandlerDefaults.response(this, responseModel);
    }

    @Override
    public void finishElbeTix()
    {
        // Loading is ended before the root finishes the fragment, so the loading UI does not
        // outlive the page.
        if (null != mElbeTixUiCenter)
        {
            mElbeTixUiCenter.onWebLoadingEnd();
        }
        mIElbeTixRoot.finishFragment();
    }

    @Override
    public List<ActivityLifecycleListener> getGlobalProxy()
    {
        // The proxies come from the environment singleton, so every wrapper sees the same list.
        return LibElbeTixEnv.INSTANCE.getGlobalProxy();
    }

    @NonNull
    @Override
    public String getReportData()
    {
        // Returns the collected timings, or an empty string if there is no report.
        if (null != mContainReport)
        {
            return mContainReport.getReportData();
        }
        else
        {
            return "";
        }
    }

    public void reportFragmentOnCreateTime()
    {
        // Marks when the hosting fragment's onCreate ran. It can be called before createElbeTix
        // because the report exists from construction.
        mContainReport.reportFragmentOnCreate();
    }

    public void reportFragmentOnViewCreateTime()
    {
        mContainReport.reportFragmentOnViewCreate();
    }


    /**
     * The internal listener. It turns page events into report marks and is also passed to the
     * bridge center for the commands it handles.
     */
    private IWebEngineLifecycle mIWebEngineLifecycle = new IWebEngineLifecycle()
    {
        @Override
        public void onPageFinished(@Nullable String url)
        {
            WebLogger.info(TAG, "onPageFinished: url=" + url);

            // "onWebViewPageFinish" is sent to the page, with an empty payload, only while the
            // report's getHasCalled is false.
            if (!mContainReport.getHasCalled() && mWebBridgeCenter != null)
            {
                mWebBridgeCenter.callbackToWeb("onWebViewPageFinish", "");
            }
            if (mContainReport == null)
            {
                return;
            }
            mContainReport.reportPageFinished();
        }

        @Override
        public void onPageStarted(@Nullable String url, @Nullable Bitmap icon)
        {
            WebLogger.info(TAG, "onPageStarted: url=" + url);
            if (mContainReport == null)
            {
                return;
            }
            // Records the page-start time in the report.
            mContainReport.reportPageStart();
        }

        @Override
        public void onProgressChanged(int progress)
        {
        }

        @Override
        public void onReceivedError(int errorCode, @Nullable String description, @Nullable String failingUrl)
        {
            WebLogger.info(TAG, "onPageFinished: errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
            if (mContainReport == null)
            {
                return;
            }
            // The report stores the error code of the failed load.
            mContainReport.reportPageErr(errorCode);

        }
    };
}
