/*
 * Adds a load pipeline and an HTTP round trip for the member pages to the base fragment.
 * executeInOnCreateView shows the loading view, calls executeInBackground, then posts a success,
 * empty or failure view, wiring the KwTitleBar found in the success view. startIHttpRequest sends
 * a GET with this fragment as callback. IHttpNotifyFinish decodes the body with LoginChecker,
 * parses it with MapParser and hands the map to the subclass's requestDate. Failures show a toast
 * and, for the "requestEmail" type, send a register log. A lazily built progress dialog is shown
 * by showProcess and cancelled by hideProcess, including on failure and on destroy.
 */
package cn.zenrevik.ui.userinfo.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.MapParser;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.online.common.FragmentState;
import cn.zenrevik.ui.userinfo.helper.AgainCodeTimer;
import cn.zenrevik.ui.userinfo.fragment.register.EmailRegisterFinishFragment;
import cn.zenrevik.ui.userinfo.fragment.register.UserInfoEditFragement;
import com.lordaren.modular.common.base.util.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import lib.core.base.http.HttpCallback;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;
import lib.core.base.log.ErrorReporter;
import app.core.base.log.LogType;
import app.core.base.log.Logger;
import app.core.message.observer.ObserverManager;
import lib.core.util.codec.LoginChecker;

import java.util.Map;

