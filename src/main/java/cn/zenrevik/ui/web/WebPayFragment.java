/*
 * Hosts a payment web page in a WebView and acts on the payment results that arrive through
 * observers. Callers set the URL, title, charge data and music or album lists through the setters
 * before the view is created. onCreateView copies those values into the JavaScript bridge object,
 * registers it on the WebView, and loads the page or shows a network tip depending on
 * connectivity. The pay observers attached in onCreate react to pay-finished events by granting
 * permissions, starting downloads or starting playback according to the charge type, and onDestroy
 * detaches them and tears down the bridge and WebView. File-upload requests from the page go out
 * as a chooser intent whose result comes back in onActivityResult and is passed to the stored
 * upload callback.
 */
package cn.zenrevik.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.WebWindow;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.core.observers.PayObserver;
import cn.zenrevik.core.observers.adapter.PayObserverAdapter;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.player.App;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.fragment.LoginGuard;
import core.app.ui.common.LoginChecker;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.utils.KwJavaScriptInterfaceEx;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.qqlive.module.videoreport.inject.webview.jsinject.JsInjector;

import app.core.common.log.LogReporter;
import app.core.base.log.LogType;
import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.core.mod.download.DownloadManager;
import app.main.mod.vip.PayTypes;
import app.core.mod.pay.PayReporter;
import modules.app.mod.pay.state.PayStateManager;
import app.core.control.permission.PlayPermission;
import app.core.mod.pay.PlayerStatus;
import app.core.mod.pay.play.PlayControl;
import app.core.mod.pay.task.DownloadQueue;
import modules.app.mod.pay.manager.PayManager;
import app.core.stats.event.pay.PayAction;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Implements WebWindow so the bridge can reach back for the activity, WebView, title and commands,
 * WebLoadObserver so the page can show or hide the loading view, and the tip view listener for the
 * retry and network buttons.
 */
@SuppressLint("NewApi")
public class WebPayFragment extends BaseFragment implements WebWindow, WebLoadObserver, KwTipView.OnButtonClickListener {
    /**
     * Request code for the upload chooser; onActivityResult only delivers a file to the page for
     * this code.
     */
    public static final int FILECHOOSER_RESULTCODE = 1011;
    private static final String TAG = "WebPayFragment";
	public static final String Tag = "WebPayFragment";
    
    /**
     * Initial page address; loadUrl(String) replaces it when a pay observer pushes a new http or
     * https URL, and PayReporter receives whatever value it holds at report time.
     */
    private String url = null;
    private String title = null;
    
    /**
     * Charge context for this page; both pay-finished callbacks switch on its charge type, and
     * when it is null they only reset the play-control state.
     */
    public MusicChargeData musicData; 
    
    private WebView webView = null; 
    
    private View loadingView = null;
    private KwTitleBar mTitleBar; // 标题栏
    public static int fTagIndex = 0;
    
    private KwTipView mKwTipView; // 断网照片
    /**
     * These purchase fields reach the bridge only in onCreateView, and only when non-null (lists
     * also non-empty), so they must be set before the view is created.
     */
    public boolean isAlbumBuy;
    public List<Music> payPlayMusics;
    public List<Music> payDownloadMusics;
    public List<Music> payVipDownloadMusics;
    public List<Music> payVipPlayMusics;
    public PayTypes.VipAction downloadActionType;
    public PayTypes.VipAction playActionType;
    public List<AlbumInfo> payAlbumInfos;
    /**
     * Stays true until the title-bar back button leaves the page; onDestroy sends the type-3
     * report only while it is still true, so a title-bar exit sends the type-1 report instead of
     * both.
     */
    private boolean feedWebView = true;
    private String pagePsrc;
    
    private KwJavaScriptInterfaceEx jsInterface;

