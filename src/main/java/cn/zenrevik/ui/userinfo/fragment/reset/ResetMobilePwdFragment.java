/*
 * Final step of a phone-based password reset. The user types the SMS code, a new password and its
 * confirmation, and the fragment submits them with the phone number and tm it received as
 * arguments. A shared AgainCodeTimer drives the resend control: it starts when the view is built,
 * pauses and resumes with the fragment, and restarts after each successful resend. requestDate
 * handles both replies by url type. A resend reply refreshes tm, while a finished reset stores the
 * new password and logs in with the phone number and password. The login result reaches
 * userInfoObserver, which hides the progress dialog.
 */
package cn.zenrevik.ui.userinfo.fragment.reset;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.AgainCodeTimer;
import cn.zenrevik.ui.userinfo.helper.CodeValidator;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AndroidBugWorkaround;
import cn.zenrevik.base.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import core.app.ui.common.ColorParser;
import core.app.ui.common.LoginChecker;

import skin.loader.base.manager.ButtonStateManager;
import skin.loader.base.helper.CheckBoxIconHelper;

import java.util.Map;

public class ResetMobilePwdFragment extends UserInfoLocalFragment<Object> {
    private View view;
    /**
     * Tag for a resend-code request. Its reply restarts the timer and replaces tm.
     */
    private final String SEND_RESET_PWD = "resetPwd";
    /**
     * Tag for the final reset request. Its reply triggers the login.
     */
    private final String SEND_RESET_PWD_FINISH = "resetPwded";

    private String phone;
    private TextView phoneNumber;
    private EditText verficationCode;
    private CheckBox conPwdCheckBox;
    private EditText etConfirmPwd;
    private RelativeLayout aginCode;
    private RelativeLayout clearOldPwd;
    private RelativeLayout finishReset;
    private TextView tvAgain;
    private TextView LoginText;
    private TextView codeErr;
    private TextView oldErrTop;
    private TextView newErrTop;

    private EditText newPwd;
    private RelativeLayout clearNewPwd;

    private AgainCodeTimer againCode;
    private RelativeLayout clearPhoneCode;

    /**
     * Starts as the USERTM argument, is replaced by each successful resend reply, and is sent with
     * the final reset request.
     */
    private String tm;
    private String code;
    /**
     * Values captured on the finish click. password is read again by requestDate to save it and to
     * log in.
     */
    private String password;
    private String password1;
    private CheckBox newPwdCheckBox;// 新密码可见设置按钮

    private void initView(View view) {
        phoneNumber = (TextView) view.findViewById(R.id.reset_phone_number);
        oldErrTop = (TextView) view.findViewById(R.id.tv_old_pwd_err_tip);

        tvAgain = (TextView) view.findViewById(R.id.again_phone_tv);
        LoginText = (TextView) view.findViewById(R.id.text_login_btn);
        codeErr = (TextView) view.findViewById(R.id.tv_code_err_tip);
        verficationCode = (EditText) view.findViewById(R.id.verfication_code_phone);
        aginCode = (RelativeLayout) view.findViewById(R.id.again_phone_code);
        finishReset = (RelativeLayout) view.findViewById(R.id.tv_next_Layout);
        finishReset.setEnabled(false);

        clearNewPwd = (RelativeLayout) view.findViewById(R.id.tv_clear_new_pwd);
        newErrTop = (TextView) view.findViewById(R.id.tv_new_pwd_err_tip);
        newPwd = (EditText) view.findViewById(R.id.reset_et_new_pwd);

        // The "old" views belong to the confirm-password field: tv_clear_old_pwd clears
        // etConfirmPwd, and reset_et_old_pwd is etConfirmPwd itself.
        clearOldPwd = (RelativeLayout) view.findViewById(R.id.tv_clear_old_pwd);

        clearPhoneCode = (RelativeLayout) view.findViewById(R.id.rl_clear_phone);
        etConfirmPwd = (EditText) view.findViewById(R.id.reset_et_old_pwd);
        conPwdCheckBox = (CheckBox) view.findViewById(R.id.conpwd_pwd_checkbox);
        newPwdCheckBox = (CheckBox) view.findViewById(R.id.new_pwd_checkbox);


        // Without arguments, tm and phone stay null. A later resend click then shows the failure
        // toast instead of sending.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tm = bundle.getString("USERTM");
            phone = bundle.getString("USERPHONE");
            // Only a masked form of the number is shown; the full number stays in phone for
            // requests.
            phoneNumber.setText(ColorParser.maskPhone(phone));
        }

