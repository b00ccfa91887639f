/*
 * Hosts a page in a WebViewProxy and handles the two-way traffic between that page and native
 * code. Page calls enter through fromJsBridge and handleJsBridgeCall. WebBridgeController gets the
 * first chance at each call; otherwise the JSON arguments become two intents, which go to the
 * subclass hooks shouldHandleIntent and dispatchBridgeIntent. Replies go back as javascript: URLs
 * that call window.kgbridge.execEventCallback. The same state covers image saving (download or
 * base64 decode, then a result sent to lastCallbackId), the camera and file-chooser flow driven by
 * request codes 5, 6 and 10007 with the pending callbacks mUploadMessage and mUploadMessageAboveL,
 * the loading and error layouts guarded by mIsShowingLoadingLayout, and back navigation through
 * the web history. Lifecycle events are forwarded to jsBridgeLifecycle, and onDestroy tears the
 * web view down.
 */
package com.lordaren.modular.component.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tencent.component.utils.LogUtil;
import com.tencent.libunifydownload.DownloadInterface;
import com.tencent.libunifydownload.IDownloadEvent;
import com.tencent.libunifydownload.TaskIdObj;
import com.tencent.libunifydownload.TaskInfo;
import com.tencent.libunifydownload.TaskParam;
import com.tencent.smtt.sdk.WebView;
import com.lordaren.modular.common.base.util.FileUtils2;
import com.lordaren.modular.common.base.util.ViewUtils;
import com.lordaren.modular.component.webview.ui.widget.CommonTitleBar;

import app.core.AppContextHolder2;
import webbridge.WebBridgeController;
import camera.CameraLauncher;
import wns.client.WnsConfigManager;
import app.webbridge2.ActivityLifecycleListener;
import app.webview.bridge.ProxyBusinessCallback;
import app.webview.bridge.WebChromeClientImpl;
import app.webview.bridge.WebViewClientImpl;
import app.permission2.PermissionBaseUtil;
import webview.report.WebViewLoadReport;
import app.ui2.DrawableResIds;
import app.ui2.RotateAnimIds;
import app.ui2.ViewResIds;
import upload.UploadServiceProvider;
import app.webview.WebUrlConfig;
import urlparser.UrlParamParser;
import app.config.provider.ConfigServiceProvider;
import app.webview2.WebViewInitializer;
import app.webview2.WebViewProxy;
import app.upload.ImagePickHelper;
import app.util.HandlerProvider;
import app.util.JsResponses;

import app.widget.dialog.CommonDialog;

import webcore.ChromeCallback;
import webcore.DownloadCallback;
import webcore.EventDispatcher2;
import webcore.WebViewInstance;
import webapi.WebViewUiCallback;

import webplugin.BrowserContext;
import plugin.PluginHost;
import webplugin.PluginIntentHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kk.design.KKImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply the title, the lightMode and _wv handling, and the two intent hooks that
 * handleJsBridgeCall falls back to when WebBridgeController does not take a call.
 */
public abstract class BaseKaraWebView extends BaseWebViewFragment implements PluginHost, WebViewUiCallback {

    /**
     * Static, so one value is shared by every instance; callbackSaveResult reads it as the page
     * callback id for every save result, and this class never assigns it.
     */
    public static String lastCallbackId;
    public CommonTitleBar titleBar;
    public TextView titleText;
    public ImageView titleImage;
    public KKImageView titleAvatar;
    public RelativeLayout loadingLayout;
    public RelativeLayout errorLayout;
    public ImageView floatBackButton;
    public FrameLayout progressLayout;
    public ViewGroup webViewContainer;
    public WebViewProxy webViewProxy;
    public BrowserContext browserContext;
    public WebBridgeController jsBridgeLifecycle;
    public boolean callbackForFileChoose;
    public String videoPath;
    public long mActiveTime;
    public long mLoadUrlTime;
    public long mPageStartTime;
    public long mPageFinishTime;
    public final String logTag = "KaraWebView_BaseKaraWebView";
    /**
     * Volatile so that writes made in runnables on the main handler are visible to any thread that
     * calls isLoading; it is set only by showLoadingStateAsync and cleared only by hideLoading.
     */
    public volatile boolean mIsShowingLoadingLayout = false;
    public boolean mIsProgressUI = false;
    /**
     * Set by onReceivedError and reset by setUrl; onPageFinished reads it to choose between hiding
     * the loading container and showing the error layout.
     */
    public boolean mIsLoadFail = false;
    public String defaultTitle = "";
    public String mInitFromPage = "0";
    /**
     * As an ARGB int this equals 0xFF000000.
     */
    public int titleBarColor = -16777216;
    public WebViewLoadReport mLoadReport = new WebViewLoadReport();
    public boolean mWthAutoMoniEnable = true;
    /**
     * Read and cleared only in handleBackPressed, where it makes the back step -2 or leaves the
     * fragment when the history is short.
     */
    public boolean mIsBackFromError = false;
    public boolean mIsForbidSlip = false;
    public DownloadCallback mWebViewClientListener = new ProxyBusinessCallback(this);
    public ChromeCallback mWebChromeClientListener = new WebChromeClientImpl(this);
    public EventDispatcher2 mWebViewClientCallback = new WebViewClientImpl(this);
    public Set<ActivityLifecycleListener> mAllowPutAuthorizeUrl = new HashSet<>();
    /**
     * A long press on page content opens the save-image confirmation with the pressed source as
     * its first argument.
     */
    public WebViewProxy.LongClickListener mLongClickListener = this::showSaveImageDialog;
    /**
     * saveImageSource stores the image source here when the storage permission is not granted yet,
     * instead of saving.
     */
    public String pendingJsCallback = "";
    /**
     * These three codes match the literals 5, 6 and 10007 that the chooser, camera and
     * onActivityResult code use directly.
     */
    public final int fileChooserRequestCode = 5;
    public final int photoTakeRequestCode = 6;
    public final int recordVideoRequestCode = 10007;
    /**
     * Pending file-chooser callbacks, kept as Object and passed back through
     * WebViewProxy.onFileChooserResult; every answering path nulls both, so each pending request
     * is answered at most once.
     */
    public Object mUploadMessage = null;
    public Object mUploadMessageAboveL = null;
    public String photoPath = "";
    /**
     * Set to 5 when the upload service declines to start the gallery pick.
     */
    public int pendingPermissionRequest = 0;