    /**
     * Indexed by the charge data's _maxCount, so index 0 is auto and 4 is lossless;
     * downloadSingMusic checks the 0 to 4 range, while downloadBatchMusic indexes directly and
     * needs a caller to pass a value in that range.
     */
    private static final DownloadProxy.Quality[] QUALITYS = new DownloadProxy.Quality[] {
            DownloadProxy.Quality.Q_AUTO, DownloadProxy.Quality.Q_LOW, DownloadProxy.Quality.Q_HIGH,
            DownloadProxy.Quality.Q_PERFECT, DownloadProxy.Quality.Q_LOSSLESS };
    
    /**
     * Forwards each login result to the page as "1" for success or "0" for failure; nothing is
     * sent while the bridge is null, before view creation or after onDestroy.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver(){
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean loginResult, String checkCode, String uid) {
           if(jsInterface!=null){
               if(loginResult){
                   jsInterface.refreshWebLoginMsg("1");
               }else{
                   jsInterface.refreshWebLoginMsg("0");
               }
           }
        };
    };
    
    /**
     * Pay events are broadcast to every attached observer, so each callback here reads the
     * fragment's own charge data and album list to decide what to do.
     */
    private PayObserver kwPayObserver = new PayObserverAdapter() {
        @Override
        public void onPayUrl(String msg) {
            // Only the top fragment reacts, so a pay page lower in the back stack does not
            // navigate on a URL meant for another page.
            if (FragmentNavigator.getInstance().getTopFragment() != WebPayFragment.this) {
                return;
            }
            if (!TextUtils.isEmpty(msg)) {
                if (msg.toLowerCase().startsWith("http://") || msg.toLowerCase().startsWith("https://")) {
                    doRefresh(msg);
                }
            }

        }

        @Override
        public void onAlbumPayFinish(List<AlbumInfo> listInfo, String msg) {
            // Acts only when this page was opened for an album purchase, that is, with a non-empty
            // album list.
            if (payAlbumInfos != null && payAlbumInfos.size() > 0) {
                if (jsInterface != null) {
                    jsInterface.isVipPayFinished();
                }
            }
        }

        @Override
        public void onVipPayFinish(String url) {
			// Play control and player status are reset for every VIP payment, whether or not this
			// page has charge data.
			PlayControl.getInstance().onVipPaid();
			PlayControl.getInstance().setState(PlayControl.DEFAULT_STATE);
			PlayerStatus.state = 1;
			PlayerStatus.update(0);
            if (musicData != null) {

                switch (musicData.getChargeInfo()) {
                case BATCH_DOWNLOAD:
                    final DownloadChargeData downloadData = (DownloadChargeData) musicData;
                    final List<Music> musics = downloadData.getMusics();
                    // The batch is granted download permission music by music after a 500 ms
                    // delay, then downloaded with addToQueue set, which adds it to the download
                    // queue 6 s later.
                    ObserverManager.getInstance().post(500, new ObserverManager.Task() {
                        @Override
                        public void call() {
                            for (Music music : musics) {
                                PlayPermission.grantDownload(music);
                            }
                            downloadBatchMusic(musics, downloadData._maxCount, true);
                        }
                    });
                    break;
                case SINGLE_DOWNLOAD:
                    final DownloadChargeData singleData = (DownloadChargeData) musicData;
                    // Only the first music of the list is granted and downloaded; an empty list
                    // does nothing.
                    if (singleData.getMusics().size() > 0) {
                        ObserverManager.getInstance().post(500, new ObserverManager.Task() {
                            @Override
                            public void call() {
                                Music m = singleData.getMusics().get(0);
                                PlayPermission.grantDownload(m);
                                downloadSingMusic(m, singleData._maxCount, true);
                            }
                        });
                    }
                    break;
                case SINGLE_LISTEN:
                    List<Music> temMusic = musicData.getMusics();
                    // Playback starts at index 0 of the charge data's list, and only if the list
                    // is non-empty.
                    if (temMusic != null && temMusic.size() > 0) {
                        PlayerStatus.play(0, temMusic);
                    }
                    break;
                default:
                    break;
                }
                // The temporary VIP flag is cleared only on this path with charge data present; a
                // null musicData leaves it untouched.
                ConfigStore.setBoolean("", "temporary_receive_vip", false, false);
            }
        }

        @Override
        public void onPayFinish(List<Music> musics, String url,
                PayTypes.PayAction listener, boolean isSuccess) {
            // Runs for per-song payments; isSuccess is not consulted, so the branches below run
            // for any finish event.
            PlayControl.getInstance().onMusicPaid();
			PlayControl.getInstance().setState(PlayControl.DEFAULT_STATE);
            if (musicData != null) {
                switch (musicData.getChargeInfo()) {
                case BATCH_DOWNLOAD:
                    DownloadChargeData musicData1 = (DownloadChargeData) musicData;
                    // Sorts the charge data's own list in place, so its order changes for any
                    // other holder of that list, and the download proceeds in comparator order.
                    Collections.sort(musicData1.getMusics(),
                            Music.SORT_COMPARATOR);
                    List<Music> musics2 = musicData1.getMusics();
                    for (Music music : musics2) {
                        // payFlag is zeroed on every music before the download request.
                        music.payFlag = 0;
                    }
                    downloadBatchMusic(musics2, musicData1._maxCount, false);
                    break;
                case SINGLE_DOWNLOAD:
                // SINGLE_DOWNLOAD and SINGLE_PAY share this branch and both cast to
                // DownloadChargeData, so setData must have received that subtype for these charge
                // types.
                case SINGLE_PAY:
                    DownloadChargeData musicData2 = (DownloadChargeData) musicData;
                    if (musicData2.getMusics().size() > 0) {
                        musicData2.getMusics().get(0).payFlag = 0;
                        downloadSingMusic(musicData2.getMusics().get(0),
                                musicData2._maxCount, false);
                    }
                    break;
                case EXPORT:
                    // Export only grants permission for the first music; no download starts.
                    DownloadChargeData musicData3 = (DownloadChargeData) musicData;
                    if (musicData3.getMusics().size() > 0) {
                        PlayPermission.grantExport(musicData3.getMusics().get(0));
                    }
                    break;
                default:
                    break;
                }
                ConfigStore.setBoolean("", "temporary_receive_vip", false, false);
            }
        }
    };
    private List<Music> payExportMusics;

