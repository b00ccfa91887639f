package lib.core.ui.page.jump;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.mod.weex.moudle.constants.KwWxConstants;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.sing.ui.activity.KsingScannerCodeActivity;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;
import cn.zenrevik.tingshu.ui.album.comment.mvp.recommend.RecommendCommentFragment;
import cn.zenrevik.tingshu.ui.album.comment.mvp.reply.CommentReplyFragment;
import cn.zenrevik.tingshu.ui.active.scan.ScanActiveFragment;
import cn.zenrevik.tingshu.ui.album.tab.AlbumDetailTabFragment;
import cn.zenrevik.tingshu.ui.anchordetail.AnchorDetailFragment;
import cn.zenrevik.tingshu.ui.cmgame.CmGameFragment;
import cn.zenrevik.tingshu.ui.similar.SimilarFragment;
import cn.zenrevik.tingshu.ui.local.down.downalbum.DownloadedAlbumListFrg;
import cn.zenrevik.tingshuweb.ui.fragment.TsPrivacySettingFrg;
import cn.zenrevik.tingshuweb.ui.fragment.TsNowPlayFragment;
import cn.zenrevik.tingshuweb.ui.fragment.about.TsAbout;
import cn.zenrevik.tingshuweb.ui.fragment.X5WebFragment;
import cn.zenrevik.tingshu.ui.fragment.search.TsSearchHomeFragment;
import cn.zenrevik.ui.common.KwWxDialog;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.web.KwSimpleWebFragment;
import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;
import cn.zenrevik.ui.weex.fragment.WxLoadFragment;

import app.core.data.comment.bean.CommentInfo;
import app.core.mod.manager.UserManager;
import app.core.ui.album.callback.DownloadChaptersCallback;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.data.net.api.bean.AlbumInfo2;
import router.Router;

/** The other version's page jumps: to the login page, to a web or weex page, and back to the main screen. */
public final class AccountLoginLauncher {
    private AccountLoginLauncher() {
    }

    /** Told the page that is about to open, before it shows. */
    public interface Callback<T extends Fragment> {
        void onFragment(@NonNull T fragment);
    }

    /** Opens the code scanner, the program's scan page {@link ScanActiveFragment}, on the page stack. */
    public static void launch() {
        FragmentNavigator.getInstance().showFragment(ScanActiveFragment.getInstance(null, null));
    }

    /**
     * Opens the search page, hint in its input and search (when not empty) searched at once; psrc
     * names the page that asks.
     */
    public static void launch(PsrcInfo psrc, String hint, String search, Callback<TsSearchHomeFragment> callback) {
        TsSearchHomeFragment page = TsSearchHomeFragment.getInstance(psrc, hint, search);
        if (callback != null) {
            callback.onFragment(page);
        }
        open(page);
    }

    /** Opens the program's login page (its route); psrc and from name the page that asked. */
    public static void jumpByPsrc(PsrcInfo psrc, String from) {
        Router.getInstance().build("/business_login/login").navigation();
    }

    /** Opens the login page, asked from the place numbered from. */
    public static void openLogin(int from) {
        AccountNavigator.jumpToLogin(String.valueOf(from), "");
    }

    /** The main screen has one layer and no tabs: every page over it closes, whichever tab is asked. */
    public static void jumpToTab(int tab) {
        FragmentNavigator navigator = FragmentNavigator.getInstance();
        while (navigator.back()) {
        }
    }

    /**
     * Opens the weex page that bean describes; psrc names the page that asks. A counted page gets
     * the next weex page number and the tag of that number ({@link KwWxConstants#WX_TAG}), which the
     * pages' back with a length goes back to.
     */
    public static WxLoadFragment openWxPage(PsrcInfo psrc, WxPageInitParaBean bean, boolean counted) {
        int pageNum = counted ? KwWxConstants.addWxFragmentNum() : 0;
        Bundle args = new Bundle();
        args.putSerializable(KwWxConstants.INIT_BEAN, bean);
        args.putString(KwWxConstants.INIT_P_SRC, psrc == null ? "" : psrc.getPsrc());
        args.putInt(KwWxConstants.INIT_PAGE_NUM, pageNum);
        WxLoadFragment page = new WxLoadFragment();
        page.psrcInfo = psrc;
        page.setArguments(args);
        FragmentNavigator.getInstance().showFragment(page, KwWxConstants.WX_TAG + pageNum);
        return page;
    }

