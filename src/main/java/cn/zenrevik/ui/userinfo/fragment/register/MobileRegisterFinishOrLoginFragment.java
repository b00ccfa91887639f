/*
 * Runs the SMS-code screen for two flows, chosen by the "func" argument: logging in by phone, or
 * checking the phone before a password reset. The five-cell code grid calls verify() on every
 * change. In login mode, verify() passes the code to the user manager, and the result comes back
 * through the attached UserInfoObserver. In reset mode, it sends a verification request instead.
 * Each HTTP request is tagged with setUrlType before it starts, and requestDate branches on that
 * tag when the response arrives, while a countdown timer gates the resend button.
 */
package cn.zenrevik.ui.userinfo.fragment.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.FontManager;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.LoginKuwoFragment;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.AgainCodeTimer;
import cn.zenrevik.ui.userinfo.helper.CodeValidator;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.base.utils.KeyboardUtils;
import cn.zenrevik.ui.utils.psdinput.GridPasswordView;
import cn.zenrevik.ui.utils.psdinput.PasswordInputType;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import core.app.ui.common.LoginChecker;

import java.util.Map;

public class MobileRegisterFinishOrLoginFragment extends UserInfoLocalFragment<Object> {
    private GridPasswordView passwordView;
    private TextView againCodeBtn;
    private View view;
    /**
     * Comes from AgainCodeTimer.getInstance(); it is started when the view is built and again
     * after each successful resend, and it is paused and resumed together with the fragment.
     */
    private AgainCodeTimer againCode;
    /**
     * Starts as the "tm" argument and is replaced by the "tm" field of each successful send-code
     * response; verify() sends it with the code in both modes.
     */
    private String tm;
    private String phone;
    /**
     * Compared against FUNCTION_LOGIN and FUNCTION_RESET_PSD; any other value only changes the
     * title, and verify() and the resend click then send nothing.
     */
    private String mfunc;
    private String mPsrc;
    private String mFrom;
    public final static String FUNCTION_LOGIN = "login";
    public final static String FUNCTION_RESET_PSD = "reset_psd";
    public final static String MOBILE_RESET_CODE_TYPE = "reset_code";
    public final static String MOBILE_BIND_INFO = "getUserInfoBindInfo";
    public final String MOBILE_GETCODE_TYPE = "getCode";
    public final String VERIFY_PWD_SMS = "verify_pwd_sms";
    /**
     * Read from the "login_flow_helper" config (default false); when true, a successful login
     * returns straight to LoginKuwoFragment without requesting bind info.
     */
    boolean needShowFlowDia;
    private LottieAnimationView mAnimationView;

    /**
     * The first parameter is stored under "from" and the third under "psrc", which
     * onCreateContentView later reads into mFrom and mPsrc.
     */
    public static MobileRegisterFinishOrLoginFragment newInstance(String psrc,String source,String frompsrc) {
        MobileRegisterFinishOrLoginFragment fragment = new MobileRegisterFinishOrLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", psrc);
        bundle.putString("psrc",frompsrc);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Drives the resend button from the timer: while count is above zero the button is disabled
     * and shows the seconds left; at zero it is re-enabled, and onClick only sends when the button
     * is enabled.
     */
    private AgainCodeTimer.AgainCodeCallback mAgainCodeCallback =
            new AgainCodeTimer.AgainCodeCallback() {
                @Override
                public void onTick(int count) {
                    if (count > 0) {
                        againCodeBtn.setEnabled(false);
                        againCodeBtn.setText("重新获取(" + count + "s)");

                    } else {
                        againCodeBtn.setEnabled(true);
                        againCodeBtn.setText("发送验证码");
                    }

                }
            };

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object psrcInfo) {
        // initView runs before mFrom is read below, so code in initView sees mFrom as null;
        // initView reads mPsrc from the arguments itself.
        view = inflater.inflate(R.layout.phone_register_finish, null);
        initView(view);
        Bundle argument = getArguments();
        if (argument != null) {
            mFrom = argument.getString("from");
            mPsrc = argument.getString("psrc");
        }
        return view;
    }