    /**
     * Calls the WebView's onPause by reflection; any exception, including a NullPointerException
     * when the WebView is null, is caught and printed.
     */
    @Override
    public void Pause() {
        super.Pause();
        try {
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getActivity();
    }

    /**
     * Resumes the WebView by reflection in the same way, then has the bridge run its sign-state
     * check each time the fragment resumes.
     */
    @Override
    public void Resume() {
        super.Resume();
        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(jsInterface!=null){
              jsInterface.checkWXSignSatae();
        }
    }

    @Override
    public void cancelLoad() {
        showLoading(false);
    }

    /**
     * Leaving the page clears any pay-in-progress state so a later page does not see a stale
     * payment.
     */
    @Override
    public void close() {
        super.close();
        if (PayStateManager.getInstance().isPaying()) {
            PayStateManager.getInstance().reset();
        }
    }

    @Override
    public Activity getActivity_WebWindow() {
        return getActivity();
    }

    public String getTitleEx() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public WebView getWebView_WebWindow() {
        return webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // After the fallback chooser was started because of ActivityNotFoundException, a
            // cancel clears the flag and returns without answering the upload callback.
            if (resultCode == Activity.RESULT_CANCELED && mCaughtActivityNotFoundException) {
                mCaughtActivityNotFoundException = false;
                return;
            }
            // A content URI is taken only from a RESULT_OK intent; cancel or missing data leaves
            // it null.
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            // handle the camera capture case
            if (result == null &&
                    data == null && resultCode == Activity.RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    getActivity().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            // Always answers the page's file input, with null on cancel; mUploadMessage must have
            // been set by one of the pick methods before the chooser was started.
            mUploadMessage.onReceiveValue(result);
            mCaughtActivityNotFoundException = false;
        }
        else if (requestCode == 29)
        {
            
            // For this other request code the bridge is asked for the GPS location 500 ms later,
            // and only while the bridge is still alive.
            if(jsInterface != null)
            {
                ObserverManager.getInstance().post(500, new ObserverManager.Task()
                {
                    @Override
                    public void call()
                    {
                        jsInterface.getGPSLocation();
                    }
                });
            }
        }
    }

    /**
     * Bottom tip button: with a network whose Wi-Fi state is unknown a network check dialog runs
     * doRefresh on connect, otherwise the page loads directly; with no network only a toast
     * appears.
     */
    @Override
    public void onBottomButtonClick(View v) {
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (NetworkStateUtil.isWifiUnknown()) {
                LoginChecker.checkNetwork(getActivity(), new ConnectCallback() {

                    @Override
                    public void onClickConnect() {
                        doRefresh();
                    }
                });
            } else {
                loadUrl();
            }
        } else {
            ToastUtils.show(getString(R.string.network_no_available));
        }
    }

