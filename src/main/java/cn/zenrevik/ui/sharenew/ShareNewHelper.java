package cn.zenrevik.ui.sharenew;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.List;

import app.core.base.log.Logger;
import app.dns.HttpClientHolder;
import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.ui.share.PicSharer;
import cn.zenrevik.ui.share.ShareManager;
import lib.app.base.stat.psrc.PsrcInfo;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The weex pages' picture shares: the picture at a link (an address, or a file such as the one a
 * page saved) goes to WeChat (a friend or moments), Weibo or a QQ friend through {@link PicSharer};
 * pictures for QQ zone go with the message as its link. Also reports how a share ended.
 */
public final class ShareNewHelper {

    private interface PicTarget {
        void share(PicSharer sharer, Bitmap bitmap);
    }

    private ShareNewHelper() {
    }

    public static void shareImageToWxFriend(String link) {
        shareImage(link, new PicTarget() {
            @Override
            public void share(PicSharer sharer, Bitmap bitmap) {
                sharer.shareWxFriendPic(bitmap);
            }
        });
    }

    public static void shareImageToWx(String link) {
        shareImage(link, new PicTarget() {
            @Override
            public void share(PicSharer sharer, Bitmap bitmap) {
                sharer.shareWxCyclePic(bitmap);
            }
        });
    }

    public static void shareImageToSina(String link) {
        shareImage(link, new PicTarget() {
            @Override
            public void share(PicSharer sharer, Bitmap bitmap) {
                sharer.shareSinaPic(bitmap);
            }
        });
    }

    public static void shareImageToQQFriend(String link) {
        shareImage(link, new PicTarget() {
            @Override
            public void share(PicSharer sharer, Bitmap bitmap) {
                sharer.shareQQFriendPic(bitmap);
            }
        });
    }

    /** QQ zone takes the message as text: its link is the first picture. */
    public static void shareImagesToQzone(String title, String content, String imageUrl, List<String> images) {
        String link = images == null || images.isEmpty() ? null : images.get(0);
        ShareMsgInfo info = new ShareMsgInfo(title, content, imageUrl, link);
        info.setExtra(content);
        ShareManager.getInstance().shareToQzone(info);
    }

    /** Logs how a page's share ended: the finish type, the page's content kind and id, its title and source. */
    public static void reportShareResult(int type, int dtype, int id, String title, PsrcInfo psrc) {
        Logger.sendLog("SHARE", "dtype:" + dtype + "|id:" + id + "|title:" + title
                + "|psrc:" + (psrc == null ? "" : psrc.getPsrc()), type);
    }

    /** Loads the picture off the main thread, then shares it on the main thread; a link with no picture is a toast. */
    private static void shareImage(final String link, final PicTarget target) {
        if (TextUtils.isEmpty(link)) {
            ToastUtils.show("分享失败");
            return;
        }
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(link);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        target.share(new PicSharer(false, false, null, null), bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap loadBitmap(String link) {
        if (!link.startsWith("http")) {
            return BitmapFactory.decodeFile(link);
        }
        Request request = new Request.Builder().url(link).build();
        try (Response response = HttpClientHolder.INSTANCE.getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            InputStream in = response.body().byteStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