    private void initView(View view) {
        mAnimationView = view.findViewById(R.id.bg_anim_view);
        TextView phoneText = view.findViewById(R.id.tvUserPhoneNumber);
        setupAgainCode(view);
        setupPasswordView(view);
        needShowFlowDia = ConfigStore.getBoolean("", "login_flow_helper", false);
        Bundle argument = getArguments();
        if (argument != null) {
            tm = argument.getString("tm");
            phone = argument.getString("phone");
            mfunc = argument.getString("func");
            mPsrc = argument.getString("psrc");
            // The phone is shown with a fixed "+86 " prefix; the login, resend and verify requests
            // all use the bare value.
            phoneText.setText("+86 " + phone);
        }
        if (FUNCTION_LOGIN.equals(mfunc)) {
            UserManager.getTextAdManager().reportShow("text_ad_4677");
        }
        // Reset mode requests a code as soon as the screen opens, but only if checkPhone accepts
        // the number; the code type passed is 5 here, while a login-mode resend uses 4.
        if (FUNCTION_RESET_PSD.equals(mfunc) && CodeValidator.checkPhone(phone, null, null)) {
            LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                @Override
                public void onClickConnect() {
                    showProcess("发送验证码中...");
                    setUrlType(MOBILE_RESET_CODE_TYPE);
                    startIHttpRequest(UserInfoRequestFactory.getMobileCodeUrl(phone, 5));
                }
            });
        }
        TextView tv = view.findViewById(R.id.tv_title);
        if (FUNCTION_LOGIN.equals(mfunc)) {
            tv.setText("登录懒人极速版");
        } else if (FUNCTION_RESET_PSD.equals(mfunc)) {
            tv.setText("验证密保手机");
        } else {
            tv.setText("请输入验证码");
        }

        playAnimation();
    }

    /**
     * When the entry point is ENTRY_13, ENTRY_14 or ENTRY_15 and the mode is login, records
     * ENTRY_20 under "user_login_from" before the login call.
     */
    private void judgeFrom() {
        if ((UserInfo.ENTRY_14.equals(mFrom)) || (UserInfo.ENTRY_15.equals(mFrom)) || (UserInfo.ENTRY_13.equals(mFrom))) {
            if (FUNCTION_LOGIN.equals(mfunc)) {
                ConfigStore.setString("", "user_login_from", UserInfo.ENTRY_20, false);
            }
        }
    }

    private void setupPasswordView(View view) {
        passwordView = view.findViewById(R.id.verfication_code_phone);
        passwordView.setPasswordType(PasswordInputType.NUMBER);
        passwordView.setTypeFace(FontManager.getInstance().getTypeface());
        passwordView.initInput();
        // focus the input after a short delay
        ObserverManager.getInstance().post(500, new ObserverManager.Task() {


            @Override
            public void call() {
                passwordView.requestInputFocus();
            }
        });

        // Every edit runs verify(); onInputFinish is empty, so the length check in verify() is the
        // only completion test.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangeListener() {
            @Override
            public void onTextChanged(final String password) {
                verify();
            }

            @Override
            public void onInputFinish(String str) {

            }
        });
    }

    private void setupAgainCode(View view) {
        againCodeBtn = view.findViewById(R.id.again_phone_code);
        againCodeBtn.setOnClickListener(this);
        againCode = AgainCodeTimer.getInstance();
        // Starts the countdown when the screen is built, so the resend button's state follows the
        // timer from its first tick.
        againCode.start(mAgainCodeCallback);
    }

    private void playAnimation() {
        if (mAnimationView != null) {
            mAnimationView.setVisibility(View.VISIBLE);
            mAnimationView.playAnimation();
        }
    }

    private void cancelAnimation() {
        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
        }
    }

    private void pauseAnimation() {
        if (mAnimationView != null) {
            mAnimationView.pauseAnimation();
        }
    }

    private void resumeAnimation() {
        if (mAnimationView != null) {
            mAnimationView.resumeAnimation();
        }
    }

    /**
     * Returns early once the fragment is no longer alive, because this runs from input callbacks
     * that can fire late.
     */
    private void verify() {
        if (!isFragmentAlive()) {
            return;
        }
        final String password = passwordView.getPassWord();
        // Acts only at exactly five characters: "1234" does nothing and "12345" submits. Clearing
        // the grid after a failed login calls back here with "", which stops at this check, so
        // nothing is resubmitted.
        if (password.length() == 5) {
            if (FUNCTION_LOGIN.equals(mfunc)) {
                judgeFrom();
                UserInfo loginInfo = new UserInfo();
                loginInfo.setIdentifier(phone);
                loginInfo.setExtraInfo(tm);
                loginInfo.setSecretKey(password);
                loginInfo.setExtraTwo(mFrom);
                // No result is returned here; success or failure arrives later in
                // userInfoObserver.IUserInfoMgrObserver_OnLogin, which also hides the progress
                // dialog shown next.
                UserManager.getUserInfoMgr().login(loginInfo, mPsrc);
                showProcess("正在登录中...");
            } else if (FUNCTION_RESET_PSD.equals(mfunc)) {
                // Reset mode sends the code for checking under the VERIFY_PWD_SMS tag, and
                // requestDate handles the reply.
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        showProcess("发送验证码中...");
                        setUrlType(VERIFY_PWD_SMS);
                        startIHttpRequest(UserInfoRequestFactory.buildVerifySmsRequest(phone, password, tm, 5));
                    }
                });
            }
        }
    }

    @Override
    public void Pause() {
        super.Pause();
        KeyboardUtils.hideSoftInput(view);
        if (againCode != null) {
            // Pausing the timer and animation here and resuming them in Resume keeps them from
            // running while the fragment is hidden.
            againCode.pause();
        }
        pauseAnimation();
    }

    @Override
    public void Resume() {
        super.Resume();
        if (againCode != null) {
            againCode.resume();
        }
        resumeAnimation();
        // MainActivity.getInstance() can be null here, so the float manager is reached only after
        // this check.
        if (null == MainActivity.getInstance()) {
            return;
        }
        MainActivity.getInstance().getFloatManager().hideFlow();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.again_phone_code) {
            // A null phone shows a dialog instead of sending a request.
            if (phone == null) {
                InitDialog("手机号获取失败");
            } else if (againCodeBtn.isEnabled()) {
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        showProcess("发送验证码中...");
                        setUrlType(MOBILE_GETCODE_TYPE);
                        if (FUNCTION_LOGIN.equals(mfunc)) {
                            // The code type depends on the mode: 4 for login and 5 for reset; with
                            // any other mode the tag is set but no request is sent.
                            startIHttpRequest(UserInfoRequestFactory.getMobileCodeUrl(phone, 4));
                        } else if (FUNCTION_RESET_PSD.equals(mfunc)) {
                            startIHttpRequest(UserInfoRequestFactory.getMobileCodeUrl(phone, 5));
                        }
                    }
                });
            }
        }
        // Every click is reported, including those not handled above.
        EventCollector.getInstance().onViewClicked(view);
    }

    @Override
    protected void setupTitleBar(KwTitleBar titleBar) {
        if (titleBar != null) {
            titleBar.setWhiteBar();
            titleBar.setBackgroundResource(R.color.kw_common_cl_transparent);
            titleBar.setMainTitle("")
                    .setBackListener(new KwTitleBar.OnBackClickListener() {
                        @Override
                        public void onBackStack() {
                            FragmentNavigator.getInstance().back();
                        }
                    });
            titleBar.setRightTextBtnSize(1, 14)
                    .setRightColor(getResources().getColor(R.color.kw_common_cl_black_alpha_80))
                    .setRightTextBtn("账号密码登录")
                    .setRightListener(new KwTitleBar.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            KeyboardUtils.hideSoftInput(view);
                            // Hides the keyboard, then opens account login and passes mFrom and
                            // mPsrc along.
                            AccountNavigator.jumpToAccountLogin(mFrom, mPsrc);
                        }
                    });
        }
    }

    @Override
    protected String setTitle() {
        return " ";
    }


    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean success, String uid, String ermsg) {
            if (success) {
                UserInfo mUserInfo = UserManager.getUserInfoMgr().getUserInfo();
                // Skips the bind-info request when the per-uid "need set password" flag is already
                // stored, the user is new, or needShowFlowDia is set; the flag is the one
                // requestDate writes for this uid.
                if (ConfigStore.getBoolean("", "key_need_request_set_password" + mUserInfo.getUid(), false) || mUserInfo.isNewUser() || needShowFlowDia) {
                    hideProcess();
                    FragmentNavigator.getInstance().backTo(LoginKuwoFragment.class.getName(), true);
                } else {
                    KeyboardUtils.hideSoftInput(view);

                    // Otherwise fetches bind info with the new uid and sid, and requestDate
                    // decides whether to open the set-password page.
                    LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                        @Override
                        public void onClickConnect() {
                            setUrlType(MOBILE_BIND_INFO);
                            UserInfo loginUserInfo = UserManager.getUserInfoMgr().getUserInfo();
                            int uid = loginUserInfo.getUid();
                            String sig = loginUserInfo.getSid();
                            startIHttpRequest(UserInfoRequestFactory.getUserBindInfo("" + uid, sig, ""));
                        }
                    });

                }
            } else {
                // passwordView is null-checked because the observer stays attached until onDestroy
                // and can fire after the view is gone.
                if (passwordView != null) {
                    passwordView.setPassword("");
                }
                hideProcess();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.getTextAdManager().load("text_ad_3656");
        // Attached here and detached in onDestroy, so login results are received for the whole
        // fragment lifetime, not just while the view exists.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelAnimation();
    }

    @Override
    protected Map<String, String> requestDate(Map<String, String> requestStr) {
        // hideProcess runs first, so every reply closes the progress dialog, including non-200
        // replies that take no other action.
        hideProcess();
        if ("200".equalsIgnoreCase(requestStr.get("status"))) {
            // The branch depends on the tag set just before the request started; a send-code
            // success stores the new tm and restarts the countdown.
            if (MOBILE_GETCODE_TYPE.equalsIgnoreCase(getUrlType())) {
                tm = requestStr.get("tm");
                ToastUtils.show("我们已经发送了验证码短信到你的手机");
                againCode.start(mAgainCodeCallback);

            } else if (MOBILE_BIND_INFO.equalsIgnoreCase(getUrlType())) {
                UserInfo info = UserManager.getUserInfoMgr().getUserInfo();
                String showType = info.getNoPwdFlag();
                int uid = info.getUid();
                // A missing "thirdPwdModify" counts as 0. For example, hasBind "1", no
                // thirdPwdModify, noPwdFlag "1" and "permit_jump_update_pwd" unset (default true)
                // together open the set-password page.
                int thirdPwdModify = requestStr.get("thirdPwdModify") != null ? Integer.parseInt(requestStr.get("thirdPwdModify")) : 0;
                String notAllowChange = requestStr.get("hasBind");

                if ("1".equals(notAllowChange) && thirdPwdModify == 0 && !"0".equals(showType) && ConfigStore.getBoolean("", "permit_jump_update_pwd", true)) {
                    // The key includes the uid (uid 1001 gives
                    // "key_need_request_set_password1001"), and the login observer checks it to
                    // skip this request on a later login.
                    ConfigStore.setBoolean("", "key_need_request_set_password" + uid, true, false);
                    AccountNavigator.jumpToSetPassword("mobileLogin");
                }
                // Runs whether or not the set-password page was opened, so the bind-info path
                // always returns to LoginKuwoFragment.
                FragmentNavigator.getInstance().backTo(LoginKuwoFragment.class.getName(), true);
            } else if (MOBILE_RESET_CODE_TYPE.equalsIgnoreCase(getUrlType())) {
                ToastUtils.show("短信验证发送成功");
                tm = requestStr.get("tm");
            } else if (VERIFY_PWD_SMS.equalsIgnoreCase(getUrlType())) {
                String verify_code = requestStr.get("result");
                if ("succ".equals(verify_code)) {
                    // Only a "succ" result leaves this screen; any other result keeps it open.
                    FragmentNavigator.getInstance().back();
                    if (ConfigStore.getBoolean("", "permit_jump_update_pwd", true)) {
                        AccountNavigator.jumpToSetPassword("");
                    }
                }
            } else {
                InitDialog(requestStr.get("msg"));
            }
        } else {
            // On a non-200 reply, only the bind-info request navigates away, because the login it
            // follows has already succeeded; other failed requests leave the user on this screen.
            if (MOBILE_BIND_INFO.equalsIgnoreCase(getUrlType())) {
                FragmentNavigator.getInstance().backTo(LoginKuwoFragment.class.getName(), true);
            }
        }
        return requestStr;
    }
}