    /**
     * Same network gate as the bottom button, but an unknown Wi-Fi state shows the Wi-Fi-only tip
     * instead of a dialog.
     */
    private void doRefresh() {
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyView(true);
            } else {
                loadUrl();
            }
        } else {
            ToastUtils.show(getString(R.string.network_no_available));
        }
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Observers are attached here and detached in onDestroy, so pay events reach this fragment
        // for its whole life, including while its view is gone.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_KWPAY, kwPayObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        mTitleBar = (KwTitleBar) rootView.findViewById(R.id.mine_header);
        // A WebView kept from an earlier view creation is torn down first, so only the freshly
        // inflated one holds the bridge and clients.
        if (webView != null) {
            try {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Throwable t) {
                // ignore
            }
            webView.removeAllViews();
            webView.destroy();
            webView.destroy();
            webView = null;
        }

        webView = (WebView) rootView.findViewById(R.id.webView);
        // Colour 0 is fully transparent.
        webView.setBackgroundColor(0); // 背景透明。
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new KwWebChromeClient());

        // 设置webView 无法长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // A fixed suffix is appended to the default user agent so the page can tell it is running
        // inside this app.
        String ua = webView.getSettings().getUserAgentString() + "/ kuwopage";
        webView.getSettings().setUserAgentString(ua);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Downloads are not handled in the WebView; the URL goes to whatever app handles
        // ACTION_VIEW, and a missing handler is caught and printed.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                Logger.debug(TAG, "onDownloadStart:" + url);
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });

        // The bridge holds this fragment as its WebWindow and load observer; onDestroy clears both
        // references.
        jsInterface = new KwJavaScriptInterfaceEx(this);
        jsInterface.setPsrc(pagePsrc);
        jsInterface.setLoadObserver(this);

        mTitleBar.setMainTitle(title).setBackListener(new KwTitleBar.OnBackClickListener() {

            @Override
            public void onBackStack() {
                // Leaves the page when the bridge is null, the bridge reports the VIP pay
                // finished, there is no WebView, or there is no web history; e.g. bridge present,
                // pay not finished and canGoBack true means the WebView goes back a page instead.
                if (!(jsInterface != null && !jsInterface.isVipPayFinished()) || webView == null
                        || !webView.canGoBack()) {
                	PayReporter.report(jsInterface,url, 1);
                    feedWebView = false;
                    FragmentNavigator.getInstance().back();
                    if (PayStateManager.getInstance().isPaying()) {
                        PayStateManager.getInstance().reset();
                    }
                } else {
                	webView.goBack();
					// Going back after a pay type was chosen, with no payment still in progress,
					// is counted as a failed payment for that type.
					if (!TextUtils.isEmpty(jsInterface.payTypeName)
							&& !PayStateManager.getInstance().isPaying()) {
						PayAction.getInstance().sendPayFailStatistics(jsInterface.payTypeName);
					}
                }
            }
        });

        // Each purchase list is copied to the bridge only when present, so the bridge's own
        // defaults stay for absent ones.
        jsInterface.setIsAlbumBuy(isAlbumBuy);
        if (payPlayMusics != null && payPlayMusics.size() > 0) {
            jsInterface.setPayPlayMusics(payPlayMusics);
        }

        if (payDownloadMusics != null && payDownloadMusics.size() > 0) {
            jsInterface.setPayDownloadMusics(payDownloadMusics);
        }
        
        if (payVipDownloadMusics != null && payVipDownloadMusics.size() > 0) {
            jsInterface.setVipPayDownloadMusics(payVipDownloadMusics);
        }
        
        if (payVipPlayMusics != null && payVipPlayMusics.size() > 0) {
            jsInterface.setVipPayPlayMusics(payVipPlayMusics);
        }

        if (downloadActionType != null) {
            jsInterface.setDownloadActionType(downloadActionType);
        }

        if (playActionType != null) {
            jsInterface.setPlayActionType(playActionType);
        }

        if (payAlbumInfos != null) {
            jsInterface.setAlbumInfos(payAlbumInfos);
        }

        // Registered before any loadUrl below, so the first page load already sees the bridge
        // under this name.
        webView.addJavascriptInterface(jsInterface, "KuwoInterface");


        loadingView = rootView.findViewById(R.id.web_loading);
        mKwTipView = (KwTipView) rootView.findViewById(R.id.kw_tip_view);
        mKwTipView.setOnButtonClickListener(this);

        // 判断网络
        if (!NetworkStateUtil.isNetworkAvailable()) {
            showError();
        } else {
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyView(true);
            } else {
                loadUrl();
            }
        }

        // Reports the created view to the AndroidX fragment collector so its page tracking covers
        // this fragment.
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaching first stops pay and login callbacks from touching the bridge and WebView while
        // they are being released below.
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_KWPAY, kwPayObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
        loadingView = null;
        if (feedWebView){
        	PayReporter.report(jsInterface, url, 3);
        }
        // Leaving with a chosen pay type and no payment in progress counts as a failed payment, as
        // on a web back step.
        if (jsInterface!=null && !TextUtils.isEmpty(jsInterface.payTypeName)
				&& !PayStateManager.getInstance().isPaying()) {
			PayAction.getInstance().sendPayFailStatistics(jsInterface.payTypeName);
		}
        // The bridge is released and its back references to this fragment are cleared before it is
        // dropped.
        if(jsInterface != null) {
    		jsInterface.Releace();
    		jsInterface.setLoadObserver(null);
    		jsInterface.setWebWindow(null);
    		jsInterface = null;
    	}
        
        if (webView != null) {
            try {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Throwable t) {
                // ignore
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        
        // Clears the pay manager's state when this page goes away.
        PayManager.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is always swallowed; returning false for back lets the host handle it as
        // leaving the page.
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            return true;
        case KeyEvent.KEYCODE_BACK:
            // Same rule as the title-bar back button: leave unless the bridge exists, its VIP pay
            // is unfinished, and the WebView has history to go back to.
            if (!(jsInterface != null && !jsInterface.isVipPayFinished()) || webView == null
                    || !webView.canGoBack()) {
                if (keyCode == KeyEvent.KEYCODE_BACK && PayStateManager.getInstance().isPaying()) {
                    PayStateManager.getInstance().reset();
                }
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                webView.goBack();
                if (!TextUtils.isEmpty(jsInterface.payTypeName)
						&& !PayStateManager.getInstance().isPaying()) {
					PayAction.getInstance().sendPayFailStatistics(jsInterface.payTypeName);
				}
                return true;
            }
        default:
            break;
        }
        return false;
    }

    /**
     * Shows the error tip with a retry button and hides both the WebView and the loading view;
     * each view is checked for null, so it is harmless after teardown.
     */
    private void showError() {
        if (mKwTipView != null) {
            mKwTipView.showTip(R.drawable.net_unavailable, R.string.net_error, -1, R.string.retry_text, -1);
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTopButtonClick(View v) {
        if (webView != null) {
            if (NetworkStateUtil.isNetworkAvailable()) {
                if (NetworkStateUtil.isWifiUnknown()) {
                    showWifiOnlyView(true);
                } else {
                    if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                        webViewReload();
                    } else {
                        loadUrl();
                    }
                }
            } else {
                ToastUtils.show(getString(R.string.network_no_available));
            }
        }

    }

    @Override
    public void onWebError_WebWindow() {
        // The error view is changed from a task posted through ObserverManager rather than in the
        // caller's context.
        ObserverManager.getInstance().post(new ObserverManager.Task() {

            @Override
            public void call() {
                showError();
            }
        });
    }

    /**
     * Must be set before pay events arrive; the pay-finished callbacks read it then.
     */
    public void setData(MusicChargeData data) {
        musicData = data;
    }

    public void setIsAlbumBuy(boolean isAlbumBuy) {
        this.isAlbumBuy = isAlbumBuy;
    }

    public void setPagePsrc(String pagePsrc) {
        this.pagePsrc = pagePsrc;
    }

    public void setPayAlbumInfos(List<AlbumInfo> payAlbumInfos) {
        this.payAlbumInfos = payAlbumInfos;
    }

    public void setPayDownloadMusics(List<Music> payDownloadMusics) {
        this.payDownloadMusics = payDownloadMusics;
    }
    

    public void setPayPlayMusics(List<Music> payPlayMusics) {
        this.payPlayMusics = payPlayMusics;
    }

    public void setTitleEx(String title) {
        this.title = title;
    }

    @Override
    public void setTitle_WebWindow(final String title) {

        // The title is stored and shown from a posted task, so the stored title and the title bar
        // change together.
        ObserverManager.getInstance().post(new ObserverManager.Task() {

            @Override
            public void call() {
                setTitleEx(title);
                mTitleBar.setMainTitle(title);
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVipPayDownloadMusics(List<Music> payVipDownloadMusics) {
        this.payVipDownloadMusics = payVipDownloadMusics;
    }

    public void setVipPayPlayMusics(List<Music> payVipPlayMusics) {
        this.payVipPlayMusics = payVipPlayMusics;
    }

    @Override
    public void showDialogEx(String title2, String token) {
    }

    @Override
    public void showLoad() {
        showLoading(true);
    }

    @Override
    public void webCommand_WebWindow(String command) {
        // Only "hideloading" is recognised; empty or other commands are ignored.
        if (TextUtils.isEmpty(command)) {
            return;
        }
        if ("hideloading".equals(command)) {
            ObserverManager.getInstance().post(new ObserverManager.Task() {

                @Override
                public void call() {
                    showLoading(false);
                }
            });
        }
    }

    /**
     * Loads the given address instead of the current one, with the same network gate as
     * doRefresh().
     */
    public void doRefresh(String url) {
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyView(true);
            } else {
                loadUrl(url);
            }
        } else {
            ToastUtils.show(getString(R.string.network_no_available));
        }
    }

    /**
     * Records the new address in url, so later retries and reports use it rather than the initial
     * page.
     */
    private void loadUrl(String url) {
        // A detached fragment or one without an activity loads nothing.
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mKwTipView != null) {
            mKwTipView.hideTip();
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            this.url = url;
            webView.loadUrl(url);
            webView.requestFocus();
        }
    }

    /**
     * Prefers the WebView's current address, so a retry reloads the page the user was on; e.g.
     * after navigating from the initial page to a result page, the result page loads, and the
     * stored url is used only when the WebView has no URL yet.
     */
    private void loadUrl() {
        if (getActivity() == null || isDetached()) {
            return;
        }

        if (mKwTipView != null) {
            mKwTipView.hideTip();
        }
        String url2 = null;
        if (webView != null) {
            url2 = webView.getUrl();
        }
        if (TextUtils.isEmpty(url2)) {
            url2 = url;
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url2);
            webView.requestFocus();
        }
    }

    /**
     * Reloads only when the WebView already has a URL; otherwise nothing happens, and
     * onTopButtonClick calls loadUrl() in that case.
     */
    private void webViewReload() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mKwTipView != null) {
            mKwTipView.hideTip();
        }
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            webView.setVisibility(View.VISIBLE);
            webView.reload();
            webView.requestFocus();
        }
    }

    class KwWebChromeClient extends WebChromeClient {

        /**
         * Each pick variant stores the upload callback and opens the same default chooser, so
         * accept type and capture hints do not change what is offered.
         */
        public void pickFile(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startIntentActivity(createDefaultOpenableIntent());
        }

        public void pickFileByType(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startIntentActivity(createDefaultOpenableIntent());
        }

        public void pickFileByTypeAndCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startIntentActivity(createDefaultOpenableIntent());
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is forwarded to JsInjector so its injected script follows the page load.
            JsInjector.getInstance().onProgressChanged(view, newProgress);
            Logger.debug(TAG, "onProgressChanged:" + newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(TAG, "onPageFinished:" + url);
            showLoading(false);
            boolean isIllegal = false;
            // Only on API level 16 is the finished URL parsed first; an IllegalArgumentException
            // from that parse skips the base onPageFinished call, while a URISyntaxException is
            // only printed.
            if (Build.VERSION.SDK_INT == 16) {
                try {
                    URLEncodedUtils.parse(new URI(url), (String) null);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    isIllegal = true;
                }
            }
            if (!isIllegal) {
                super.onPageFinished(view, url);
            }

            if (view != null) {
                // Sends the first h1's inner HTML to the bridge's webSource; the script's
                // try/catch keeps pages without an h1 from raising a script error.
                view.loadUrl("javascript:try{window.KuwoInterface.webSource(document.getElementsByTagName('h1')[0].innerHTML);}catch(e){}");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // JsInjector is told of each page start before the loading view appears.
            JsInjector.getInstance().onPageStarted(view);
            Logger.debug(TAG, "onPageStarted:" + url);
            showLoading(true);
            // Each page start refreshes the Wi-Fi-only tip, showing it when the Wi-Fi state is
            // unknown and hiding it otherwise.
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyView(true);
            } else {
                showWifiOnlyView(false);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showLoading(false);
            // A link with a scheme the WebView cannot load is passed to an external app and the
            // method returns; if starting that fails, it falls through to the log without showing
            // the error view.
            if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
                try {
                    Uri uri = Uri.parse(failingUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                showError();
            }
            Logger.debug(TAG, "网页加载错误：错误码：" + errorCode + "错误描述：" + description + "错误网址：" + failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself, inside this page.
            return false;
        }
    }

    /**
     * Pending upload callback from the page, set by the pick methods and answered in
     * onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;

    /**
     * Path where the camera is told to write; each createCameraIntent call replaces it, and
     * onActivityResult reads the latest value.
     */
    private String mCameraFilePath;
    /**
     * Set only when the first chooser launch failed and the fallback was started; onActivityResult
     * reads it to treat a cancel differently.
     */
    private boolean mCaughtActivityNotFoundException;

    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /**
     * Builds a capture intent writing to DCIM/browser-photos/<current time in ms>.jpg; mkdirs'
     * result is not checked, and the output URI comes from PathUtils2.getUriForFile for that file.
     */
    @SuppressLint("NewApi")
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator +
                "browser-photos");

        cameraDataDir.mkdirs();

        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator +
                System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PathUtils2.getUriForFile(App.getInstance(), new File(mCameraFilePath)));
        return cameraIntent;
    }

    /**
     * The given intents appear as extra entries in the chooser, under a fixed title.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择要上传的文件");
        return chooser;
    }

    /**
     * Offers any file type plus camera and camcorder; building it sets a new mCameraFilePath
     * through createCameraIntent.
     */
    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera and camcorder.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(Media.RECORD_SOUND_ACTION);
    }

    /**
     * If no activity takes the chooser, the flag is set and a fresh default chooser is tried once
     * more; if that fails too, only a toast is shown and the upload callback is left unanswered.
     */
    private void startIntentActivity(Intent intent) {
        try {
            startActivityForResult(intent, FILECHOOSER_RESULTCODE);
        } catch (ActivityNotFoundException e) {
            try {
                mCaughtActivityNotFoundException = true;
                startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
            } catch (ActivityNotFoundException e2) {
                // No installed app can handle the upload request.
                ToastUtils.show("上传文件失败");
            }
        }
    }

	/**
	 * All work runs in LoginGuard's onPassed callback; addToDownload returning true means at least
	 * a start toast, false means the songs are treated as already downloaded.
	 */
	private void downloadBatchMusic(final List<Music> musics, final int qualityIndex, final boolean addToQueue) {
			LoginGuard.check(new LoginGuard.FragmentCallback() {
				@Override
				public void onPassed() {
					LogReporter.sendEvent(LogType.Event.ADDTODOWN.toString(), "DOWNTYPE:LIST");
					DownloadManager downloadManager = UserManager.getDownloadMgr();
					if (downloadManager.addToDownload(musics, QUALITYS[qualityIndex])) {
						ToastUtils.show("开始下载");
					} else {
						ToastUtils.show("歌曲文件已下载");
					}

					// When addToQueue is true the same list is added to the download queue after 6
					// s.
					if (!addToQueue) {
						return;
					}

					// 添加到下载队列中
					ObserverManager.getInstance().post(6000, new ObserverManager.Task() {
	
					@Override
						public void call() {
							DownloadQueue.getInstance().addAll(musics);
						}
					});
				}
			});
	}
    
    /**
     * Runs in LoginGuard's onPassed callback; addTask's state 0 means started, -2 means already
     * downloaded, and any other value means a task already exists.
     */
    private void downloadSingMusic(final Music music, final int qualityIndex, final boolean addToQueue){
    		LoginGuard.check(new LoginGuard.FragmentCallback() {
			@Override
			public void onPassed() {
				DownloadManager downloadManager = UserManager.getDownloadMgr();
				if (downloadManager != null) {
					LogReporter.sendMusicEvent(LogType.Event.ADDTODOWN.toString(), music, "DOWNTYPE:SINGLE");
					// An out-of-range quality index returns before queueing, while a null download
					// manager skips straight to the queue step.
					if (qualityIndex >= 0 && qualityIndex < 5) {
						int state = downloadManager.addTask(music, QUALITYS[qualityIndex], true);
						if (state == 0) {
							ToastUtils.show("开始下载");
						} else if (-2 == state) {
							ToastUtils.show("歌曲文件已下载");
						} else {
							ToastUtils.show("下载任务已存在");
						}
					} else {
						return;
					}
				}
				if (!addToQueue) {
					return;
				}
				// 添加到下载队列中
				ObserverManager.getInstance().post(6000, new ObserverManager.Task() {

					@Override
					public void call() {
						List<Music> musics = new ArrayList<Music>();
						musics.add(music);
						DownloadQueue.getInstance().addAll(musics);
					}
				});

			}
		});
    }
    
    /**
     * Null-safe so that page callbacks arriving after onDestroy do nothing.
     */
    private void showLoading(boolean status) {
        if (loadingView == null)
            return;
        loadingView.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setResume_Reload(boolean isReload) {
    }

    /**
     * Showing only swaps the tip's image, text and bottom button to the Wi-Fi-only message; hiding
     * removes the tip.
     */
    private void showWifiOnlyView(boolean isShow) {
        if (isShow) {
            if (mKwTipView != null) {
                mKwTipView.setTipImage(R.drawable.net_unavailable);
                mKwTipView.setTopTextTip(R.string.list_onlywifi);
                mKwTipView.setBottomButtonText(R.string.set_net_connection);
            }
        } else {
            mKwTipView.hideTip();
        }
    }

}
