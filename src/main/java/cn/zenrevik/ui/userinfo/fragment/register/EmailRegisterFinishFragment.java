/*
 * Drives the screen shown after an email step: registration, password reset, binding, unbinding,
 * activation or verification, chosen by the TAG argument. onCreateContentView reads the arguments,
 * shows the masked address, sets prompt text and extra buttons for the tag, and starts the shared
 * resend countdown. Clicks either open the mailbox website or send a request through
 * startIHttpRequest after setUrlType records which request it is. requestDate reads that url type
 * back to decide how to handle the response map. Returning to the screen after the mailbox button
 * counts as success, while back paths report failure and route to login or account security.
 */
package cn.zenrevik.ui.userinfo.fragment.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.AgainCodeTimer;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.base.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import core.app.ui.common.ColorParser;
import core.app.ui.common.LoginChecker;

import java.util.Map;

public class EmailRegisterFinishFragment extends UserInfoLocalFragment<Object> {

    /**
     * Filled from the fragment arguments in onCreateContentView; nick and pwd decide whether a
     * resend is a registration or a reset mail.
     */
    private String email;
    private String nick;
    private String pwd;
    private TextView emailNumber;
    private TextView loginBtn;
    private TextView mAgainSendEmail;

    private View view;
    private RelativeLayout goEmail;
    /**
     * Request kinds stored with setUrlType before each request; requestDate branches on them.
     */
    private static final String VERIFY_MAIL_TYPE = "verify_mail";
    private static final String VERIFY_UPDATE_PWD = "verify_update_pwd";
    private static final String UNBIND_MAIL_BY_PHONE_TYPE = "unbind_mail_by_phone";
    private static final String SEND_VERIFY_PWD_EMAIL = "send_verify_pwd_email";

    /**
     * Starts as "" so the equals checks are callable before arguments are read; every tag-specific
     * branch compares against it.
     */
    private String tag = "";
    /**
     * Set when the user taps the open-mailbox control and consumed once in Resume.
     */
    private boolean isOnclickBtn = false;
    /**
     * Comes from AgainCodeTimer.getInstance(), so the countdown is not owned by this fragment
     * alone.
     */
    private AgainCodeTimer againCode;
    private TextView tvEmailToast;
    private TextView unbindEmailTips;
    /**
     * Set only for the activate tag, from the bind info, and used for the unbind-by-phone SMS
     * request.
     */
    private String phone;

    @Override
    public void Pause() {
        super.Pause();
        KeyboardUtils.hideSoftInput(view);
        if (againCode != null && mAgainSendEmail != null) {
            againCode.pause(mAgainSendEmail);
        }
    }

