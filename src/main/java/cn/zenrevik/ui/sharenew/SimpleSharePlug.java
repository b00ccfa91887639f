/*
 * Builds one share request and hands it to a ShareContext, choosing the payload by the type passed
 * to share. share stores the context, creates a fresh ShareBuilder, resolves an Android Context
 * and checks the network before routing. Types 1 and 2 fetch an optional thumbnail over HTTP for a
 * WeChat payload, 6 builds a text or web-page payload, 3 loads a bitmap and 5 builds a qzone
 * payload. Each of these routes ends in dispatchShare, which forwards the builder unless cancel
 * has set the cancelled flag. The lazily created progress dialog routes a user cancel back into
 * cancel, which also aborts a pending thumbnail request.
 */
package cn.zenrevik.ui.sharenew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.zenrevik.base.image.ImageSettings;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.sharenew.core.ShareBuilder;
import cn.zenrevik.ui.sharenew.core.ShareContext;
import cn.zenrevik.ui.sharenew.core.ShareHandler;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;

import lib.core.base.http.HttpCallback;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;
import lib.app.base.image.ImageLoader;
import shared.lib.media.image.callback.ImageLoadCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SimpleSharePlug implements ShareHandler {
    public static final int TYPE_LINK = 1;
    public static final int TYPE_LINK_WITH_IMAGE = 2;
    public static final int TYPE_BITMAP = 3;

    private String title;
    private String linkUrl;
    private String content;
    private String sourceName;
    private String summary;
    private String subject;
    private String imageUrl;
    /**
     * Picks the variant: in sendThumbnail 2 gives a WeChat web page and 3 a WeChat message, and
     * for type 6 a value of 1 forces plain text.
     */
    private int platform;
    private ShareContext shareContext;
    private ShareBuilder shareBuilder;
    private Context context;
    private HttpRequest httpRequest;
    /**
     * Checked only at dispatch time, so work already underway still finishes but its result is
     * dropped; nothing in this class clears it again.
     */
    private boolean cancelled = false;
    private ProgressDialog progressDialog = null;

    public SimpleSharePlug(String title, String linkUrl, String content, String sourceName,
                           String summary, String subject, String imageUrl, int platform) {
        this.title = title;
        this.linkUrl = linkUrl;
        this.content = content;
        this.sourceName = sourceName;
        this.summary = summary;
        this.subject = subject;
        this.imageUrl = imageUrl;
        this.platform = platform;
    }

    /**
     * Reuses a single dialog per instance and needs context to be set, which share ensures before
     * any route gets here; backing out of the dialog calls cancel, and touches outside it do not
     * dismiss it.
     */
    private ProgressDialog createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ReportProgressDialog(context);
            progressDialog.setMessage("加载分享资源");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel();
                }
            });
        }
        return progressDialog;
    }

    /**
     * Tolerates a dialog that was never created.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void dispatchShare() {
        if (cancelled) {
            return;
        }
        shareContext.share(shareBuilder);
    }

    /**
     * The request is kept in httpRequest so cancel can abort it; without an image URL the share
     * still happens at once with no thumbnail.
     */
    private void downloadThumbnail() {
        if (!TextUtils.isEmpty(imageUrl)) {
            httpRequest = new HttpRequest();
            httpRequest.setTimeout(10 * 1000L);
            httpRequest.asyncGet(imageUrl, new HttpCallback() {
                @Override
                public void IHttpNotifyStart(HttpRequest req, int totleSize, HttpResponse res) {
                    // The dialog appears only once the request reports that it has started.
                    createProgressDialog().show();
                }

                @Override
                public void IHttpNotifyProgress(HttpRequest req, int totleSize, int loadedSize, byte[] buffer, int size) {
                }

                @Override
                public void IHttpNotifyFinish(HttpRequest req, HttpResponse res) {
                    dismissProgressDialog();
                    // A non-OK response or a missing body is handled like a failure, so the share
                    // goes ahead without a thumbnail rather than being dropped.
                    if (res.isOk() && res.data != null) {
                        // ShareUtils turns the downloaded bytes into 150 by 150 thumbnail data.
                        byte[] thumbData = ShareUtils.createThumbData(context, res.data, 150, 150);
                        sendThumbnail(thumbData);
                    } else {
                        IHttpNotifyFailed(null, null);
                    }
                }

                @Override
                public void IHttpNotifyFailed(HttpRequest req, HttpResponse res) {
                    dismissProgressDialog();
                    sendThumbnail(null);
                }
            });
        } else {
            sendThumbnail(null);
        }
    }

    /**
     * Only links beginning with "http" (which also covers https) get a web-page payload; an empty,
     * null or other link falls back to shareText with the same image.
     */
    private void shareWebLink(String imageUrl) {
        if (!TextUtils.isEmpty(linkUrl) && linkUrl.startsWith("http")) {
            shareBuilder.webPage()
                    .setImageUrl(imageUrl)
                    .setContent(content)
                    .setSourceName(sourceName)
                    .setAppName("声波盒子")
                    .setTitle(title)
                    .setLinkUrl(linkUrl)
                    .build();
            dispatchShare();
        } else {
            shareText(imageUrl);
        }
    }

    private void shareText(String imageUrl) {
        shareBuilder.text()
                .setContent(content)
                .setSourceName(sourceName)
                .setAppName("声波盒子")
                .setImageUrl(imageUrl)
                .setTitle(title)
                .build();
        dispatchShare();
    }

    /**
     * A failed load substitutes the logo drawable encoded to bytes, so a bitmap share is attempted
     * either way; the text joins sourceName and title with no separator, so "A" and "B" give "AB".
     */
    private void shareBitmap() {
        createProgressDialog().show();
        ImageLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                dismissProgressDialog();
                shareBuilder.bitmap()
                        .setBitmap(bitmap)
                        .setText(sourceName + title)
                        .build();
                dispatchShare();
            }

            @Override
            public void onFailure(Throwable cause) {
                dismissProgressDialog();
                shareBuilder.bitmap()
                        .setImageData(ImageSettings.bitmapToBytes(BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.logo)))
                        .setText(sourceName + title)
                        .build();
                dispatchShare();
            }
        });
    }

    /**
     * thumbData may be null. Platform 2 carries the link, platform 3 does not; any other platform
     * builds nothing here but still dispatches.
     */
    private void sendThumbnail(byte[] thumbData) {
        if (platform == 2) {
            shareBuilder.weChat()
                    .webPage()
                    .setTitle(title)
                    .setLinkUrl(linkUrl)
                    .setContent(content)
                    .setSourceName(sourceName)
                    .setThumbData(thumbData)
                    .build();
        } else if (platform == 3) {
            shareBuilder.weChat()
                    .message()
                    .setTitle(title)
                    .setContent(content)
                    .setThumbData(thumbData)
                    .setSourceName(sourceName)
                    .build();
        }
        dispatchShare();
    }

    @Override
    public void share(int type, @NonNull ShareContext shareContext) {
        // An inactive context ends the call before any state is stored.
        if (!shareContext.isActive()) {
            return;
        }
        this.shareContext = shareContext;
        this.shareBuilder = new ShareBuilder();

        // setContext takes precedence; otherwise the main activity instance is used, and with
        // neither nothing is shared.
        if (context == null) {
            context = MainActivity.getInstance();
        }
        if (context == null) {
            return;
        }

        // The builder is already created at this point, but an unavailable network only shows a
        // toast and dispatches nothing.
        if (!NetworkStateUtil.isNetworkAvailable()) {
            ToastUtils.show("网络连接不可用");
            return;
        }
        // Types 1 and 2 share the thumbnail route; types not listed here do nothing.
        switch (type) {
            case 1:
            case 2:
                downloadThumbnail();
                break;
            case 6:
                // A fixed default image replaces an empty one; this local shadows the field only
                // for the two calls below.
                String imageUrl = TextUtils.isEmpty(this.imageUrl) ? "http://img.musicapp.example/mac/2013/default-play.jpg" : this.imageUrl;
                if (platform == 1) {
                    shareText(imageUrl);
                } else {
                    shareWebLink(imageUrl);
                }
                break;
            case 3:
                shareBitmap();
                break;
            case 5:
                // Here the subject is the title and the raw imageUrl field is used, without the
                // default from type 6.
                shareBuilder.qzone()
                        .setAppName("声波盒子")
                        .setTitle(subject)
                        .setTargetUrl(linkUrl)
                        .setImageUrls(ShareUtils.toImageUrlList(this.imageUrl))
                        .build();
                dispatchShare();
                break;
        }
    }

    @Override
    public void cancel() {
        // The flag is set first, so an image load or download that finishes later still skips
        // dispatch.
        cancelled = true;
        if (httpRequest != null) {
            httpRequest.cancel();
        }
    }
    /**
     * Call before share to override the main-activity fallback.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
