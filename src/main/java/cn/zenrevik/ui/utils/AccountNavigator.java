package cn.zenrevik.ui.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.ui.userinfo.LoginKuwoFragment;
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
import lib.app.base.stat.psrc.PsrcInfo;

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

    /** The phone login page (code by text message), the first login page. */
    public static void jumpToLogin(String from, String psrc) {
        show(new MobileLoginFragment(), "from", from, "psrc", psrc);
    }

    /** The account and password login page. */
    public static void jumpToAccountLogin(String from, String psrc) {
        FragmentNavigator.getInstance().showFragment(LoginKuwoFragment.newInstance(from, "", 0, "", psrc));
    }

    /** Closes the login pages once a login went through. */
    public static void onLoginSuccess() {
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

    public static void navigateBindEmail() {
        show(new BindEmailFragment());
    }
}