    /** Shows the weex page at url (with its parameters) as a dialog over the screen, in its priority's turn. */
    public static void openWxDialog(String url, String params, int priority) {
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) {
            return;
        }
        WxPageInitParaBean bean = new WxPageInitParaBean();
        bean.setPage(url);
        bean.setParams(params);
        KwWxDialog dialog = new KwWxDialog(activity);
        dialog.initBean = bean;
        dialog.setPriority(priority);
        dialog.show();
    }

    /** Opens a simple web page showing url under title; psrc names the page that asks. */
    public static void openWebFragment(String url, String title, String from, String psrc) {
        open(createWebPage(url, title, psrc, from));
    }

    /** A simple web page showing url under title; psrc and from name the page that asks. */
    public static KwSimpleWebFragment createWebPage(String url, String title, String psrc, String from) {
        Bundle args = new Bundle();
        args.putString(KwSimpleWebFragment.ARGUMENT_URL, url);
        args.putString(KwSimpleWebFragment.ARGUMENT_TITLE, title);
        KwSimpleWebFragment page = new KwSimpleWebFragment();
        page.setArguments(args);
        return page;
    }

    /** The Ts web page's parameters: url under title; from (the page's function) and psrc name the page that asks. */
    public static X5WebFragment.InitParams createParams(String url, String title, String from, String psrc) {
        X5WebFragment.InitParams params = new X5WebFragment.InitParams();
        params.url = url;
        params.title = title;
        params.from = from;
        params.pagePsrc = psrc;
        return params;
    }

    /** Opens the Ts web page (the X5 page and its script bridge) on the main screen's page stack. */
    public static X5WebFragment openWeb(X5WebFragment.InitParams params) {
        X5WebFragment page = new X5WebFragment();
        page.setInitParams(params);
        open(page);
        return page;
    }

    public static void openWeb(String url, String title, String from, String psrc) {
        openWeb(createParams(url, title, from, psrc));
    }

    /** The Ts web page without its title bar. */
    public static void openNoTitleWeb(String url, String from, String psrc) {
        X5WebFragment page = new X5WebFragment();
        page.setInitParams(createParams(url, "", from, psrc));
        page.setHideTitleView(true);
        open(page);
    }

    /** The Ts web page of a pay: it does not reload when it comes back from the pay. */
    public static void openPayWeb(String url, String title, String from, String psrc) {
        X5WebFragment.InitParams params = createParams(url, title, from, psrc);
        params.bResumeReload = false;
        openWeb(params);
    }

    /** Puts page on top of the main screen's page stack. */
    public static void open(Fragment page) {
        FragmentNavigator.getInstance().showFragment(page);
    }

    /** Opens the album page of album; psrc names the page that asks. */
    public static void openAlbum(AlbumInfo2 album, PsrcInfo psrc) {
        open(AlbumDetailTabFragment.getInstance(album, psrc == null ? "" : psrc.getPsrc()));
    }

    /** Opens the play page of what the play control plays. */
    public static void openPlayPage() {
        open(TsNowPlayFragment.newInstance());
    }

    /** Opens the mini games' page; psrc names the page that asks. */
    public static void openGameList(PsrcInfo psrc) {
        open(CmGameFragment.getInstance(psrc));
    }

    /** Opens the albums like the book bookId; psrc names the page that asks. */
    public static void openAlbumList(int bookId, PsrcInfo psrc) {
        open(SimilarFragment.getInstance(bookId, psrc));
    }

    /** Opens the anchor page of artist; psrc names the page that asks. */
    public static void launchArtist(ArtistInfo artist, PsrcInfo psrc) {
        open(AnchorDetailFragment.newInstance(artist.getId(), psrc));
    }

    /** Opens a comment's replies, where the user can answer it. */
    public static void openCommentReply(CommentParams params, CommentInfo comment) {
        open(CommentReplyFragment.newInstance(params, comment));
    }

    /** Opens all the best comments of the thing params names. */
    public static void openRecommend(CommentParams params) {
        open(RecommendCommentFragment.newInstance(params));
    }

    public static void showAboutPage() {
        open(new TsAbout());
    }

    /** The privacy settings page; psrc names the page that asks. */
    public static void openPrivacyPage(PsrcInfo psrc) {
        open(TsPrivacySettingFrg.getInstance(psrc == null ? "" : psrc.getPsrc()));
    }

    /** The sleep timer, the interests and the feedback pages are in no file of this build. */
    public static void openCheckTime() {
        AccountNavigator.pageOut("timer");
    }

    public static void openInterest(PsrcInfo psrc) {
        AccountNavigator.pageOut("interest");
    }

    public static void openFeedback(PsrcInfo psrc) {
        AccountNavigator.pageOut("feedback");
    }

    /**
     * Chapters that can't be downloaded yet ask for the user: the login page when no one is
     * logged in; else no pay service here unlocks them, and the callback hears that.
     */
    public static void login(DownloadChaptersCallback callback) {
        if (UserManager.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ZERO) {
            AccountNavigator.jumpToLogin("", "");
        } else {
            callback.onFail();
        }
    }

    /** Opens the code scanner (its own screen). */
    public static void openScanner() {
        App.getInstance().startActivity(new Intent(App.getInstance(), KsingScannerCodeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the downloaded albums' page; psrc names the page that asks. */
    public static void openDownloadList(PsrcInfo psrc) {
        open(DownloadedAlbumListFrg.getInstance(psrc));
    }
}