public abstract class UserInfoLocalFragment<T> extends UserInfoBaseFragment<T> implements
        HttpCallback, RadioGroup.OnCheckedChangeListener,TextWatcher, View.OnClickListener {
    /**
     * Built once by showProcess and reused; hideProcess cancels it but keeps the instance.
     */
    private Dialog ProgressDialog;//进度条对话框
    /**
     * Compared with "requestEmail" to decide whether failures are logged. The same-named parameter
     * of startIHttpRequest shadows it, so only setUrlType changes it.
     */
    protected String urlType;
    /**
     * 初始化的状态
     */
    private FragmentState mInitFragmentState;
    /**
     * The default returns null, which the pipeline treats as success with null data. Throwing
     * EmptyDataException gives the empty view, and any other exception gives the failure view.
     */
    protected T executeInBackground() throws Exception {
        return null;
    }

    @Override
    protected boolean isPreloadInViewPager() {
        // Inside a ViewPager, loading waits until the page first becomes visible.
        return false;
    }

    /** 实现类可以重写它，提供标题栏的事件 */
    protected void setupTitleBar(KwTitleBar titleBar) {
    }

    /**
     * 标题setTitle
     */
    protected abstract String setTitle();

    protected void setTitleOnBackClickListener(){
    }

    /**
     * 提示消息
     * @param title
     */
    public static void InitDialog(String title) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        final MainActivity mainActivity = MainActivity.getInstance();
        final KwDialog dialog = new KwDialog(mainActivity, -1);
        dialog.setTitle(title);
        dialog.setNoContentView();
        dialog.setOkBtn(R.string.alert_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same guards as the static version; the confirm button runs only the given listener, and a
     * cancel button with a null listener is added.
     */
    protected void InitDialog(String title, String okBtn, final View.OnClickListener listener) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }

        final MainActivity mainActivity = MainActivity.getInstance();
        final KwDialog dialog = new KwDialog(mainActivity, -1);
        dialog.setTitle(title);
        dialog.setNoContentView();
        dialog.setOkBtn(okBtn, listener);
        dialog.setCancelBtn(R.string.alert_cancel, null);

        dialog.show();
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    @Override
    protected void executeInOnCreateView() {
        Logger.debug(TAG, mSimpleName + " [executeInOnCreateView]");

        // The outer task does the loading work. The two posted tasks bracket it, showing the
        // loading view before and the result view after. Each checks isFragmentAlive again,
        // because the fragment may be gone by the time it runs.
        TaskExecutor.execute(TaskExecutor.ThreadMode.IMMEDIATELY, new ObserverManager.Task() {
            @Override
            public void call() {
                ObserverManager.getInstance().post(new ObserverManager.Task() {
                    @Override
                    public void call() {
                        if (isFragmentAlive()) {
                            View loadingView = onCreateLoadingView(UserInfoLocalFragment.this.getInflater(), getContentContainer());
                            showContentView(loadingView, FragmentState.LOADING);
                        }
                    }
                });

                FragmentState status = FragmentState.SUCCESS;
                T data = null;
                try {
                    data = executeInBackground();
                } catch (EmptyDataException e) {
                    status = FragmentState.EMPTY;
                } catch (Exception e) {
                    e.printStackTrace();
                    status = FragmentState.FAILURE;
                }
                // Final copies so the posted anonymous task can read them.
                final FragmentState finalStatus = status;
                final T finaldata = data;

                ObserverManager.getInstance().post(new ObserverManager.Task() {
                    @Override
                    public void call() {
                        if (isFragmentAlive()) {
                            View contentView = null;
                            if (finalStatus == FragmentState.SUCCESS) {
                                contentView = onCreateContentView(getInflater(), getContentContainer(), finaldata);
                                // A null content view trips the assertion and returns before
                                // showContentView, so the loading view stays on screen.
                                if (contentView == null) {
                                    Assertions.check(false, mSimpleName + " [onCreateContentView] return null");
                                    return;
                                }


                                // Precondition: every success view contains a KwTitleBar with id
                                // mine_header, which the next lines use directly.
                                KwTitleBar titleBar = contentView.findViewById(R.id.mine_header);
                                // The fragment on top of the navigator's stack picks the back
                                // behaviour. Over UserInfoEditFragement, back does nothing. Over
                                // EmailRegisterFinishFragment, it calls the
                                // setTitleOnBackClickListener hook. Otherwise it calls the
                                // navigator's back.
                                final Fragment fragment=FragmentNavigator.getInstance().getTopFragment();
                                if (fragment instanceof UserInfoEditFragement){
                                    titleBar.setMainTitle(setTitle()).
                                            setBackListener(new KwTitleBar.OnBackClickListener() {
                                                @Override
                                                public void onBackStack() {
                                                }
                                            });
                                }else{
                                    titleBar.setMainTitle(setTitle()).
                                            setBackListener(new KwTitleBar.OnBackClickListener() {
                                                @Override
                                                public void onBackStack() {
                                                    if (fragment instanceof EmailRegisterFinishFragment)
                                                        setTitleOnBackClickListener();
                                                    else
                                                        FragmentNavigator.getInstance().back();
                                                }
                                            });
                                }



                                // On API 19 and above the title bar gets top padding from
                                // addViewPaddingTop, but only once the fragment has a root view.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    if (getView()!=null&&titleBar!=null)
                                        addViewPaddingTop(titleBar);
                                }
                                // Runs after the default title and back listener are set, so an
                                // override can replace them.
                                setupTitleBar(titleBar);
                            } else if (finalStatus == FragmentState.EMPTY) {
                                contentView = onCreateEmptyView(getInflater(), getContentContainer());
                            } else {
                                contentView = onCreateFailureView(getInflater(), getContentContainer());
                            }
                            showContentView(contentView, finalStatus);
                        }
                    }
                });
            }
        });
    }


    /**
     * 上报注册失败日志
     * @param urlType   请求类型
     * @param failedMsg 失败信息
     */
    public static void sendRegisterFailLog(String urlType, String failedMsg, int errorCode, HttpResponse response) {
        if (TextUtils.isEmpty(failedMsg)) {
            failedMsg = "empty";
        }
        int statusCode = 0;
        if (response != null) {
            statusCode = response.statusCode;
        }
        Logger.sendLog(LogType.LogCategory.REGISTER.name(), "REGISTERTYPE:" + urlType
                + "|HTTPCODE:" + statusCode
                + "|JSON:" + failedMsg, errorCode);
    }

    /**
     * 由子类实现
     */
    protected abstract Map<String, String> requestDate(Map<String, String> mData);

    /**
     * http请求方式
     */
    protected void startIHttpRequest(String urlType) {
        // The parameter is the request URL, and null sends nothing. With a 20000 ms timeout and
        // this fragment as callback, the outcome arrives through IHttpNotifyFinish or
        // IHttpNotifyFailed.
        if (urlType != null) {
            Logger.info("UserInfoBaseFragment", "begin handle url:" + urlType);
            HttpRequest mHttpAction = new HttpRequest();
            mHttpAction.setTimeout(20000L);
            mHttpAction.asyncGet(urlType, this);
        }
    }

    @Override
    public void IHttpNotifyFailed(HttpRequest action, HttpResponse response) {
        onCreateFailureView(getInflater(), null);
        ToastUtils.show("请求失败,请稍后再试");
        ErrorReporter.report(response.getData(), "REGTYPE:EMAIL");
        hideProcess();
        if ("requestEmail".equals(urlType)) {
            sendRegisterFailLog(urlType, null, 8, response);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
    }

    /**
     * Does nothing when the dialog was never built.
     */
    protected final void hideProcess() {
        if (ProgressDialog != null) {
            ProgressDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click hides the soft keyboard first; subclasses that override onClick keep this
        // only by calling super.
        if (MainActivity.getInstance() != null) {
            KeyboardUtils.hideSoftInputForActivity(MainActivity.getInstance());
        }
        EventCollector.getInstance().onViewClicked(v);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed; every other key returns false and is left to other handlers.
        if (keyCode== KeyEvent.KEYCODE_MENU){
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Any exception while closing the dialog is swallowed, so super.onDestroy still runs.
        try {
            hideProcess();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void Pause() {
        super.Pause();
        // Stops the shared AgainCodeTimer whenever this page pauses.
        AgainCodeTimer.getInstance().cancel();
    }

    protected final void showProcess(String msg) {
        Activity act = MainActivity.getInstance();
        if (act == null || act.isFinishing()) {
            return;
        }
        // Built only once, as a transparent, undimmed window that ignores outside touches. If
        // building throws, the field goes back to null so the next call tries again.
        if (ProgressDialog == null) {
            try {
                ProgressDialog = new ReportDialog(act);
                ProgressDialog.setContentView(R.layout.layout_loading);
                Window window = ProgressDialog.getWindow();
                ProgressDialog.setCanceledOnTouchOutside(false);
                if(window != null) {
                    window.setDimAmount(0f);
                    window.setBackgroundDrawableResource(R.color.transparent);
                }
            } catch (Exception e) {
                ProgressDialog = null;
                e.printStackTrace();
            }
        }

        // The message is set on every call, so one dialog can show different texts; the layout
        // must hold a CommonLoadingView with id view_loading.
        if (ProgressDialog != null) {
            Window window = ProgressDialog.getWindow();
            if(window != null) {
                View rootView = window.getDecorView();
                CommonLoadingView view = rootView.findViewById(R.id.view_loading);
                view.setTextMessage(msg);
            }
            ProgressDialog.show();
        }
    }


    @Override
    public void IHttpNotifyProgress(HttpRequest action, int totalsize, int currentsize, byte[] data, int datalen) {

    }

    @Override
    public void IHttpNotifyFinish(HttpRequest action, HttpResponse response) {
        // A null body shows no toast and only logs, with code 900 for "requestEmail". A body that
        // LoginChecker.decode turns into empty text gets a toast and the same code.
        if(response.getData() != null){
            String data = LoginChecker.decode(response.getData());
            if(TextUtils.isEmpty(data)){
                ToastUtils.show("请求失败,请稍后再试");
                if ("requestEmail".equals(urlType)) {
                    sendRegisterFailLog(urlType, "sx decode error :: ", 900, response);
                }
                return;
            }
            Map<String,String> mData;

                // Only CR LF pairs are removed before parsing; a lone CR or LF stays. A null map
                // never reaches requestDate and is logged with the decoded text as its message.
                mData = MapParser.parse(data.replaceAll("\r\n", ""));
                if (mData != null){
                    requestDate(mData);
                }else{
                    if ("requestEmail".equals(urlType)) {
                        sendRegisterFailLog(urlType, data, 900, response);
                    }
                }
        } else {
            if ("requestEmail".equals(urlType)) {
                sendRegisterFailLog(urlType, "IHttpNotifyFinish is empty", 900, response);
            }
        }
    }

    @Override
    public void IHttpNotifyStart(HttpRequest action, int totalsize, HttpResponse response) {
    }



    @Override
    public View onCreateEmptyView(LayoutInflater inflater, ViewGroup container) {
        View emptyView = inflater.inflate(R.layout.online_tip_view, container, false);
        final KwTipView tipView = emptyView.findViewById(R.id.kw_tip_view);
        tipView.showTip(R.drawable.list_empty, R.string.list_empty, -1, -1, -1);
        return emptyView;
    }


    @Override
    public View onCreateFailureView(LayoutInflater inflater, ViewGroup container) {
        View emptyView = inflater.inflate(R.layout.online_tip_view, container, false);
        final KwTipView tipView = emptyView.findViewById(R.id.kw_tip_view);
        tipView.showTip(R.drawable.net_unavailable, R.string.ksing_local_fail, -1, -1, -1);
        return emptyView;
    }

    /**
     * The TextWatcher callbacks are empty, so subclasses override only the ones they need.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
