package cn.zenrevik.ui.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.player.App;

/**
 * Shares a page or song as text (title, words and link) with the social apps, as {@link PicSharer}
 * shares pictures: to WeChat's friends or moments, QQ zone, Weibo, or any app the user chooses.
 */
public final class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();
    private static final String QQ_ZONE_ACTIVITY = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** url with name=value added to its query. */
    public static String appendParam(String url, String name, String value) {
        return url + (url.contains("?") ? "&" : "?") + name + "=" + Uri.encode(value);
    }

    /** Lets the user choose the app; {@code quiet} is for a share that the user did not ask for (none here). */
    public void share(ShareMsgInfo info, boolean quiet) {
        Intent chooser = Intent.createChooser(textIntent(info, info.getContent()), "分享到");
        start(chooser);
    }

    public void shareToWeixinFriend(ShareMsgInfo info, boolean quiet) {
        send(info, PicSharer.WX_PACKAGE, PicSharer.WX_FRIEND_ACTIVITY, info.getContent());
    }

    public void shareToWeixin(ShareMsgInfo info, boolean quiet) {
        send(info, PicSharer.WX_PACKAGE, PicSharer.WX_CYCLE_ACTIVITY, info.getContent());
    }

    public void shareToQzone(ShareMsgInfo info) {
        send(info, PicSharer.QQ_PACKAGE, QQ_ZONE_ACTIVITY, info.getExtra());
    }

    public void shareToSina(ShareMsgInfo info) {
        send(info, PicSharer.SINA_PACKAGE, null, info.getContent());
    }

    private void send(ShareMsgInfo info, String packageName, String activity, String words) {
        Intent intent = textIntent(info, words);
        if (activity != null) {
            intent.setComponent(new ComponentName(packageName, activity));
        } else {
            intent.setPackage(packageName);
        }
        start(intent);
    }

    private static Intent textIntent(ShareMsgInfo info, String words) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(info.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        }
        String text = TextUtils.isEmpty(words) ? info.getTitle() : words;
        if (!TextUtils.isEmpty(info.getLink())) {
            text = TextUtils.isEmpty(text) ? info.getLink() : text + " " + info.getLink();
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private static void start(Intent intent) {
        Context context = App.getInstance().getApplicationContext();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未安装该应用，无法分享");
        }
    }
}