    @Override
    public void Resume() {
        super.Resume();
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().getFloatManager().hideFlow();
        }
        // Only a return after the mailbox button was tapped counts as verified; clearing the flag
        // below makes the navigation happen once per tap.
        if (isOnclickBtn) {
            // && binds tighter than ||, so the login-type check only limits activate: reset and
            // rigister always land here, activate only when the login type is CODE_ZERO; any other
            // activate login type takes the next branch.
            if (tag.equals("reset") || tag.equals("rigister") ||
                    tag.equals("activate") && UserManager.getUserInfoMgr().getLoginType() == UserInfo.CODE_ZERO) {
                // Stored login_password is cleared before sending the user to the login screen.
                ConfigStore.setString("", "login_password", "", false);
                ToastUtils.show("验证邮件成功");
                // Navigation runs as a task posted to ObserverManager, not as a direct call.
                ObserverManager.getInstance().post(new ObserverManager.Task() {
                    @Override
                    public void call() {
                        AccountNavigator.jumpToLogin(UserInfo.ENTRY_8, "");
                    }
                });

            } else if (tag.equals("bindEmail") || tag.equals("UnBindEmail") || tag.equals("showEmail") || tag.equals("UnBindEmailFromPhone") ||
                    tag.equals("activate") && UserManager.getUserInfoMgr().getLoginType() != UserInfo.CODE_ZERO) { //邮箱绑定验证,酷我登录
                ToastUtils.show("验证邮件成功");
                ObserverManager.getInstance().post(new ObserverManager.Task() {
                    @Override
                    public void call() {
                        AccountNavigator.navigateToAccountSecurity(null);
                    }
                });
            }
            isOnclickBtn = false;
        }
        // Continues the countdown paused in Pause.
        if (againCode != null && mAgainSendEmail != null) {
            againCode.resume(mAgainSendEmail);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_next_Layout:
                // Marks the mailbox as opened so the next Resume treats the email as verified.
                loginBtn.setText("验证邮件成功");
                isOnclickBtn = true;
                if (StringUtils.isEmail(email)){
                    String mailAddress = email.split("@")[1];
                    String uri = "http://mail." + mailAddress;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }
                break;
            // This button is only made visible for CHANGE_VERIFICATION; VERIFY_UPDATE_PWD makes
            // requestDate go back and open the set-password screen on success.
            case R.id.verfication_confirm:
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        setUrlType(VERIFY_UPDATE_PWD);
                        showProcess("验证邮件中...");
                        startIHttpRequest(UserInfoRequestFactory.getSendVerifyPwdEmailUrl(email, 5));
                    }
                });
                break;
            // Only visible for activate when a valid, bound mobile was found, so phone is set when
            // this runs.
            case R.id.tv_unbind_by_phone: //通过手机号验证解绑邮箱
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        setUrlType(UNBIND_MAIL_BY_PHONE_TYPE);
                        showProcess("获取短信验证码中...");
                        startIHttpRequest(UserInfoRequestFactory.getMobileCodeUrl(phone, 3));
                    }
                });
                break;
            case R.id.tv_go_btn:
                // Taps are ignored while the resend button is disabled.
                if (!mAgainSendEmail.isEnabled()) {
                    break;
                }
                KeyboardUtils.hideSoftInput(view);
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        // Every branch below shares VERIFY_MAIL_TYPE, so requestDate uses its
                        // default branch, except CHANGE_VERIFICATION, which overrides the type.
                        setUrlType(VERIFY_MAIL_TYPE);
                        // rigister needs pwd, nick and email all non-empty; reset needs email with
                        // nick and pwd both empty. If the arguments fit neither, no request is
                        // sent for that tag.
                        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(nick) && !TextUtils.isEmpty(email) && tag.equals("rigister")) {
                            Logger.debug("邮件类型", "发注册验证邮件中");

                            sendBindEmailForNotLogin(email);
                        } else if (!TextUtils.isEmpty(email) && TextUtils.isEmpty(nick) && TextUtils.isEmpty(pwd) && tag.equals("reset")) {
                            Logger.debug("邮件类型", "发重置验证邮件中");
                            showProcess("发送验证邮件中...");
                            startIHttpRequest(UserInfoRequestFactory.getResetPwdEmailUrl(email));

                        } else if (tag.equals("bindEmail")) {
                            Logger.debug("邮件类型", "发重绑定证邮件中");
                            showProcess("发送验证邮件中...");
                            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                            int uid = userInfo.getUid();
                            String callback = userInfo.getSid();
                            String loginTime = String.valueOf(userInfo.getLoginTime());
                            // UnBindEmail sends the same call with "3", and UnBindEmailFromPhone
                            // with "3" and "mobile"; only these arguments tell the three requests
                            // apart.
                            startIHttpRequest(UserInfoRequestFactory.getBindEmailUrl(email, "2", loginTime, uid + "", callback, "email"));

                        } else if (tag.equals("UnBindEmail")) {
                            showProcess("发送验证邮件中...");
                            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                            int uid = userInfo.getUid();
                            String callback = userInfo.getSid();
                            String loginTime = String.valueOf(userInfo.getLoginTime());
                            startIHttpRequest(UserInfoRequestFactory.getBindEmailUrl(email, "3", loginTime, uid + "", callback, "email"));

                        } else if (tag.equals("activate")) {
                            showProcess("发送激活邮件中...");
                            startIHttpRequest(UserInfoRequestFactory.getActivateEmailUrl(email));

                        } else if (tag.equals("UnBindEmailFromPhone")) { //发送解绑手机验证邮件
                            showProcess("发送验证邮件中...");
                            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                            int uid = userInfo.getUid();
                            String callback = userInfo.getSid();
                            String loginTime = String.valueOf(userInfo.getLoginTime());
                            startIHttpRequest(UserInfoRequestFactory.getBindEmailUrl(email, "3", loginTime, uid + "", callback, "mobile"));

                        } else if ("CHANGE_VERIFICATION".equals(tag)) {
                            LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                                @Override
                                public void onClickConnect() {
                                    setUrlType(SEND_VERIFY_PWD_EMAIL);
                                    showProcess("发送中...");
                                    startIHttpRequest(UserInfoRequestFactory.getSendVerifyPwdEmailUrl(email, 5));
                                }
                            });

                        }
                    }
                });
                break;
            default:
                break;
        }
        // Every click, including unmatched ids, is reported to EventCollector after handling.
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container
            , Object savedInstanceState) {
        // Inflated with a null parent, so the fragment base class attaches the returned view.
        view = inflater.inflate(R.layout.email_register_finish,
                null);
        KeyboardUtils.hideSoftInput(view);
        unbindEmailTips = (TextView) view.findViewById(R.id.tv_unbind_by_phone);
        emailNumber = (TextView) view.findViewById(R.id.email_number);
        loginBtn = (TextView) view.findViewById(R.id.text_login_btn);
        mAgainSendEmail = (TextView) view.findViewById(R.id.tv_go_btn);
        tvEmailToast = (TextView) view.findViewById(R.id.email_register_tv_toast);
        goEmail = (RelativeLayout) view.findViewById(R.id.tv_next_Layout);
        // Argument keys must match what the caller put in the Bundle; missing keys leave the
        // fields null.
        Bundle tempBuble = getArguments();
        if (tempBuble != null) {
            email = tempBuble.getString("USEREMAIL");
            nick = tempBuble.getString("USERENiCK");
            pwd = tempBuble.getString("USEREPWD");
            tag = tempBuble.getString("TAG");
            // An empty address, or one that ColorParser.maskEmail throws on, sends the user back
            // instead of showing the screen.
            if (TextUtils.isEmpty(email)){
                FragmentNavigator.getInstance().back();
            }else{
                try {
                    emailNumber.setText(ColorParser.maskEmail(email));
                } catch (Exception e) {
                    //处理邮箱失败时返回上一页
                    FragmentNavigator.getInstance().back();
                }
            }
        }
        goEmail.setOnClickListener(this);
        mAgainSendEmail.setOnClickListener(this);
        KwTitleBar kwTitleBar = (KwTitleBar) view.findViewById(R.id.mine_header);
        kwTitleBar.setMainTitle(setTitle())
                .setBackListener(new KwTitleBar.OnBackClickListener() {
                    @Override
                    public void onBackStack() {
                        // Title back uses the same tag split as hardware back.
                        setTitleOnBackClickListener();
                    }
                });
        // Picks the prompt text for the tag; tags not listed keep the layout's default text.
        if (tag.equals("reset")) {
            tvEmailToast.setText(getResources().getString(R.string.tv_send_email_prompt));
        } else if (tag.equals("rigister")) {
            tvEmailToast.setText(getResources().getString(R.string.tv_send_email_prompt_tv));
        } else if (tag.equals("bindEmail")) {
            tvEmailToast.setText(getResources().getString(R.string.tv_send_email_toast1));
        } else if (tag.equals("UnBindEmail")) {
            tvEmailToast.setText(getResources().getString(R.string.tv_send_email_toast2));
        } else if (tag.equals("UnBindEmailFromPhone")) {
            tvEmailToast.setText(getResources().getString(R.string.tv_send_email2Phone_toast2));
        } else if (tag.equals("activate")) {
            tvEmailToast.setText(getResources().getString(R.string.tv_send_email_toast3));
            UserBindInfoBean bindInfoBean = UserBindInfoBean.getInstance();
            phone = bindInfoBean.getMobile();
            String phoneBinded = bindInfoBean.getMobileStatus();
            // The unbind-by-phone link only appears when the mobile passes isMobileNumber and its
            // status is exactly "1".
            if (StringUtils.isMobileNumber(phone) && "1".equals(phoneBinded)) {
                unbindEmailTips.setVisibility(View.VISIBLE);
                unbindEmailTips.setOnClickListener(this);
            }
        } else if (tag.equals("showEmail")) {
            tvEmailToast.setText(getResources().getString(R.string.tv_send_email_toast2));
        } else if ("CHANGE_VERIFICATION".equals(tag)) {
            TextView confirm = (TextView) view.findViewById(R.id.verfication_confirm);
            confirm.setVisibility(View.VISIBLE);
            confirm.setOnClickListener(this);
            LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                @Override
                public void onClickConnect() {
                    setUrlType(SEND_VERIFY_PWD_EMAIL);
                    showProcess("发送中...");
                    startIHttpRequest(UserInfoRequestFactory.getSendVerifyPwdEmailUrl(email, 5));
                }
            });
        }
        // The shared countdown restarts on the resend button each time the view is created, so
        // resending starts counting down as soon as the screen appears.
        againCode = AgainCodeTimer.getInstance();
        againCode.start(mAgainSendEmail);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key handling mirrors setTitleOnBackClickListener. Known tags consume the event by
        // returning true; other keys, or tags matching neither branch, return false so default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tag.equals("bindEmail") || tag.equals("UnBindEmail") || tag.equals("showEmail") || tag
                    .equals("UnBindEmailFromPhone") || "CHANGE_VERIFICATION".equals(tag) || tag.equals("activate") && UserManager
                    .getUserInfoMgr().getLoginType() != UserInfo.CODE_ZERO && tag.equals("activate")) {
                ToastUtils.show("验证邮件未成功");
                AccountNavigator.navigateToAccountSecurity(null);
                return true;
            } else if (tag.equals("reset") || tag.equals("rigister") || tag.equals("activate") && UserManager.getUserInfoMgr().getLoginType() == UserInfo.CODE_ZERO) {
                ConfigStore.setString("", "login_password", "", false);
                ToastUtils.show("验证邮件未成功");
                AccountNavigator.jumpToLogin(UserInfo.ENTRY_8, "");

                return true;
            }
        }
        return false;
    }

    @Override
    protected Map<String, String> requestDate(Map<String, String> map) {
        // The progress indicator is hidden before any branch, so it closes for every response.
        hideProcess();
        String status = map.get("status");
        String result = map.get("result");
        // getUrlType holds the type set just before the request, which is how this response is
        // matched to its request.
        if (UNBIND_MAIL_BY_PHONE_TYPE.equals(getUrlType())) {
            if ("200".equalsIgnoreCase(status)) {
                // The tm value from the response is passed on to the SMS verification screen
                // together with the phone.
                String tm = map.get("tm");
                AccountNavigator.jumpToSmsVerify(phone, tm, "email");
                ToastUtils.show("短信验证发送成功");
            } else {
                ToastUtils.show(map.get("msg"));
            }
        } else if (VERIFY_UPDATE_PWD.equals(getUrlType())) {
            if ("200".equalsIgnoreCase(status)) {
                // This fragment is popped before the set-password screen is opened.
                FragmentNavigator.getInstance().back();
                AccountNavigator.jumpToSetPassword("");
                ToastUtils.show("邮件验证成功");
            } else {
                ToastUtils.show(map.get("msg"));
            }
        } else if (SEND_VERIFY_PWD_EMAIL.equals(getUrlType())) {
            if ("200".equalsIgnoreCase(status)) {
                ToastUtils.show("验证发送成功");
            } else {
                ToastUtils.show(map.get("msg"));
            }
        } else {
            // Default branch for VERIFY_MAIL_TYPE sends; status "200" (any case) or result "succ"
            // counts as success and restarts the resend countdown, anything else shows the server
            // msg in a dialog.
            if ("200".equalsIgnoreCase(status) || "succ".equals(result)) {
                againCode.start(mAgainSendEmail);
                ToastUtils.show("邮件发送成功...");
            } else {
                InitDialog(map.get("msg"));
            }
        }

        // Always returns null.
        return null;
    }

    /**
     * Used for the rigister tag: sends the registration verification mail for a user who is not
     * logged in.
     */
    public void sendBindEmailForNotLogin(String email1) {
        showProcess("发送验证邮件中...");
        startIHttpRequest(UserInfoRequestFactory.getRegisterEmailUrl(email1));
    }

    @Override
    protected String setTitle() {
        // A tag with no match below yields an empty title.
        String title = "";
        if (tag.equals("reset")) {
            title = "酷我账号密码重置";
        } else if (tag.equals("rigister")) {
            title = "酷我账号密码注册";
        } else if (tag.equals("bindEmail")) {
            title = "密保邮箱验证";
        } else if (tag.equals("UnBindEmail") || tag.equals("UnBindEmailFromPhone")) {
            title = "密保邮箱解绑";
        } else if (tag.equals("activate")) {
            title = "密保邮箱激活";
        } else if (tag.equals("showEmail")) {
            title = "密保邮箱解绑";
        } else if ("CHANGE_VERIFICATION".equals(tag)) {
            title = "验证密保邮箱";
        }
        return title;
    }

    @Override
    protected void setTitleOnBackClickListener() {
        // Same tag and login-type split as onKeyDown, so title back and hardware back lead to the
        // same place.
        if (tag.equals("reset") || tag.equals("rigister") || tag.equals("activate") && UserManager.getUserInfoMgr()
                .getLoginType() == UserInfo.CODE_ZERO) {
            ConfigStore.setString("", "login_password", "", false);
            ToastUtils.show("验证邮件未成功");
            AccountNavigator.jumpToLogin(UserInfo.ENTRY_8, "");
        } else if (tag.equals("bindEmail") || tag.equals("UnBindEmail") || tag.equals("showEmail") || tag
                .equals("UnBindEmailFromPhone") || "CHANGE_VERIFICATION".equals(tag) || tag.equals("activate") &&
                UserManager.getUserInfoMgr().getLoginType() != UserInfo.CODE_ZERO) {
            ToastUtils.show("验证邮件未成功");
            AccountNavigator.navigateToAccountSecurity(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the text ad for this key when the fragment is created.
        UserManager.getTextAdManager().load("text_ad_3658");
    }
}
