package cn.zenrevik.ui.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.common.KwDialog;
import core.base.ui.dialog.bean.ButtonItem;

/**
 * Shares a page or song as text (title, words and link) with the social apps, as {@link PicSharer}
 * shares pictures: to WeChat's friends or moments, QQ zone, Weibo, or any app the user chooses.
 */
public final class ShareManager {
    /** The WeChat mini-program edition that shares name: 0 release, 1 test, 2 preview (the debug page's setting). */
    public static int miniProgramType = 0;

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

    public void shareToQQFriend(ShareMsgInfo info) {
        send(info, PicSharer.QQ_PACKAGE, null, info.getContent());
    }

    /**
     * Shows the share menu over the main screen: 1 a WeChat friend, 2 WeChat moments, 3 Weibo, 5 QQ
     * zone, 6 a QQ friend. A {@link ShareMenuListener} shares the picked item itself; for any other
     * listener the message goes to the picked app as text. The listener then hears the item.
     */
    public void shareWithCallback(final ShareMsgInfo info, final boolean quiet, int from, final ShareFinishListener listener) {
        MainActivity activity = MainActivity.getInstance();
        if (activity == null || info == null) {
            return;
        }
        final KwDialog dialog = new KwDialog(activity);
        dialog.setNoTitleBar();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int item = (Integer) v.getTag();
                if (listener instanceof ShareMenuListener) {
                    ((ShareMenuListener) listener).onMenuItemClick(item);
                } else {
                    shareToMenuItem(info, item, quiet);
                }
                if (listener != null) {
                    listener.onFinish(item);
                }
            }
        };
        List<ButtonItem> items = new ArrayList<>();
        items.add(new ButtonItem("微信好友", click, 1));
        items.add(new ButtonItem("朋友圈", click, 2));
        items.add(new ButtonItem("新浪微博", click, 3));
        items.add(new ButtonItem("QQ空间", click, 5));
        items.add(new ButtonItem("QQ好友", click, 6));
        dialog.setupBottomVerticalButtons(items);
        dialog.setCancelBtn("取消", null);
        dialog.show();
    }

    /** Shares the message to a share menu item's app (see {@link #shareWithCallback}); other items share nothing. */
    public void shareToMenuItem(ShareMsgInfo info, int item, boolean quiet) {
        switch (item) {
            case 1:
                shareToWeixinFriend(info, quiet);
                break;
            case 2:
                shareToWeixin(info, quiet);
                break;
            case 3:
                shareToSina(info);
                break;
            case 5:
                shareToQzone(info);
                break;
            case 6:
                shareToQQFriend(info);
                break;
            default:
                break;
        }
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