        // Switches the new-password field between visible and hidden text input types and swaps
        // the eye icon to match.
        newPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean arg2) {
                if (arg2) {
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    CheckBoxIconHelper.setButtonDrawable(newPwdCheckBox, R.drawable.password_show);
                } else {
                    CheckBoxIconHelper.setButtonDrawable(newPwdCheckBox, R.drawable.password_noshow);
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                EventCollector.getInstance().onCheckedChanged(arg0, arg2);
            }
        });

        // Same toggle for the confirm field, driven by its own checkbox.
        conPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean arg2) {
                if (arg2) {
                    etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    CheckBoxIconHelper.setButtonDrawable(conPwdCheckBox, R.drawable.password_show);
                } else {
                    CheckBoxIconHelper.setButtonDrawable(conPwdCheckBox, R.drawable.password_noshow);
                    etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                EventCollector.getInstance().onCheckedChanged(arg0, arg2);
            }
        });
        // One watcher is shared by all three fields, so afterTextChanged cannot tell which field
        // changed except through arg0.
        newPwd.addTextChangedListener(this);
        verficationCode.addTextChangedListener(this);
        etConfirmPwd.addTextChangedListener(this);
        aginCode.setOnClickListener(this);
        clearPhoneCode.setOnClickListener(this);
        tvAgain.setOnClickListener(this);
        clearNewPwd.setOnClickListener(this);
        finishReset.setOnClickListener(this);
        clearOldPwd.setOnClickListener(this);

        // 设置输入验证码最大长度为5位
        InputFilter[] filters = {new InputFilter.LengthFilter(5)};

        verficationCode.setFilters(filters);

        // The timer is a shared instance, started on tvAgain as soon as the view is built.
        againCode = AgainCodeTimer.getInstance();
        againCode.start(tvAgain);
    }

    @Override
    public void Pause() {
        super.Pause();
        // Guards against Pause running before initView has set the timer and its text view.
        if (againCode != null && tvAgain != null) {
            againCode.pause(tvAgain);
        }
    }

    @Override
    public void Resume() {
        super.Resume();
        // Same guard before resuming the countdown on tvAgain.
        if (againCode != null && tvAgain != null) {
            againCode.resume(tvAgain);
        }
        if (MainActivity.getInstance() == null) {
            return;
        }
        MainActivity.getInstance().getFloatManager().hideFlow();
    }

    public void afterTextChanged(final Editable arg0) {
        super.afterTextChanged(arg0);
        if (!isFragmentAlive())
            return;
        //显示清除按钮
        if (!TextUtils.isEmpty(verficationCode.getText().toString()) && !TextUtils.isEmpty(arg0.toString())) {
            clearPhoneCode.setVisibility(View.VISIBLE);
        } else {
            clearPhoneCode.setVisibility(View.GONE);
        }
        // 设置完成按钮是否可点击
        if (!TextUtils.isEmpty(newPwd.getText().toString()) && !TextUtils.isEmpty(etConfirmPwd.getText().toString())
                && !TextUtils.isEmpty(verficationCode.getText().toString()) || !TextUtils.isEmpty(arg0.toString())) {
            finishReset.setEnabled(true);
        } else {
            finishReset.setEnabled(false);
        }
        ButtonStateManager.getInstance().apply(finishReset);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object arg0) {
        // Inflated against container for layout params but not attached, as the fragment framework
        // requires.
        view = inflater.inflate(R.layout.reset_mobile_newpwd, container, false);
        initView(view);
        // The workaround is created only on API 19 and above. Below that mWorkaround stays null,
        // which onDestroy checks.
        if (Build.VERSION.SDK_INT >= 19) {
            mWorkaround = new AndroidBugWorkaround();
            mWorkaround.assist(view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear_phone:
                //清除验证码
                verficationCode.setText("");
                break;
            case R.id.tv_clear_old_pwd:
                //清除确认密码
                etConfirmPwd.setText("");
                break;
            case R.id.tv_clear_new_pwd:
                //清除新密码
                newPwd.setText("");
                break;
            case R.id.again_phone_code:
            case R.id.again_phone_tv:
                //重新获取短信验证码
                if (phone == null) {
                    ToastUtils.show("手机号获取失败");
                    break;
                }
                // tvAgain's enabled state gates resending, so clicks on either resend control do
                // nothing while it is disabled.
                if (!tvAgain.isEnabled()) {
                    break;
                }
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        showProcess("发送验证码中...");
                        // Tagging the request SEND_RESET_PWD makes requestDate restart the timer
                        // and replace tm when the reply succeeds.
                        setUrlType(SEND_RESET_PWD);
                        startIHttpRequest(UserInfoRequestFactory.getMobileCodeUrl(phone, 1));
                    }
                });
                break;
            case R.id.tv_next_Layout:
                //完成重置
                code = verficationCode.getText().toString().trim();
                password = newPwd.getText().toString().trim();
                password1 = etConfirmPwd.getText().toString().trim();
                // The checks are nested in this order: code, then password, then match. Each
                // validator shows its own error view, so only the first failure is reported.
                // checkPassword is given the confirm field's error tip and clear button.
                if (CodeValidator.checkCode(code, codeErr)) {
                    if (CodeValidator.checkPassword(password, oldErrTop, clearOldPwd)) {
                        if (password.equals(password1)) {
                            LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                                @Override
                                public void onClickConnect() {
                                    showProcess("修改密码中...");
                                    setUrlType(SEND_RESET_PWD_FINISH);
                                    // Sends the latest tm, which is the argument value or the one
                                    // from the most recent successful resend.
                                    startIHttpRequest(UserInfoRequestFactory.buildMobileResetPwdRequest(phone, password, code, tm));
                                }
                            });
                        } else {
                            // On a mismatch only the confirm field is cleared; the new password
                            // stays as typed.
                            InitDialog("两次密码输入不一致");
                            etConfirmPwd.setText("");
                        }
                    }
                }
                break;
        }
        EventCollector.getInstance().onViewClicked(v);
    }


    /**
     * Set in onCreateContentView and released in onDestroy.
     */
    private AndroidBugWorkaround mWorkaround = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window resize for the soft keyboard so that the input fields and finish button
        // stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Attached here and detached in onDestroy, so login callbacks reach this fragment for its
        // whole lifetime.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWorkaround != null) {
            mWorkaround.release();
        }
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
    }

    /**
     * Hides the login progress dialog when any login result arrives, successful or not.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isSuccess, String strErrorCode, String strErrorMsg) {
            hideProcess();
        }
    };


    @Override
    protected Map<String, String> requestDate(final Map<String, String> result) {
        String strError = result.get("status");
        hideProcess();
        // Every reply hides the keyboard, whether it reports success or failure.
        KeyboardUtils.hideSoftInput(view);
        if ("200".equalsIgnoreCase(strError)) {
            if (SEND_RESET_PWD.equalsIgnoreCase(getUrlType())) {
                // Restarts the countdown only after the server confirms the resend.
                againCode.start(tvAgain);
                tm = result.get("tm");
                ToastUtils.show("短信验证码发送成功");
            } else if (SEND_RESET_PWD_FINISH.equalsIgnoreCase(getUrlType())) {
                // Guards the stored value against a null password, storing an empty string
                // instead.
                String pwdtxt = password;
                if (pwdtxt == null) {
                    pwdtxt = "";
                }
                // Saves the new password under "login_password" in ConfigStore before starting the
                // login.
                ConfigStore.setString("", "login_password", pwdtxt, false);
                showProcess("正在登录中...");
                UserInfo userInfo = new UserInfo(phone, password);
                // The login result comes back through userInfoObserver, which hides the progress
                // dialog shown just above.
                UserManager.getUserInfoMgr().login(userInfo, "");
            }
        } else {
            String strErrorTxt = result.get("msg");
            // Any non-200 status shows the server's msg text in a dialog.
            InitDialog(strErrorTxt);
        }
        // Returns the reply map unchanged.
        return result;
    }

    @Override
    protected String setTitle() {
        return "";
    }
}
