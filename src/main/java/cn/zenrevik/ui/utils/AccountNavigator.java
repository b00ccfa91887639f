package cn.zenrevik.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.picbrower.PicBrowerFragment;
import cn.zenrevik.ui.picbrower.PicBrowserItem;
import cn.zenrevik.ui.settings.DownDirSetFragment;
import cn.zenrevik.ui.settings.ShareSettingFragment;
import app.core.data.comment.bean.CommentInfo;
import cn.zenrevik.ui.userinfo.LoginKuwoFragment;
import cn.zenrevik.ui.userinfo.LoginPhoneAuthFragment;
import cn.zenrevik.ui.userinfo.fragment.accountsecurity.UpdatePwdFragment;
import cn.zenrevik.ui.userinfo.fragment.accountsecurity.UserInfoASMFragment;
import cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind.BindEmailFragment;
import cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind.BindPhoneFragment;
import cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind.ShowBindEmailFragment;
import cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind.ShowBindPhoneFragment;
import cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind.UnBindPhoneFragment;
import cn.zenrevik.ui.userinfo.fragment.register.EmailRegisterFinishFragment;
import cn.zenrevik.ui.userinfo.fragment.register.MobileLoginFragment;
import cn.zenrevik.ui.userinfo.fragment.register.MobileRegisterFinishOrLoginFragment;
import cn.zenrevik.ui.userinfo.fragment.reset.EmailResetPwdFragment;
import cn.zenrevik.ui.userinfo.fragment.reset.MobileResetPwdFragment;
import cn.zenrevik.ui.userinfo.fragment.reset.ResetMobilePwdFragment;
import cn.zenrevik.ui.web.WebFragment;
import cn.zenrevik.ui.web.WebPayFragment;
import java.util.List;

import app.base.ui.login.LoginHelper;
import app.core.base.log.Logger;
import cn.zenrevik.tingshuweb.ui.TsRecentLoginFragment;
import cn.zenrevik.tingshuweb.ui.fragment.TsLoginListFrg;
import cn.zenrevik.tingshuweb.ui.fragment.TsNewUserLoginFragment;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.core.ui.page.jump.AccountLoginLauncher;
import lib.app.data.net.api.bean.AlbumInfo2;
import cn.zenrevik.tingshu.ui.album.download.choose.DownloadChooseFragment;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;

/**
 * Opens the account pages (login, register, verification, binding, passwords) on the main
 * screen's page stack, each with the arguments that the page reads.
 */
public final class AccountNavigator {

    private AccountNavigator() {
    }

