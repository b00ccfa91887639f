/*
 * Hosts a Weex page inside a fragment. onCreate reads the page bean, page number and source tag
 * from the arguments. onCreateView binds the views and calls loadPageRightNow, which creates a
 * WXSDKInstance and renders the bundle into a fresh RenderContainer. The current page bean, bundle
 * URL and instance are shared state that refresh, debugRefresh and the error handler rebuild by
 * destroying the instance and re-running initWX. Lifecycle calls are forwarded to the instance and
 * turned into global visibility events. Back first checks the special-channel dialog, then asks
 * the page script, then the page bean, and only then pops the fragment.
 */
package cn.zenrevik.ui.weex.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.image.ImageSettings;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.mod.startheme.base.LazyLoadFragment;
import cn.zenrevik.mod.weex.ass.FileManager;
import cn.zenrevik.mod.weex.moudle.constants.KwWxConstants;
import cn.zenrevik.mod.weex.utils.WxCallBackUtils;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.mod.weex.utils.WxMethodUtils;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.tingshuweb.ui.fragment.TsMainFragment;
import cn.zenrevik.tingshuweb.ui.fragment.TsMineFrgWeex;
import cn.zenrevik.tingshuweb.ui.fragment.TsVipWeexFragment;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import core.app.ui.common.LoginChecker;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.utils.KeyboardUtils;
import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;
import cn.zenrevik.ui.weex.mvp.WxContract;
import cn.zenrevik.ui.weex.mvp.WxPresentImp;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.base.log.Logger;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import common.app.weex.error.WxErrorInfoProvider;
import common.app.ui.dialog.SpecialChannelDialog;

