package cn.zenrevik.ui.share;

import cn.zenrevik.base.bean.ShareMsgInfo;

/** A page's share with its words for each app, handed to {@link ShareManager}'s choice of app. */
public final class SimpleShare {
    private SimpleShare() {
    }

    /**
     * url is the page, dataUrl the song or video; wxText, weiboText and qzoneText the words for
     * WeChat, Weibo and QQ zone; type 1 a page, 2 a song, 3 a video.
     */
    public static void share(String url, String dataUrl, String title, String wxText, String weiboText,
                             String qzoneText, String imageUrl, int type) {
        ShareMsgInfo info = new ShareMsgInfo(title, weiboText, imageUrl, url, imageUrl, wxText, qzoneText);
        info.setShareType(type);
        ShareManager.getInstance().share(info, false);
    }
}