    @Override
    public abstract void setTitle2(CharSequence charSequence);

    public abstract void handleLightMode(String str, String str2);

    public abstract void handleWvParam(String str, String str2);

    public abstract boolean shouldHandleIntent(Intent intent);

    public abstract boolean dispatchBridgeIntent(Intent intent);

    public abstract void dispatchJsCall(String str);

    public abstract void dispatchOtherCall(String str);

    public void setWindow(String str, String str2, String str3) {
        LogUtil.g(this.logTag, "#web setWindow do nothing");
    }

    @Override
    public int handlePluginIntent(PluginIntentHandler handler, Intent intent, byte b2) {
        return 0;
    }

    @Override
    public void showLoadingStateAsync(final ViewGroup viewGroup) {
        // The visibility change is posted to the main handler; the flag check inside makes
        // repeated calls show the container only once until hideLoading clears the flag.
        HandlerProvider.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (BaseKaraWebView.this.mIsShowingLoadingLayout) {
                    return;
                }
                viewGroup.setVisibility(View.VISIBLE);
                BaseKaraWebView.this.mIsShowingLoadingLayout = true;
            }
        });
        // Scheduled whether or not the container was already showing; the delayed check decides if
        // the spinner actually appears.
        showLoadingAnimationDelayed(viewGroup);
    }

    public final void showLoadingAnimationDelayed(final ViewGroup viewGroup) {
        HandlerProvider.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 4000 ms later and shows the spinner only if loading is still flagged or the
                // container is not GONE, and the error layout is hidden. A page whose load
                // finishes within 4 s has already passed through hideLoading, so it never shows
                // the spinner.
                if (BaseKaraWebView.this.mIsShowingLoadingLayout || viewGroup.getVisibility() != View.GONE) {
                    if (BaseKaraWebView.this.errorLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    ImageView imageView = (ImageView) viewGroup.findViewById(ViewResIds.loading_image_view);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(DrawableResIds.loading_icon);
                    Animation loadAnimation = AnimationUtils.loadAnimation(viewGroup.getContext(), RotateAnimIds.rotate_anim);
                    loadAnimation.setInterpolator(new LinearInterpolator());
                    imageView.startAnimation(loadAnimation);
                }
            }
        }, 4000L);
    }

    /**
     * Sends the reply only when a proxy and web view exist. The id is quoted through
     * toJsStringLiteral, while str2 goes in unquoted as a JS expression such as a JSON object.
     * Each % becomes %25 so that percent-decoding of the javascript: URL yields the original text;
     * for example, "50%" is sent as "50%25".
     */
    private void callJsCallback(String str, String str2) {
        WebViewProxy proxy = this.webViewProxy;
        WebViewInstance webViewInstance = null;
        if (proxy != null) {
            webViewInstance = proxy.getWebView();
        }
        if (webViewInstance != null) {
            LogUtil.g(this.logTag, "js callback " + str + " " + str2);
            webViewInstance.loadUrl("javascript:window.kgbridge && window.kgbridge.execEventCallback(" + toJsStringLiteral(str) + "," + String.valueOf(str2).replace("%", "%25") + ")");
        }
    }

    private static String toJsStringLiteral(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    public boolean isLoading() {
        return this.mIsShowingLoadingLayout;
    }

    public boolean isSlipForbidden() {
        return this.mIsForbidSlip;
    }

    /**
     * Callers on any thread can use this because callJsCallback always runs from the main handler.
     */
    public void execJsCallbackAsync(final String str, final String str2) {
        HandlerProvider.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                BaseKaraWebView.this.callJsCallback(str, str2);
            }
        });
    }

    public static void cancelDialog(DialogInterface dialogInterface, int i2) {
        dialogInterface.cancel();
    }

    /**
     * Reached from the confirm button; the false flag goes through saveImageSource to the album
     * save.
     */
    private void onSaveImageConfirm(String str, DialogInterface dialogInterface, int i2) {
        saveImageSource(str, false);
        dialogInterface.cancel();
    }

    /**
     * Returns without a dialog for an empty source, a missing context or a finishing activity.
     */
    private void showSaveImageDialog(final String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setMessage("\u662f\u5426\u4fdd\u5b58\u56fe\u7247");
        builder.setFirstButton("\u4fdd\u5b58", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                BaseKaraWebView.this.onSaveImageConfirm(str, dialogInterface, i2);
            }
        });
        builder.setSecondButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                BaseKaraWebView.cancelDialog(dialogInterface, i2);
            }
        });
        builder.show();
    }

    @Override
    public boolean fromFullJsBridge(String str) {
        return false;
    }

    /** A page call that no plugin answered: its method and arguments go to handleJsBridgeCall. */
    @Override
    public int fromJsBridge(String methodModule, String methodAction, String methodArgs) {
        // handleJsBridgeCall returns -1 on every path, so this always reports -1.
        return handleJsBridgeCall(methodAction, methodArgs);
    }

    /**
     * Posted so that callbackSaveResult touches the web view from the main handler even when the
     * save finished on another thread.
     */
    public final void notifySaveResult(boolean z) {
        HandlerProvider.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                BaseKaraWebView.this.callbackSaveResult(z);
            }
        });
    }

    /**
     * Runs when the photo-source dialog is dismissed. The page gets a null result, and both
     * callbacks are cleared so that a later pick starts fresh.
     */
    private void onChooserCancelled(DialogInterface dialogInterface) {
        LogUtil.g(this.logTag, "openFileChooser -> cancel choose-photo dialog");
        WebViewProxy proxy = this.webViewProxy;
        if (proxy != null) {
            proxy.onFileChooserResult(this.mUploadMessage, this.mUploadMessageAboveL, null);
        }
        this.mUploadMessage = null;
        this.mUploadMessageAboveL = null;
    }

    /**
     * An empty source fails at once; otherwise the decode and write are wrapped in a Runnable, and
     * the outcome always returns to the page through notifySaveResult.
     */
    public final void saveBase64ImageAsync(final String str, final boolean z) {
        if (TextUtils.isEmpty(str)) {
            notifySaveResult(false);
            return;
        }
        com.tencent.threadpool.d_2.d.e(new Runnable() {
            @Override
            public void run() {
                BaseKaraWebView.this.saveBase64Image(str, z);
            }
        });
    }

    private void saveBase64Image(String str, boolean z) {
        // The file name comes from str.hashCode(), so the same source always maps to the same
        // path, and a negative hash gives names such as -123.jpg. If the file already exists, the
        // method reports success and skips the decode.
        String str2 = FileUtils2.getImageDir() + File.separator + str.hashCode() + ".jpg";
        LogUtil.g(this.logTag, "save path " + str2);
        if (new File(str2).exists()) {
            notifySaveResult(true);
            return;
        }
        // skip the data-url header before the base64 payload
        String substring = str.substring(str.indexOf(",") + 1);
        FileOutputStream fileOutputStream = null;
        try {
            // Flag 0 is Base64.DEFAULT. When the source has no comma, indexOf returns -1 and the
            // offset becomes 0, so the whole string is decoded; "data:image/jpeg;base64,AAAA"
            // decodes only "AAAA".
            byte[] decoded = Base64.decode(substring, 0);
            fileOutputStream = new FileOutputStream(str2);
            fileOutputStream.write(decoded);
            // The file is announced through notifyFileSaved before success goes to the page.
            FileUtils2.notifyFileSaved(str2);
            notifySaveResult(true);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e) {
            LogUtil.g(this.logTag, "exception " + e);
            notifySaveResult(false);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return;
        } catch (OutOfMemoryError e3) {
            LogUtil.g(this.logTag, "error " + e3);
            notifySaveResult(false);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        // Reached only after a successful write; the album copy uses the same hash-based name.
        FileUtils2.saveImageToAlbum(str.hashCode() + ".jpg", new File(str2), getContext(), z);
    }

    /**
     * The permission check comes first; while the permission is missing, the source is parked and
     * nothing is reported. Once it is granted, http and https sources are downloaded, and every
     * other non-empty string is treated as a base64 data URL.
     */
    public void saveImageSource(String str, boolean z) {
        if (!PermissionBaseUtil.requestWriteStoragePermission(this, () -> requestStoragePermission())) {
            this.pendingJsCallback = str;
            return;
        }
        if (TextUtils.isEmpty(str)) {
            notifySaveResult(false);
        } else if (str.startsWith("http://") || str.startsWith("https://")) {
            downloadImage(str, z);
        } else {
            saveBase64ImageAsync(str, z);
        }
    }

    public final void downloadImage(final String str, final boolean z) {
        TaskIdObj taskIdObj = new TaskIdObj();
        // Targets the same image directory and hash-based name as the base64 path, so both routes
        // name a given source the same way.
        TaskParam.Builder builder = new TaskParam.Builder().url(str).taskTag("WebView").filePath(FileUtils2.getImageDir() + File.separator + str.hashCode() + ".jpg").priority(TaskParam.TaskPriority.TASK_PRIOTITY_HIGH);
        // Only the fail and success events do work here; the others defer to the interface
        // defaults.
        IDownloadEvent downloadEvent = new IDownloadEvent() {
            @Override
            public void onDownloadStart(long j, TaskInfo taskInfo) {
                IDownloadEvent.super.onDownloadStart(j, taskInfo);
            }

            @Override
            public void onHttpHeaderResp(long j, TaskInfo taskInfo, int i, Map map) {
                IDownloadEvent.super.onHttpHeaderResp(j, taskInfo, i, map);
            }

            @Override
            public void onStreamData(long j, TaskInfo taskInfo, byte[] bArr, long j2, long j3) {
                IDownloadEvent.super.onStreamData(j, taskInfo, bArr, j2, j3);
            }

            @Override
            public void onDownloadProgress(long j, TaskInfo taskInfo, double d) {
                IDownloadEvent.super.onDownloadProgress(j, taskInfo, d);
            }

            @Override
            public void onDownloadFail(long j, TaskInfo taskInfo, int i) {
                LogUtil.a(BaseKaraWebView.this.logTag, "onDownloadFailed " + taskInfo.httpStatus + ", code " + i);
                BaseKaraWebView.finishSaveImage(BaseKaraWebView.this, false);
            }

            @Override
            public void onDownloadSuccess(long j, TaskInfo taskInfo) {
                LogUtil.a(BaseKaraWebView.this.logTag, "onDownloadSucceed");
                // The saved file is built from the task's filePath and fileName joined directly,
                // then copied to the gallery.
                BaseKaraWebView.saveDownloadedFile(BaseKaraWebView.this, new File(taskInfo.filePath + taskInfo.fileName), z);
            }
        };

        // The value from beginDownload is only logged; the page learns the outcome from the event
        // callbacks.
        LogUtil.g(this.logTag, "result " + DownloadInterface.beginDownload(builder.build(), downloadEvent, taskIdObj));
    }

    /**
     * A null or missing file reports false. Otherwise ".jpg" is appended when the name lacks it,
     * and the album save result is what the page receives.
     */
    public final void saveFileToGallery(File file, boolean z) {
        boolean saved;
        if (file == null || !file.exists()) {
            saved = false;
        } else {
            saved = FileUtils2.saveImageToAlbum(file.getName().endsWith(".jpg") ? file.getName() : file.getName() + ".jpg", file, getActivity(), z);
        }
        notifySaveResult(saved);
    }

    /**
     * For lastCallbackId "cb" this loads javascript:window.kgbridge &&
     * window.kgbridge.execEventCallback('cb',{code:0}) on success and {code:-1} on failure.
     * Nothing is sent when the proxy or web view is gone.
     */
    private void callbackSaveResult(boolean z) {
        WebViewProxy proxy = this.webViewProxy;
        WebViewInstance webViewInstance = null;
        if (proxy != null) {
            webViewInstance = proxy.getWebView();
        }
        if (webViewInstance != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:window.kgbridge && window.kgbridge.execEventCallback(");
            sb.append(toJsStringLiteral(lastCallbackId));
            String str = ",{code:";
            sb.append(str);
            int i2 = -1;
            if (z) {
                i2 = 0;
            }
            sb.append(i2);
            sb.append("})");
            webViewInstance.loadUrl(sb.toString());
        }
    }

    /**
     * Calls from other threads re-post to the main handler and return. On the main thread the fail
     * flag is reset and mLoadUrlTime is recorded before loading; afterwards handleUrlAction
     * applies the URL's lightMode and _wv parameters. webViewProxy must be set.
     */
    public void setUrl(final String str) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            HandlerProvider.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    BaseKaraWebView.this.setUrl(str);
                }
            });
            return;
        }
        this.mIsLoadFail = false;
        this.mLoadUrlTime = SystemClock.elapsedRealtime();
        this.webViewProxy.getWebView().loadUrl(str);
        handleUrlAction(str);
    }

    public void showChangeAvatarDialog(final String str) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogUtil.b(this.logTag, "onClick -> return [activity is null].");
            return;
        }
        LogUtil.g(this.logTag, "click changeAvatar");
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                BaseKaraWebView.this.onChooserCancelled(dialogInterface);
            }
        });
        builder.setItems(new String[]{"\u62cd\u7167", "\u4ece\u76f8\u518c\u9009\u53d6"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                if (i2 != 0) {
                    if (i2 == 1) {
                        LogUtil.g(BaseKaraWebView.this.logTag, "click \u4ece\u76f8\u518c\u9009\u53d6");
                        // With a newer-style callback pending, the system GET_CONTENT chooser
                        // opens under request code 5. Otherwise the upload service is asked to
                        // start with code 5. If it declines, pendingPermissionRequest records 5;
                        // its lambda feeds a denied storage result under code 17.
                        if (BaseKaraWebView.this.mUploadMessageAboveL != null) {
                            LogUtil.g(BaseKaraWebView.this.logTag, "openFileChooser 5.0+");
                            Intent intent = new Intent("android.intent.action.GET_CONTENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            if (TextUtils.isEmpty(str)) {
                                intent.setType("image/*");
                            } else {
                                intent.setType(str);
                            }
                            BaseKaraWebView.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 5);
                        } else if (!UploadServiceProvider.getUploadService().startUpload(5, BaseKaraWebView.this, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                                PermissionBaseUtil.processPermissionsResult(BaseKaraWebView.this, 17, permissions, PermissionBaseUtil.createDeniedResults(permissions), false);
                                return null;
                            }
                        })) {
                            BaseKaraWebView.this.pendingPermissionRequest = 5;
                        }
                    }
                } else {
                    LogUtil.g(BaseKaraWebView.this.logTag, "click \u62cd\u7167");
                    BaseKaraWebView baseKaraWebView = BaseKaraWebView.this;
                    // The returned path is kept so that onActivityResult for code 6 can pass it to
                    // onFileSelected.
                    baseKaraWebView.photoPath = ImagePickHelper.startCameraCaptureForFragment(6, baseKaraWebView, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return null;
                        }
                    });
                }
            }
        });
        CommonDialog dialog = builder.create();
        dialog.hideTitleBar();
        dialog.show();
    }

    /**
     * Acts only while loading is flagged or the container is not GONE. The spinner animation is
     * always stopped. z true keeps the container and shows the error layout; z false hides the
     * container. Either way the loading flag is cleared.
     */
    private void hideLoading(final ViewGroup viewGroup, final boolean z) {
        if (mIsShowingLoadingLayout || viewGroup.getVisibility() != View.GONE) {
            ImageView imageView = (ImageView) viewGroup.findViewById(ViewResIds.loading_image_view);
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
            if (z) {
                viewGroup.setVisibility(View.VISIBLE);
                this.errorLayout.setVisibility(View.VISIBLE);
            } else {
                viewGroup.setVisibility(View.GONE);
            }
            this.mIsShowingLoadingLayout = false;
        }
    }

    /**
     * Despite its name, this never shows the loading state; it posts hideLoading, and z selects
     * the error layout over hiding.
     */
    public void setLoadingVisible(final ViewGroup viewGroup, final boolean z) {
        HandlerProvider.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                hideLoading(viewGroup, z);
            }
        });
    }

    /**
     * The progress bar shows only for a successful load. The floating back button is hidden in
     * immersive mode and shown when the title bar has zero height. Timing example: active 1000,
     * page start 1300, finish 2100 logs cost=800 and all cost=1100.
     */
    public void onPageFinished(WebViewInstance webViewInstance, String str) {
        if (this.mIsProgressUI && !this.mIsLoadFail) {
            this.progressLayout.setVisibility(View.VISIBLE);
        }
        if (ViewUtils.isImmersiveMode(this.progressLayout.getContext())) {
            this.floatBackButton.setVisibility(View.GONE);
        } else if (this.titleBar.getLayoutParams().height == 0) {
            this.floatBackButton.setVisibility(View.VISIBLE);
        }
        setLoadingVisible(this.loadingLayout, this.mIsLoadFail);
        this.mPageFinishTime = SystemClock.elapsedRealtime();
        LogUtil.g(this.logTag, "#web#loadTime onPageFinished, cost=" + (this.mPageFinishTime - this.mPageStartTime) + ",all cost=" + (this.mPageFinishTime - this.mActiveTime) + " , url: " + str);
        this.mLoadReport.setH5BundleFromUrl(str);
        this.mLoadReport.setWebViewOnPageFinishTime(SystemClock.elapsedRealtime());
        this.mLoadReport.setInstanceReport(webViewInstance.getWebViewInstanceReport());
        this.mLoadReport.reportLoadTimes();
        // The page-finish events go to the page in both forms only while the report's JSON is not
        // built.
        if (!this.mLoadReport.isJsonBuilt()) {
            webViewInstance.loadUrl("javascript:window.onWebViewPageFinish && window.onWebViewPageFinish()");
            webViewInstance.loadUrl("javascript:window.kgbridge && window.kgbridge.execEventCallback('onWebViewPageFinish')");
        }
    }

    public void onProgressChanged(int i) {
        // Progress of 1 or more reveals the bar once. Progress of 100 closes the loading container
        // without waiting for onPageFinished.
        if (this.mIsProgressUI && i >= 1 && this.progressLayout.getVisibility() != View.VISIBLE) {
            this.progressLayout.setVisibility(View.VISIBLE);
        }
        if (i == 100 && isLoading()) {
            setLoadingVisible(this.loadingLayout, false);
        }
    }

    /**
     * The fail flag must be set here so that the later onPageFinished keeps the error layout
     * instead of hiding it.
     */
    public void onReceivedError(int i, String str, String str2) {
        this.mIsLoadFail = true;
        if (this.mIsProgressUI) {
            this.progressLayout.setVisibility(View.GONE);
        }
        setLoadingVisible(this.loadingLayout, true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mLoadReport.setFragmentCreateTime(SystemClock.elapsedRealtime());
        // The web core is set up here only when it reports itself missing; the cache size comes
        // from remote config and defaults to 1.
        if (WebViewInitializer.isCoreMissing()) {
            WebViewInitializer.init(new WebViewInitializer.ConfigBuilder(AppContextHolder2.getContext())
                    .setUserAgent(ConfigServiceProvider.getConfigService().getUserAgent())
                    .setFileAccessEnabled(true)
                    .setMaxCacheSize(WnsConfigManager.INSTANCE.getInt("SwitchConfig", "X5WebViewPoolSize", 1)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is torn down before the bridge controller hears of the destroy.
        clearWebView();
        WebBridgeController controller = this.jsBridgeLifecycle;
        if (controller != null) {
            controller.onWebDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WebBridgeController controller = this.jsBridgeLifecycle;
        if (controller != null) {
            controller.onWebPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebBridgeController controller = this.jsBridgeLifecycle;
        if (controller != null) {
            controller.onWebResume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == 0) {
                    try {
                        this.photoPath = ImagePickHelper.startCameraCaptureForFragment(6, this, null);
                    } catch (Exception e) {
                        LogUtil.g(this.logTag, "onRequestPermissionsResult: exception occur");
                    }
                } else {
                    onFileSelected(null);
                }
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                if (grantResults[0] == 0) {
                    LogUtil.g(this.logTag, "onRequestPermissionsResult: has microphone permission");
                } else {
                    LogUtil.l(this.logTag, "onRequestPermissionsResult: microphone permission denied.");
                }
            }
        } else if (requestCode == 4 && grantResults.length > 0) {
            if (grantResults[0] == 0) {
                try {
                    this.videoPath = CameraLauncher.recordVideo(10007, this);
                } catch (Exception e) {
                    LogUtil.g(this.logTag, "onRequestPermissionsResult: exception occur");
                }
            } else {
                onFileSelected(null);
            }
        }
        WebBridgeController controller = this.jsBridgeLifecycle;
        if (controller != null) {
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onBackPressed() {
        LogUtil.g(this.logTag, "#web onBackPressed: ");
        // Returning false leaves the back press to the host; otherwise the press is consumed even
        // if handleBackPressed falls through to super.
        if (isSlipForbidden()) {
            LogUtil.g(this.logTag, "#web onBackPressed: isForbidSlip");
            return false;
        }
        tryCloseWebView("back");
        return true;
    }

    public void tryCloseWebView(String str) {
        LogUtil.g(this.logTag, "#web tryCloseWebView: " + str);
        // Only the reason "back" leads to navigation; any other reason is just logged.
        if ("back".equals(str)) {
            handleBackPressed();
        }
    }

    /**
     * The step starts at -1. After an error, a history of 2 or fewer entries leaves through super;
     * otherwise the step becomes -2 and the flag is cleared. When the web view cannot go back,
     * super handles the press.
     */
    public boolean handleBackPressed() {
        boolean z = false;
        LogUtil.g(this.logTag, "#web dealOnBackPressedReal");
        int i2 = -1;
        if (this.mIsBackFromError) {
            if (this.webViewProxy.getHistorySize() <= 2) {
                LogUtil.g(this.logTag, "super.onBackPressed() mReceiveError");
                return super.onBackPressed();
            }
            this.mIsBackFromError = false;
            i2 = -2;
        }
        WebViewProxy proxy = this.webViewProxy;
        if (proxy == null || proxy.getWebView() == null || !this.webViewProxy.getWebView().canGoBack()) {
            LogUtil.g(this.logTag, "super.onBackPressed() default");
            return super.onBackPressed();
        }
        ArrayList<String> urlList = WebUrlConfig.getInstance().getSkipBackUrlList();
        int i3 = 0;
        // Compares the current URL, ignoring case, with each configured skip URL and stops at the
        // first match.
        while (true) {
            if (i3 >= urlList.size()) {
                break;
            }
            WebViewProxy proxy2 = this.webViewProxy;
            WebViewInstance webViewInstance = null;
            if (proxy2 != null) {
                webViewInstance = proxy2.getWebView();
            }
            if (webViewInstance != null && webViewInstance.getUrl().equalsIgnoreCase(urlList.get(i3))) {
                z = true;
                break;
            }
            i3++;
        }
        // listed pages are skipped by stepping back two entries
        if (z) {
            i2 = -2;
        }
        // Loading stops before the history jump; afterwards the URL that the proxy reports is
        // passed through handleUrlAction so that its lightMode and _wv settings are applied again.
        this.webViewProxy.getWebView().stopLoading();
        this.webViewProxy.getWebView().goBackOrForward(i2);
        String currentUrl = this.webViewProxy.getCurrentUrl();
        if (!TextUtils.isEmpty(currentUrl)) {
            LogUtil.g(this.logTag, "goBackOrForward, url: " + currentUrl);
            handleUrlAction(currentUrl);
        }
        return true;
    }

    /**
     * Order of teardown: the browser context is destroyed, the page bridge interface is removed
     * from whichever web view type is in use, the view leaves the container, and the web view
     * stops, detaches and is destroyed. Then the proxy is nulled, so getCurrentUrl returns "" and
     * the JS callback helpers send nothing.
     */
    public final void clearWebView() {
        LogUtil.g(this.logTag, "clearWebView");
        BrowserContext context = this.browserContext;
        if (context != null) {
            context.onDestroy();
        }
        WebViewProxy proxy = this.webViewProxy;
        if (proxy != null) {
            WebViewInstance webViewInstance = proxy.getWebView();
            if (webViewInstance != null && webViewInstance instanceof WebView) {
                ((WebView) webViewInstance).removeJavascriptInterface("kg_postmessage_bridge");
            } else if (webViewInstance != null && webViewInstance instanceof android.webkit.WebView) {
                ((android.webkit.WebView) webViewInstance).removeJavascriptInterface("kg_postmessage_bridge");
            }
            ViewGroup viewGroup = this.webViewProxy.getViewGroup();
            if (viewGroup != null) {
                this.webViewContainer.removeView(viewGroup);
                this.webViewProxy.getWebView().stopLoading();
                viewGroup.removeAllViews();
                viewGroup.destroyDrawingCache();
                this.webViewProxy.getWebView().detach();
                this.webViewProxy.getWebView().destroy();
            }
            this.webViewProxy = null;
        }
    }

    /**
     * A path naming an existing file is answered with its file Uri. An empty path, a missing file
     * or an exception while answering falls back to a null answer. Both callbacks are cleared
     * afterwards; with none pending, the call is only logged.
     */
    public void onFileSelected(String str) {
        LogUtil.g(this.logTag, "callbackForFileChoose, path: " + str);
        if (mUploadMessage != null || mUploadMessageAboveL != null) {
            boolean z = false;
            if (!TextUtils.isEmpty(str) && new File(str).exists()) {
                Uri fromFile = Uri.fromFile(new File(str));
                try {
                    webViewProxy.onFileChooserResult(mUploadMessage, mUploadMessageAboveL, fromFile);
                    z = true;
                } catch (Exception e2) {
                    LogUtil.c(logTag, "callbackForFileChoose -> onReceiveValue exception", e2);
                }
            }
            if (!z) {
                webViewProxy.onFileChooserResult(mUploadMessage, mUploadMessageAboveL, null);
            }
            mUploadMessage = null;
            mUploadMessageAboveL = null;
        } else {
            LogUtil.b(logTag, "callbackForFileChoose, cannot call back, mUploadMessage and mUploadMessageAboveL are both null.");
        }
    }

    public void setSlipForbidden(boolean z) {
        mIsForbidSlip = z;
    }

    /**
     * An empty method or argument string returns without any reply. A call that the controller
     * accepts stops here.
     */
    public int handleJsBridgeCall(String str, String str2) {
        LogUtil.g(logTag, "[fromJsBridge] method: " + str + ", args: " + str2);
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        if (TextUtils.isEmpty(str2)) {
            return -1;
        }
        if (jsBridgeLifecycle.handleWebViewRequest(str, str2)) {
            LogUtil.g(logTag, "[fromJsBridge] use webbridge: action = " + str);
            return -1;
        }
        // intent keeps typed extras, intent2 keeps every value as a string
        Intent intent = new Intent();
        Intent intent2 = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent2.setAction("android.intent.action.VIEW");
        // A new Intent has no such extra, so the flag is always added to both intents.
        String stringExtra = intent.getStringExtra("internal_scheme_flag");
        String str3 = "internal_scheme_flag_value";
        if (stringExtra == null) {
            intent.putExtra("internal_scheme_flag", str3);
            intent2.putExtra("internal_scheme_flag", str3);
        }
        intent.putExtra("action", str);
        intent2.putExtra("action", str);

        try {
            // Example: {"callback":"cb1","n":3,"ok":true} gives intent the String cb1, the int 3
            // and the boolean true, and gives intent2 the strings "cb1", "3" and "true". Nested
            // objects and arrays travel as JSON text in both, and JSON null values match no branch
            // and are dropped.
            JSONObject jSONObject = new JSONObject(str2);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (jSONObject.get(key) instanceof String) {
                    String string = (String) jSONObject.get(key);
                    intent.putExtra(key, string);
                    intent2.putExtra(key, string);
                } else if (jSONObject.get(key) instanceof Integer) {
                    int intValue = (Integer) jSONObject.get(key);
                    intent.putExtra(key, intValue);
                    intent2.putExtra(key, Integer.toString(intValue));
                } else if (jSONObject.get(key) instanceof Long) {
                    long longValue = (Long) jSONObject.get(key);
                    intent.putExtra(key, longValue);
                    intent2.putExtra(key, Long.toString(longValue));
                } else if (jSONObject.get(key) instanceof Double) {
                    double doubleValue = (Double) jSONObject.get(key);
                    intent.putExtra(key, doubleValue);
                    intent2.putExtra(key, Double.toString(doubleValue));
                } else if (jSONObject.get(key) instanceof Float) {
                    Float f2 = (Float) jSONObject.get(key);
                    intent.putExtra(key, f2);
                    intent2.putExtra(key, Float.toString(f2.floatValue()));
                } else if (jSONObject.get(key) instanceof Boolean) {
                    Boolean bool = (Boolean) jSONObject.get(key);
                    intent.putExtra(key, bool);
                    intent2.putExtra(key, Boolean.toString(bool.booleanValue()));
                } else if (jSONObject.get(key) instanceof JSONObject) {
                    JSONObject jSONObject2 = (JSONObject) jSONObject.get(key);
                    intent.putExtra(key, jSONObject2.toString());
                    intent2.putExtra(key, jSONObject2.toString());
                } else if (jSONObject.get(key) instanceof JSONArray) {
                    intent.putExtra(key, jSONObject.getJSONArray(key).toString());
                    intent2.putExtra(key, jSONObject.getJSONArray(key).toString());
                }
            }
        } catch (Exception e2) {
            // On invalid JSON the callback extra has not been copied yet, so the id is quoted as
            // 'null' and the page receives the JSON error response.
            LogUtil.c(logTag, "exception occurred", e2);
            stringExtra = intent.getStringExtra("callback");
            String jsonErrorResponse = JsResponses.jsonErrorResponse();
            webViewProxy.getWebView().loadUrl("javascript:window.kgbridge && window.kgbridge.execEventCallback(" + toJsStringLiteral(stringExtra) + ",'" + jsonErrorResponse + "')");
            return -1;
        }
        String stringExtra2 = intent.getStringExtra("callback");
        // originalData goes on the typed intent only; intent2 never carries it.
        intent.putExtra("originalData", str2);

        // The typed intent goes to the subclass first. If that hook declines and the fragment is
        // alive, intent2 goes to dispatchBridgeIntent. When that call returns true and a callback
        // id was given, the page gets the error-request response.
        if (!shouldHandleIntent(intent)) {
            if (!isAlive()) {
                LogUtil.b(logTag, "Act is not alive.");
                return -1;
            }
            if (dispatchBridgeIntent(intent2) && !TextUtils.isEmpty(stringExtra2)) {
                String errorRequestResponse = JsResponses.errorRequestResponse();
                webViewProxy.getWebView().loadUrl("javascript:window.kgbridge && window.kgbridge.execEventCallback(" + toJsStringLiteral(stringExtra2) + ",'" + errorRequestResponse + "')");
            }
        }
        return -1;
    }

    /**
     * Returns "" rather than null when the proxy or its web view is gone.
     */
    public String getCurrentUrl() {
        WebViewProxy proxy = webViewProxy;
        if (proxy == null || proxy.getWebView() == null) {
            return "";
        }
        return webViewProxy.getWebView().getUrl();
    }

    @Override
    public void onActivityResult(int i2, int i3, Intent intent) {
        LogUtil.g(logTag, "onActivityResult -> requestCode: " + i2 + ", resultCode:" + i3);
        super.onActivityResult(i2, i3, intent);
        boolean handled = true;
        // Code 5 answers the chooser, code 6 passes the camera photo path, and code 10007 passes
        // the video path; every code except 5 and 6 also goes to the plugins below.
        if (i2 != 5) {
            if (i2 != 6) {
                if (i2 == 10007) {
                    LogUtil.g(logTag, "onActivityResult -> RECORD_VIDEO_RESULTCODE, resultCode: " + i3);
                    onFileSelected(videoPath);
                }
                // everything but file choosing and photo taking is also passed to the plugins
                handled = false;
            } else {
                LogUtil.g(logTag, "onActivityResult -> PHOTO_TAKE_RESULTCODE, resultCode: " + i3);
                onFileSelected(photoPath);
            }
        } else {
            LogUtil.g(logTag, "onActivityResult -> FILECHOOSER_RESULTCODE, resultCode: " + i3 + ", mUploadMessageAboveL: " + mUploadMessageAboveL);
            if (mUploadMessageAboveL != null) {
                // Result code -1 is RESULT_OK; a cancelled pick or missing data sends a null Uri.
                Uri uri = intent != null && i3 == -1 ? intent.getData() : null;
                webViewProxy.onFileChooserResult(null, mUploadMessageAboveL, uri);
                mUploadMessageAboveL = null;
            } else {
                Intent data;
                if (intent != null && i3 == -1) {
                    data = intent;
                } else {
                    data = null;
                }
                // On the older path, the chosen file comes from the photo_path extra, and any
                // missing piece is answered with null.
                if (data == null || data.getExtras() == null) {
                    onFileSelected(null);
                } else {
                    onFileSelected(data.getExtras().getString("photo_path"));
                }
            }
        }
        if (!handled) {
            LogUtil.g(logTag, "onActivityResult, handle in webview-plugin");
            PluginIntentHandler.dispatchActivityResult(browserContext, i2, i3, intent);
        }
    }

    public void openPicChooseDialog(Object valueCallback, Object valueCallbackWithParams) {
        mUploadMessage = valueCallback;
        mUploadMessageAboveL = valueCallbackWithParams;
        showChangeAvatarDialog(null);
    }

    public final void handleUrlAction(String url) {
        LogUtil.g(logTag, "handleUrlAction, url: " + url);
        if (!TextUtils.isEmpty(url)) {
            // The URL's lightMode and _wv query values, null when absent, go to the subclass hooks
            // with an empty second argument.
            Bundle bundle = UrlParamParser.parse(url);
            handleLightMode(bundle.getString("lightMode"), "");
            handleWvParam(bundle.getString("_wv"), "");
        }
    }

    public void changeScreenOrientation(boolean z) {
        LogUtil.g(this.logTag, "doChangeScreenTo, isLandscape: " + z);
        Activity activity = getActivity();
        // Values 6 and 1 are the sensor-landscape and portrait constants of ActivityInfo; nothing
        // changes while the activity is missing, finishing or not alive.
        if (activity != null && !activity.isFinishing() && isAlive()) {
            if (z) {
                activity.setRequestedOrientation(6);
            } else {
                activity.setRequestedOrientation(1);
            }
        } else {
            LogUtil.l(this.logTag, "act is null or is Finishing, or isAlive return false, act: " + activity + ", isAlive: " + isAlive());
        }
    }

    /**
     * Static bridge used by the download listener to reach saveFileToGallery on the fragment.
     */
    public static void saveDownloadedFile(BaseKaraWebView baseKaraWebView, File file, boolean z) {
        baseKaraWebView.saveFileToGallery(file, z);
    }

    /**
     * Static bridge used by the download listener to report a failed download.
     */
    public static void finishSaveImage(BaseKaraWebView baseKaraWebView, boolean z) {
        baseKaraWebView.notifySaveResult(z);
    }

    /**
     * Feeds a denied storage result under code 16 for KaraWebView; it returns null to fit the
     * Unit-returning lambda in saveImageSource.
     */
    public static Unit requestStoragePermission() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionBaseUtil.processPermissionsResult(KaraWebView.class, 16, permissions, PermissionBaseUtil.createDeniedResults(permissions), false);
        return null;
    }
}
