package cn.zenrevik.tingshu.ui.dialog;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.tingshu.bean.BookMenuBean;
import cn.zenrevik.ui.share.ShareManager;

/** Shares an audio-book page with the app the user chooses ({@link ShareManager}). */
public final class ShareDialogManager {
    private static final ShareDialogManager INSTANCE = new ShareDialogManager();

    private ShareDialogManager() {
    }

    public static ShareDialogManager getInstance() {
        return INSTANCE;
    }

    /** A book menu: its title and the address of its page on the page host. */
    public void share(BookMenuBean menu) {
        if (menu == null) {
            return;
        }
        ShareManager.getInstance().share(new ShareMsgInfo(menu.title, menu.title, menu.imgUrl,
                UrlUtils.buildUrl("bookmenu?id=" + menu.id)), false);
    }
}