    private static void show(Fragment fragment, String... pairs) {
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            args.putString(pairs[i], pairs[i + 1]);
        }
        fragment.setArguments(args);
        FragmentNavigator.getInstance().showFragment(fragment);
    }

    /** The login pages' debug switch, the setting login/debug_login (nothing in this build reads it). */
    public static void setDebugLogin(boolean debug) {
        ConfigStore.setBoolean("login", "debug_login", debug, false);
    }

    /**
     * The first login page: the list of the accounts that logged in here while several are kept,
     * the recent-login page while one is, else the phone login.
     */
    public static void jumpToLogin(String from, String psrc) {
        int kept = LoginHelper.getInstance().getRecentLogins().size();
        if (kept > 1) {
            FragmentNavigator.getInstance().showFragment(TsLoginListFrg.newInstance(from, 0));
        } else if (kept == 1) {
            FragmentNavigator.getInstance().showFragment(TsRecentLoginFragment.newInstance(from, 0, psrc));
        } else {
            jumpToMobileLogin(from, psrc);
        }
    }

    /** The phone login page (code by text message). */
    public static void jumpToMobileLogin(String from, String psrc) {
        show(new MobileLoginFragment(), "from", from, "psrc", psrc);
    }

    /** The account and password login page. */
    public static void jumpToAccountLogin(String from, String psrc) {
        FragmentNavigator.getInstance().showFragment(LoginKuwoFragment.newInstance(from, "", 0, "", psrc));
    }

    /** Closes the login pages, and the pages opened over them, once a login went through. */
    public static void onLoginSuccess() {
        FragmentNavigator.getInstance().backTo(TsLoginListFrg.class.getName(), true);
        FragmentNavigator.getInstance().backTo(TsNewUserLoginFragment.class.getName(), true);
        FragmentNavigator.getInstance().backTo(LoginPhoneAuthFragment.class.getName(), true);
        FragmentNavigator.getInstance().backTo(MobileLoginFragment.class.getName(), true);
    }

    /** The mail page: sends the verification mail of the tag (register, activate, bind, reset, ...). */
    public static void jumpToEmailVerify(String email, String nick, String password, String tag) {
        show(new EmailRegisterFinishFragment(), "USEREMAIL", email, "USERENiCK", nick, "USEREPWD", password, "TAG", tag);
    }

    /** The text-message code page, for a login (func "login") or a password reset ("reset_psd"). */
    public static void jumpToPhoneVerify(String tm, String phone, String from, String func, String psrc) {
        show(MobileRegisterFinishOrLoginFragment.newInstance(from, "", psrc), "tm", tm, "phone", phone, "func", func);
    }

    /** The code page that unbinds the phone (tag "mobile") or the mail by the phone ("email"). */
    public static void jumpToSmsVerify(String phone, String tm, String tag) {
        show(new UnBindPhoneFragment(), "phone", phone, "tm", tm, "tag", tag);
    }

    /** The page that sets or changes the password. */
    public static void jumpToSetPassword(String from) {
        show(new UpdatePwdFragment(), "from", from);
    }

    public static void jumpToResetMobilePwd(String tm, String phone) {
        show(new ResetMobilePwdFragment(), "USERTM", tm, "USERPHONE", phone);
    }

    /** The forgotten-password page (reset by phone). */
    public static void openForgetPassword() {
        show(new MobileResetPwdFragment());
    }

    public static void jumpToEmailResetPwd() {
        show(new EmailResetPwdFragment());
    }

    public static void navigateToAccountSecurity(PsrcInfo psrcInfo) {
        UserInfoASMFragment fragment = new UserInfoASMFragment();
        fragment.psrcInfo = psrcInfo;
        show(fragment);
    }

    /** The bound phone, with the way to unbind it. */
    public static void navigateUnbindPhone(String phone) {
        show(new ShowBindPhoneFragment(), "phone", phone);
    }

    /** The bound mail, with the way to unbind it. */
    public static void navigateUnbindEmail(String email) {
        show(new ShowBindEmailFragment(), "email", email);
    }

    public static void navigateBindPhone() {
        show(new BindPhoneFragment());
    }

    /** The login page; with pop the asking page closes first. */
    public static void jumpToLoginAndPop(String from, boolean pop, String psrc) {
        if (pop) {
            FragmentNavigator.getInstance().back();
        }
        jumpToLogin(from, psrc);
    }

    /** A dialog over activity with message and an OK button. */
    public static void showMessage(Activity activity, String message) {
        if (activity == null) {
            return;
        }
        KwDialog dialog = new KwDialog(activity, -1);
        dialog.setOnlyMessage(message);
        dialog.setOkBtn(R.string.confirm, null);
        dialog.show();
    }

    /** Opens url in the phone's browser. */
    public static void openBrowser(Activity activity, String url) {
        if (activity != null && url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void navigateBindEmail() {
        show(new BindEmailFragment());
    }

    /** A web page with its title bar: url under title, psrc naming the page that opened it. */
    public static void jumpToWeb(String url, String title, String psrc) {
        openWebPage(url, title, true, -1, psrc);
    }

    /**
     * A web page; {@code specialLayer} false makes it a full page that takes every touch, on the
     * background {@code bgRes} (a colour or drawable, -1 none).
     */
    public static void openWebPage(String url, String title, boolean specialLayer, int bgRes, String psrc) {
        FragmentNavigator.getInstance().showFragment(createWebPage(url, title, specialLayer, bgRes, psrc));
    }

    /** A web page with no title bar, only a close button. */
    public static void jumpToNoTitleWeb(String url, String title, boolean specialLayer, int bgRes, String psrc) {
        WebFragment page = createWebPage(url, title, specialLayer, bgRes, psrc);
        page.setHideTitleView(true);
        FragmentNavigator.getInstance().showFragment(page);
    }

    private static WebFragment createWebPage(String url, String title, boolean specialLayer, int bgRes, String psrc) {
        WebFragment page = new WebFragment();
        page.setUrl(url);
        page.setTitleEx(title);
        page.setPagePsrc(psrc);
        page.setSpecialLayer(specialLayer);
        page.mFullFragmentBgRes = bgRes;
        return page;
    }

    /** Opens the installed app of the package, or says that it is not installed. */
    public static void runApp(String packageName) {
        Intent intent = packageName == null || packageName.isEmpty() ? null
                : App.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.show("未安装该应用");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    /** The HiFi CD page, a web page. */
    public static void openCdPage() {
        jumpToWeb(UrlUtils.buildUrl("cd"), "", "");
    }

    /** The VIP pay page: the pay web page on the address "pay". */
    public static void openPayFragment() {
        WebPayFragment page = new WebPayFragment();
        page.setUrl(UrlUtils.buildUrl("pay"));
        page.setTitleEx("");
        FragmentNavigator.getInstance().showFragment(page);
    }

    // The pages below are out of the build (README, "Out of the build"): bought songs
    // (tingshu/ui/local/bought), a user's page (ui/mine/fragment/user); the songs' batch page is in
    // no file. Until they come in, asking for one says that it can't be opened.

    public static void jumpToMyBuy() {
        pageOut("bought");
    }

    public static void jumpToUserInfo(String from, String userName, Long uid) {
        pageOut("user " + uid);
    }

    /** A comment's replies (the bridges know its id and writer) on the thing of kind source and id sourceId. */
    public static void jumpToReplyComment(CommentInfo comment, String title, long sourceId, String source,
                                          String from, String psrc) {
        CommentParams params = new CommentParams();
        params.setId(sourceId);
        params.setType(source);
        params.setTitle(title);
        params.setPsrcInfo(PsrcUtils.create(psrc, -1));
        AccountLoginLauncher.openCommentReply(params, comment);
    }

    /** The picture browser over pictures (kind: PicBrowerFragment's IS_LOCALLIST or IS_WEBLIST), from the one at index. */
    public static void openPicBrowser(List<PicBrowserItem> pictures, int kind, int index) {
        PicBrowerFragment browser = new PicBrowerFragment();
        browser.setLocalPictures(pictures, kind, index);
        show(browser);
    }

    /** The phone's network settings. */
    public static void openNetSettings() {
        Activity activity = MainActivity.getInstance();
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    public static void showBatchOperation(MusicListMem songs, boolean download, boolean delete, boolean move,
                                          boolean local, String psrc) {
        pageOut("batch " + songs.size());
    }

    /** A song list and its download (a scanned code's): no song-list page is in any file of this build. */
    public static void openSongList(String id, String name, String psrc, long digest) {
        pageOut("songlist " + id);
    }

    public static void openSongListForDownload(String id, String name, String psrc, long digest, int from) {
        pageOut("songlist " + id);
    }

    /** The album page of the album id (a scanned code's), under its name. */
    public static void openAlbum(String id, String name, boolean autoPlay, String psrc) {
        AccountLoginLauncher.openAlbum(scannedAlbum(id, name, autoPlay), PsrcUtils.create(psrc, -1));
    }

    /** The chapters of the album id to choose for download. */
    public static void openAlbumForDownload(String id, String name, boolean autoPlay, String psrc, int from) {
        show(DownloadChooseFragment.newInstance(scannedAlbum(id, name, autoPlay), PsrcUtils.create(psrc, -1)));
    }

    private static AlbumInfo2 scannedAlbum(String id, String name, boolean autoPlay) {
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(Long.parseLong(id));
        album.setName(name);
        album.setAutoPlay(autoPlay);
        return album;
    }

    /** The download folder page. */
    public static void openDownloadDirectory() {
        show(new DownDirSetFragment());
    }

    /** The share accounts page: the Weibo and QQ Zone authorizations. */
    public static void openShareSettings() {
        show(new ShareSettingFragment());
    }

    /** The user's own page, the main screen's: every page over it closes. */
    public static void openAccount() {
        AccountLoginLauncher.jumpToTab(0);
    }

    public static void pageOut(String page) {
        Logger.debug("AccountNavigator", "page not in this build: " + page);
        ToastUtils.show("暂不支持该页面");
    }
}
