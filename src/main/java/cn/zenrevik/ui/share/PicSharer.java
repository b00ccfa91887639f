/*
 * Each public method picks the target app's package, and for the two first kinds an exact screen,
 * then calls share. share writes the bitmap as a PNG to the media store and sends its URI in an
 * ACTION_SEND intent with the message's title and text. A picture that cannot be saved shows a
 * failure toast, and an app that is not installed shows another.
 */
package cn.zenrevik.ui.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.OutputStream;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.player.App;

/**
 * Shares one picture to a social app (WeChat moments or a WeChat friend, Weibo, a QQ friend):
 * the picture goes to the shared pictures store and the app's share screen is opened with it and
 * the message's title and text.
 */
public class PicSharer {

    /**
     * Package-private, so ShareManager aims its text shares at the same packages and screens.
     */
    static final String WX_PACKAGE = "com.tencent.mm";
    static final String WX_CYCLE_ACTIVITY = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    static final String WX_FRIEND_ACTIVITY = "com.tencent.mm.ui.tools.ShareImgUI";
    static final String SINA_PACKAGE = "com.sina.weibo";
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * May be null; then only the picture is sent.
     */
    private final ShareMsgInfo info;

    /**
     * The picture is always handed to the social app itself, so the start-picture and no-proxy
     * flags and the asking provider do not change what is shared.
     */
    public PicSharer(boolean startPic, boolean noProxy, ShareMsgInfo info, ShareHelper.ShareProvider shareProvider) {
        this.info = info;
    }

    public void shareWxCyclePic(Bitmap bitmap) {
        share(bitmap, WX_PACKAGE, WX_CYCLE_ACTIVITY);
    }

    public void shareWxFriendPic(Bitmap bitmap) {
        share(bitmap, WX_PACKAGE, WX_FRIEND_ACTIVITY);
    }

    public void shareSinaPic(Bitmap bitmap) {
        share(bitmap, SINA_PACKAGE, null);
    }

    public void shareQQFriendPic(Bitmap bitmap) {
        share(bitmap, QQ_PACKAGE, null);
    }

    private void share(Bitmap bitmap, String packageName, String activity) {
        Context context = App.getInstance().getApplicationContext();
        // A null bitmap or a failed save ends here with a toast, and no intent is sent.
        Uri picture = bitmap == null ? null : savePicture(context.getContentResolver(), bitmap);
        if (picture == null) {
            ToastUtils.show("分享失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, picture);
        if (info != null) {
            if (!TextUtils.isEmpty(info.getTitle())) {
                intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
            }
            if (!TextUtils.isEmpty(info.getContent())) {
                intent.putExtra(Intent.EXTRA_TEXT, info.getContent());
            }
        }
        // With a screen name the intent goes to that exact screen; without one, only the package
        // is fixed and it picks its own receiver.
        if (activity != null) {
            intent.setComponent(new ComponentName(packageName, activity));
        } else {
            intent.setPackage(packageName);
        }
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity. The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未安装该应用，无法分享");
        }
    }

    /**
     * Inserts the media row first, then writes the bytes to it. It returns null if the insert
     * gives no URI, no stream opens, compress fails or anything throws. The name is "share_" plus
     * the current milliseconds plus ".png".
     */
    private static Uri savePicture(ContentResolver resolver, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // PNG is lossless, so the quality of 100 has no effect on the output.
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return null;
                }
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }
}
