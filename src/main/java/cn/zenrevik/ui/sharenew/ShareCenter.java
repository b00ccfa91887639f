package cn.zenrevik.ui.sharenew;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.ui.share.ShareManager;
import cn.zenrevik.ui.sharenew.core.ShareBuilder;

/**
 * Sends a built share to a platform of the share menu (1 a WeChat friend, 2 moments, 3 Weibo,
 * 5 QQ zone, 6 a QQ friend) through {@link ShareManager}, as a message of its title, words, picture
 * address and link.
 */
public final class ShareCenter {
    private static final ShareCenter INSTANCE = new ShareCenter();

    private ShareCenter() {
    }

    public static ShareCenter getInstance() {
        return INSTANCE;
    }

    public void share(int platform, ShareBuilder builder) {
        ShareBuilder.Content item = builder == null ? null : builder.getContent();
        if (item == null) {
            return;
        }
        String words = first(item.summary, item.content, item.text);
        String image = item.imageUrls != null && !item.imageUrls.isEmpty() ? item.imageUrls.get(0) : item.imageUrl;
        ShareMsgInfo info = new ShareMsgInfo(item.title, words, image, first(item.targetUrl, item.linkUrl));
        info.setExtra(words);
        ShareManager.getInstance().shareToMenuItem(info, platform, false);
    }

    private static String first(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