import lib.json.parser.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WxLoadFragment extends LazyLoadFragment implements WxContract.WxFragmentView, Serializable, IWXRenderListener {

    public final String TAG = "WxLoadFragment";

    /**
     * Created anew by pageInit, refresh and debugRefresh, and null until pageInit runs, so every
     * lifecycle forwarder checks it before use.
     */
    protected WXSDKInstance mWXSDKInstance;

    /**
     * Page description taken from the "init" argument; it stays null when that argument is absent.
     */
    protected WxPageInitParaBean mInitBean;
    /**
     * Bean of the page currently rendered, assigned in initWX; after a render error it becomes the
     * error bean, and refresh(null) re-renders whatever it holds.
     */
    protected WxPageInitParaBean mNowPageBean;

    private String mBundleUrl;
    private WxContract.WxPresent mPresent;
    protected KwTitleBar mTitleBar;
    private View flContent;
    private FrameLayout mContainer;

    /**
     * True while the page counts as visible, so viewAppeared and viewDisappeared fire once per
     * change instead of on every Resume or Pause.
     */
    private boolean mCurrentGround;
    private CommonLoadingView mLoadingView;
    /**
     * Value of the "pageNum" argument; when it is above zero, onDestroy decrements the shared Weex
     * fragment count.
     */
    public int wxPageNum;

    public PsrcInfo psrcInfo;
    private SpecialChannelDialog specialChannelDialogContext;
    private String mPSrc;
    private String debugPage;
    /**
     * Lets the first setUserVisibleHint call pass without triggering a resume or pause.
     */
    private boolean inInited = false;

    /**
     * Called from onCreateView after all views are bound, so rendering starts as soon as the view
     * exists; subclasses may override it.
     */
    protected void loadPageRightNow() {
        pageInit(mInitBean);
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Main, mine, VIP and main-tab Weex fragments leave
        // it to the superclass; any other subclass sends it through specialChannelClose and
        // consumes it.
        if (paramInt == 4) {
            if ((!(this instanceof WxLoadMainPageFragment)) && !(this instanceof TsMineFrgWeex) && !(this instanceof TsVipWeexFragment) && !(this instanceof TsMainFragment)) {
                specialChannelClose();
                return true;
            }

        }

        return super.onKeyDown(paramInt, paramKeyEvent);
    }


    /**
     * The dialog's cancel button calls back() directly and skips the dialog check in
     * specialChannelClose; the sure button does nothing here.
     */
    private SpecialChannelDialog.DialogBtnClickListener onDialogBtnClickListener = new SpecialChannelDialog.DialogBtnClickListener() {
        @Override
        public void onCancelClick(Dialog dialog) {
            back();
        }

        @Override
        public void onSureClick(Dialog dialog) {

        }
    };

    /**
     * Stores the presenter and starts it at once; initWX hands it each new instance, so it must be
     * set before the first render.
     */
    @Override
    public void setPresenter(WxContract.WxPresent presenter) {
        mPresent = presenter;
        mPresent.onCreate();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first hint after creation is only recorded; later hints call super.onResume or
        // super.onPause directly, so hiding and showing the fragment act as pause and resume.
        if (!inInited) {
            inInited = true;
            return;
        }
        if (isVisibleToUser) {
            super.onResume();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("init");
            if (serializable != null) {
                mInitBean = (WxPageInitParaBean) serializable;
                // A non-empty background colour marks the fragment as clean, which makes
                // onCreateView drop the content background so the page colour shows through.
                if (!TextUtils.isEmpty(mInitBean.getBackgroundColor()))
                    isCleanFrg = true;
            }

            mPSrc = bundle.getString("pSrc");
            wxPageNum = bundle.getInt("pageNum");
        }
        new WxPresentImp(this);
        // Shared dialog helper; onViewCreated attaches this fragment to it, and its isShowing and
        // canHandleBack decide whether back is swallowed.
        specialChannelDialogContext = SpecialChannelDialog.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commen, container, false);

        mContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        flContent = view.findViewById(R.id.fl_content);

        if (isCleanFrg) {
            flContent.setBackground(null);
        }

        mTitleBar = (KwTitleBar) view.findViewById(R.id.kt_header);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.kw_title_bar_bg));
        mTitleBar.setLeftIcon(R.drawable.nav_back_up_2x_black);
        mLoadingView = (CommonLoadingView) view.findViewById(R.id.wx_loading);
        // Must run after the loading view, container and title bar are bound, because pageInit and
        // initUI use all three.
        loadPageRightNow();
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the track params drops the entries added in initWX, including this fragment
        // under "WxFragment", before the instance is destroyed.
        if (mWXSDKInstance != null) {
            if (mWXSDKInstance.getUserTrackParams() != null) {
                mWXSDKInstance.getUserTrackParams().clear();
            }

            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresent != null) {
            mPresent.onDestroy();
        }
        KeyboardUtils.hideKeyboard(getActivity().getCurrentFocus());
        // Only fragments opened with a positive page number take part in the shared Weex fragment
        // count.
        if (wxPageNum > 0)
            KwWxConstants.reduceWxFragmentNum();
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Pause and Resume are the base class hooks; both forward to the instance and fire the
     * visibility event only when mCurrentGround actually changes.
     */
    @Override
    public void Pause() {
        super.Pause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
            if (mCurrentGround) {
                sendLifeGlobal("viewDisappeared");
                mCurrentGround = false;
            }
        }
    }

    @Override
    public void Resume() {
        super.Resume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
            if (!mCurrentGround) {
                sendLifeGlobal("viewAppeared");
                mCurrentGround = true;
            }
        }
        // Lets the special-channel dialog react when the page comes back to the front.
        if (specialChannelDialogContext != null)
            specialChannelDialogContext.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreate, so the dialog helper already exists; its cancel button is routed to
        // back().
        specialChannelDialogContext.attach(this);
        specialChannelDialogContext.setDialogBtnClickListener(onDialogBtnClickListener);
    }

    /**
     * 开始加载页面
     */
    public void pageInit(WxPageInitParaBean bean) {
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.onActivityCreate();
        showLoading(bean.isShowLoading());
        initWX(bean, false);
        initUI();
    }

    private KwTitleBar.OnBackClickListener getLeftClickLister() {
        return new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                specialChannelClose();
            }
        };
    }

    /**
     * Back is dropped here while the dialog is showing and reports that it can handle back;
     * otherwise back() runs.
     */
    public void specialChannelClose() {
        if (specialChannelDialogContext != null) {
            if (specialChannelDialogContext.isShowing() && specialChannelDialogContext.canHandleBack())
                return;
        }
        back();
    }


    /**
     * The page script gets the first say through kwNavigator.jsDealLeftClick and returning true
     * stops here. Next, a bean that asks for a back callback also stops here. Only otherwise does
     * the page receive viewWillDisappear and the navigator pop.
     */
    private void back() {
        if (mWXSDKInstance != null) {
            Object result = WxMethodUtils.callModuleMethodNoArgs(mWXSDKInstance, "kwNavigator", "jsDealLeftClick");
            if (result instanceof Boolean) {
                if ((Boolean) result == true) {
                    return;
                }
            }
        }

        // Example: a bean with isIsRunBackCallback true and a script returning false leaves the
        // fragment on screen.
        if (mNowPageBean != null && mNowPageBean.isIsRunBackCallback())
            return;


        WxCallBackUtils.globalLifeCallBack(mWXSDKInstance, "viewWillDisappear", "");
        FragmentNavigator.getInstance().back();
    }

    /**
     * Forwards the title bar's right tap to the page script's jsDealRightClick in the kwNavigator
     * module.
     */
    private KwTitleBar.OnRightClickListener getRightClickLister() {
        return new KwTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                Object result = WxMethodUtils.callModuleMethodNoArgs(mWXSDKInstance, "kwNavigator", "jsDealRightClick");
                if (result instanceof Boolean) {
                    if ((Boolean) result == true) {

                    }
                }

            }
        };
    }

    /**
     * Applies mNowPageBean to the native chrome: title and back icon, container colour, swipe-back
     * and click blocking for popups. Nothing changes when no page has been rendered yet.
     */
    private void initUI() {
        mTitleBar.setBackListener(getLeftClickLister());
        mTitleBar.setRightListener(getRightClickLister());
        if (mNowPageBean != null) {
            if (mNowPageBean.isNavShow()) {
                mTitleBar.setMainTitle(mNowPageBean.getNavTitle());
                if (!mNowPageBean.isCanBack())
                    mTitleBar.getLeftIcoBtn().setVisibility(View.GONE);
                mTitleBar.setVisibility(View.VISIBLE);
            } else
                mTitleBar.setVisibility(View.GONE);

            try {
                String bgColor = mNowPageBean.getBackgroundColor();
                // Color.parseColor throws IllegalArgumentException on an unknown string such as
                // "red1"; the catch swallows it and keeps the old background.
                if (!TextUtils.isEmpty(bgColor))
                    mContainer.setBackgroundColor(Color.parseColor(bgColor));
            } catch (Exception e) {

            }

            // Swipe-back follows the bean's gesture flag, the same flag isNeedSwipeBack reports.
            setSwipeBackEnable2Wx(mNowPageBean.isGesBack());

            // For popup pages the content layer is made clickable so it consumes touches.
            if ("POP".equals(mNowPageBean.getType())) {
                flContent.setClickable(true);
            }
        }
    }


    /**
     * Its top button retries with refresh(null) and first asks LoginChecker to confirm the
     * connection while the wifi state is unknown; with no network at all it only shows a toast.
     */
    public View createOnlyWifiView() {
        View res = getActivity().getLayoutInflater().inflate(R.layout.online_tip_view, null, false);
        KwTipView error = res.findViewById(R.id.kw_tip_view);
        error.showTip(R.drawable.net_unavailable, R.string.list_onlywifi, -1,
                R.string.set_net_connection, -1);
        error.setOnButtonClickListener(new KwTipView.OnButtonClickListener() {
            @Override
            public void onTopButtonClick(View view) {
                if (NetworkStateUtil.isNetworkAvailable()) {
                    if (NetworkStateUtil.isWifiUnknown()) {
                        LoginChecker.checkNetwork(getActivity(), new ConnectCallback() {
                            @Override
                            public void onClickConnect() {
                                refresh(null);
                            }
                        });
                    } else {
                        refresh(null);
                    }
                } else {
                    ToastUtils.show(getString(R.string.network_no_available));
                }
            }

            @Override
            public void onBottomButtonClick(View view) {

            }
        });
        return res;
    }

    /**
     * When the wifi state is unknown, replaces the Weex container with the tip view, hides loading
     * and returns true; otherwise it changes nothing.
     */
    private boolean showWifiOnly() {
        if (NetworkStateUtil.isWifiUnknown()) {
            View wxTipView = createOnlyWifiView();
            mContainer.removeAllViews();
            mContainer.addView(wxTipView);
            showLoading(false);
            return true;
        }
        return false;
    }

    /**
     * Null beans are ignored. Each call drops the old RenderContainer and attaches a new one to
     * the current instance. It then builds the "kweex" options the page reads and renders.
     */
    private void initWX(WxPageInitParaBean bean, boolean isFromError) {
        if (bean == null) return;
        mContainer.removeAllViews();
        RenderContainer container = new RenderContainer(getActivity());
        mWXSDKInstance.setRenderContainer(container);
        mWXSDKInstance.registerRenderListener(this);
        mWXSDKInstance.setTrackComponent(true);
        mContainer.addView(container);

        // FileManager maps the bean's page name to the location that is actually rendered and
        // stored as mBundleUrl.
        String page = FileManager.getPage(bean.getPage());

        try {
            if (!TextUtils.isEmpty(page)) {
                // Keeps the file name of the last real page, so ".../pages/detail.js" gives
                // "detail.js", and a path with no slash is kept whole. The 404 and network error
                // pages are skipped so debugRefresh reloads the page that failed.
                int posntmp = page.lastIndexOf("/");
                String tmp = page.substring(posntmp + 1);
                if (!"404.js".equalsIgnoreCase(tmp) && !"network.js".equalsIgnoreCase(tmp)) {
                    Logger.debug("WxLoadFragment", "debugPage" + debugPage);
                    debugPage = tmp;
                }
            }
        } catch (Exception e) {
        }

        Logger.debug("WxLoadFragment", page);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> kweexMap = WxDataUtil.getCommentConfig();
        kweexMap.put("psrc", TextUtils.isEmpty(mPSrc) ? "" : mPSrc);
        kweexMap.put("lcn", PsrcUtils.get(psrcInfo).getLcn());
        kweexMap.put("libPath", PsrcUtils.get(psrcInfo).getLibPath());
        kweexMap.put("urlParam", TextUtils.isEmpty(bean.getParams()) ? "" : bean.getParams());
        // Serialised before mNowPageBean is reassigned below, so it holds the page shown before
        // this render, or an empty string on the first load.
        kweexMap.put("refreshPage", mNowPageBean == null ? "" : JsonUtils.toJson(mNowPageBean));
        kweexMap.put("scale", DisplayUtils.scale);
        kweexMap.put("title_dp", BaseFragment.TITLE_BAR_DP);
        // Mini player panel height converted from pixels to dp.
        kweexMap.put("play_tab_dp", DensityUtil.pxToDp(App.getInstance().getResources().getDimensionPixelOffset(R.dimen.mini_playcontrol_panel_height)));
        kweexMap.put("screenWidth", DisplayUtils.screenWidth);
        kweexMap.put("screenHeight", DisplayUtils.screenHeight);


        options.put("kweex", kweexMap);
        options.put("bundleUrl", page);
        mBundleUrl = page;
        // From here on, refresh, back handling and initUI all work on this bean.
        mNowPageBean = bean;
        jump2WxPage(page, options);
        if (!TextUtils.isEmpty(mPSrc))
            mWXSDKInstance.addUserTrackParameter("pSrc", mPSrc);
        mWXSDKInstance.addUserTrackParameter("pageNum", wxPageNum);
        // These parameters are cleared again in onDestroyView.
        mWXSDKInstance.addUserTrackParameter("WxFragment", this);

        // The presenter is given every new instance, because refresh and debugRefresh replace it.
        mPresent.setWxInstance(mWXSDKInstance);
    }

    /**
     * Reloads the last recorded page file from another root. For example, root "/sdcard/dev/" and
     * debugPage "detail.js" give "/sdcard/dev/js/pages/detail.js". mNowPageBean must already be
     * set.
     */
    public void debugRefresh(String rootPathName) {
        if (mWXSDKInstance != null) {
            try {
                mWXSDKInstance.onActivityDestroy();
                mWXSDKInstance = null;
            } catch (Exception e) {

            }
        }
        mNowPageBean.setPage(rootPathName + "js/pages/" + debugPage);
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.onActivityCreate();
        initWX(mNowPageBean, false);
    }


    /**
     * URLs starting with "wx" are read as file or asset text and rendered from that template;
     * anything else is fetched by the SDK from the URL. Both use asynchronous append rendering.
     */
    private void jump2WxPage(String url, Map<String, Object> options) {
        mWXSDKInstance.setBundleUrl(url);
        if (url.startsWith("wx")) {
            String template = WXFileUtils.loadFileOrAsset(url, getActivity());
            mWXSDKInstance.render(getActivity().getPackageName(), template, options, null, WXRenderStrategy.APPEND_ASYNC);
        } else {
            mWXSDKInstance.renderByUrl(getActivity().getPackageName(), url, options, "", WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Ignored before the view exists, for an empty colour, and for a string parseColor rejects.
     */
    public void setContainerBackgroundColor(String bgColor) {
        try {
            if (mContainer != null && !TextUtils.isEmpty(bgColor))
                mContainer.setBackgroundColor(Color.parseColor(bgColor));
        } catch (Exception e) {

        }
    }


    /**
     * Framework and empty-bundle errors render the error bean directly. Code "-1001" goes through
     * refresh, which builds a new instance and copies the current nav visibility onto the error
     * bean. Either way mNowPageBean becomes the error bean, so a later refresh(null) shows the
     * error page again.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        showLoading(false);
        if (WXErrorCode.WX_ERR_JS_FRAMEWORK.getErrorCode().equalsIgnoreCase(errCode) || WXErrorCode.WX_ERR_JS_REINIT_FRAMEWORK.getErrorCode().equalsIgnoreCase(errCode) || WXErrorCode.WX_ERR_JSBUNDLE_EMPTY.getErrorCode().equals(errCode)) {
            initWX(WxDataUtil.buildWxErrorInfo(WxErrorInfoProvider.getErrorInfo(), mNowPageBean.isNavShow()), true);
        } else if ("-1001".equalsIgnoreCase(errCode)) {
            refresh(WxDataUtil.buildWxErrorInfo(WxErrorInfoProvider.getErrorInfo(), mNowPageBean.isNavShow()));
        }


        // With the weex_debug setting on, the raw message is shown in a dialog whose button copies
        // it to the clipboard.
        boolean status = ConfigStore.getBoolean("tingshu_setting", "weex_debug", false);
        if (status) {
            if (getContext() == null)
                return;

            KwDialog kwDialog = new KwDialog(getContext());
            kwDialog.setMessage(msg);
            kwDialog.setCancelBtn("复制错误", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity instance = MainActivity.getInstance();
                    if (instance != null) {
                        ClipboardManager clipboardManager = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Depending on ImageSettings.supportsClipData the message is copied as
                        // ClipData or as plain text, both through the clipboard monitor wrapper.
                        if (ImageSettings.supportsClipData())
                            ClipboardMonitor.setPrimaryClip(clipboardManager,ClipData.newPlainText("info", msg));
                        else
                            ClipboardMonitor.setText(clipboardManager,msg);
                    }
                    EventCollector.getInstance().onViewClicked(v);
                }
            });
            kwDialog.show();
        }
    }

    @Override
    public void packUpdate() {

    }

    /**
     * Always destroys the old instance and builds a new one. A non-null bean replaces the page but
     * inherits the current nav visibility. If mNowPageBean is null, initWX gets null and nothing
     * renders, even for a non-null bean.
     */
    @Override
    public void refresh(WxPageInitParaBean bean) {
        if (mWXSDKInstance != null) {
            try {
                mWXSDKInstance.onActivityDestroy();
                mWXSDKInstance = null;
            } catch (Exception e) {

            }
        }

        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.onActivityCreate();
        if (bean != null && mNowPageBean != null) {
            bean.setNavShow(mNowPageBean.isNavShow());
            initWX(bean, false);
            return;
        }

        initWX(mNowPageBean, false);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Tells the page it will appear, with its bundleUrl added by sendLifeGlobal.
        sendLifeGlobal("viewWillAppear", null);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    /**
     * Text wins over icon: when both are given, only the cancel text is applied.
     */
    public void setLeftIconInfo(String cancelText, String leftIconUrl) {
        if (mTitleBar != null) {
            if (!TextUtils.isEmpty(cancelText)) {
                mTitleBar.setCancelText(cancelText);
            } else if (!TextUtils.isEmpty(leftIconUrl)) {
                mTitleBar.getLeftIcoBtn().setVisibility(View.VISIBLE);
                mTitleBar.setLeftIconOnline(leftIconUrl);
            }
        }
    }

    /**
     * Same rule as the left side: right text wins over the icon URL.
     */
    public void setRightIconInfo(String rightText, String rightIconUrl) {
        if (mTitleBar != null) {
            if (!TextUtils.isEmpty(rightText)) {
                mTitleBar.setRightTextBtn(rightText);
            } else if (!TextUtils.isEmpty(rightIconUrl)) {
                mTitleBar.getRightIcoBtn().setVisibility(View.VISIBLE);
                mTitleBar.setRightIconOnline(rightIconUrl);
            }
        }
    }

    /**
     * visible is unboxed, so a null value throws.
     */
    public void setTitleBarState(String title, Boolean visible) {
        if (mTitleBar != null) {
            mTitleBar.setMainTitle(title);
            if (visible) {
                mTitleBar.setVisibility(View.VISIBLE);
            } else {
                mTitleBar.setVisibility(View.GONE);
            }
        }
    }

    public void setSwipeBackEnable2Wx(boolean swipeBackEnable) {
        setSwipeBackEnable(swipeBackEnable);
    }

    public void showLoading(boolean isShow) {
        if (mLoadingView != null) {
            if (isShow) {
                mLoadingView.setTextMessage(getString(R.string.loading));
                mLoadingView.setVisibility(View.VISIBLE);
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    public void setSpecialChannelDialogEnable(boolean enable) {
        if (specialChannelDialogContext != null) {
            this.specialChannelDialogContext.setEnable(enable);
        }
    }

    private void sendLifeGlobal(String evtName) {
        if (mWXSDKInstance == null) {
            return;
        }
        mWXSDKInstance.fireGlobalEventCallback(evtName, null);
    }

    /**
     * Adds the current bundleUrl to every event and creates the map when params is null; the
     * one-argument form above sends no params.
     */
    private void sendLifeGlobal(String evtName, Map<String, Object> params) {
        if (mWXSDKInstance == null) {
            return;
        }
        if (params == null)
            params = new HashMap<>();

        params.put("bundleUrl", mBundleUrl);
        mWXSDKInstance.fireGlobalEventCallback(evtName, params);
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    /**
     * Once a page has been rendered, its gesture flag decides swipe-back instead of the default.
     */
    @Override
    public boolean isNeedSwipeBack() {
        if (mNowPageBean != null)
            return mNowPageBean.isGesBack();

        return super.isNeedSwipeBack();
    }
}
