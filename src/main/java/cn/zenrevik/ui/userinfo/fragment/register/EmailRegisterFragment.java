/*
 * Runs the email registration form, where the user enters an email, nickname and password and a
 * next button sends a verification mail request. Text changes on the three fields decide which
 * clear buttons show and whether next is enabled. A next click trims the inputs and stores them in
 * fields, checks the agreement box and the validators, and after a network check starts the
 * request tagged with SEND_EMAIL_REQUEST. The response arrives in requestDate, which reads those
 * stored fields to open email verification or shows the server message in a dialog.
 * onCreateContentView must run initView first, since every handler uses the views it looks up.
 */
package cn.zenrevik.ui.userinfo.fragment.register;

import lib.app.base.stat.report.StatReporter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.auto.AutoCompleteEmailEdit;
import cn.zenrevik.ui.userinfo.auto.ProtocolDialog;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.CodeValidator;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.base.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.base.log.Logger;
import app.core.mod.manager.UserManager;
import core.app.ui.common.LoginChecker;
import skin.loader.base.manager.ButtonStateManager;
import skin.loader.base.helper.CheckBoxIconHelper;

import java.util.Map;

public class EmailRegisterFragment extends UserInfoLocalFragment<Object> {

    /**
     * Tag passed to setUrlType just before the register request starts.
     */
    public static final String SEND_EMAIL_REQUEST = "requestEmail";

    private AutoCompleteEmailEdit emailNumber;
    private RelativeLayout clearEmailNumber, clearNickName, clearPwdName;
    private EditText nickName;
    private EditText pwd;
    private TextView emailErrTop;
    private TextView nickNameErrTop;
    private TextView pwdErrTop;
    private TextView goEmail, LoginText;
    private TextView goProtocol,goPrivacy;
    private RelativeLayout nextLayout;

    /**
     * 注册邮箱
     */
    private String email;
    /**
     * 注册昵称
     */
    private String name;
    /**
     * 注册密码
     */
    private String password;

    /**
     * Agreement checkbox. Its change listener does nothing, so only its state at the moment next
     * is clicked matters.
     */
    private CheckBox phoneCheckBox;
    private CheckBox pwdCheckBox;

    /**
     * Root of the inflated layout, kept so onClick and Pause can hide the keyboard.
     */
    private View view;

    @Override
    protected String setTitle() {
        return "酷我账号邮箱注册";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatReporter.report("text_ad_3657");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object extra) {
        // Inflated with no parent, so the layout params of the root are not built against the
        // container.
        view = inflater.inflate(R.layout.kuwo_email_regist, null);
        initView(view);
        return view;
    }

    private void initView(View subView) {
        emailNumber = subView.findViewById(R.id.login_et_email);
        clearEmailNumber = subView.findViewById(R.id.tv_clear_email);
        emailErrTop = subView.findViewById(R.id.tv_email_err_tip);
        nickName = subView.findViewById(R.id.login_et_nickName);
        clearNickName = subView.findViewById(R.id.tv_clear_nickName);
        nickNameErrTop = subView.findViewById(R.id.tv_nickName_err_tip);
        pwd = subView.findViewById(R.id.login_et_pwd);
        clearPwdName = subView.findViewById(R.id.tv_clear_pwd);
        pwdErrTop = subView.findViewById(R.id.tv_pwd_tip);
        nextLayout = subView.findViewById(R.id.tv_next_Layout);
        // Starts disabled, and afterTextChanged is the only place in this class that enables it.
        nextLayout.setEnabled(false);
        goEmail = subView.findViewById(R.id.tv_go_btn);
        LoginText = subView.findViewById(R.id.text_login_btn);
        phoneCheckBox = subView.findViewById(R.id.regist_cb_password);
        pwdCheckBox = subView.findViewById(R.id.show_pwd_checkbox);
        goProtocol = subView.findViewById(R.id.tv_mail_protocol);
        goPrivacy = subView.findViewById(R.id.tv_mail_privacy);


        // The fragment itself watches all three fields, so afterTextChanged cannot tell which
        // field changed except by checking focus.
        emailNumber.addTextChangedListener(this);
        nickName.addTextChangedListener(this);
        pwd.addTextChangedListener(this);

        clearEmailNumber.setOnClickListener(this);
        clearNickName.setOnClickListener(this);
        clearPwdName.setOnClickListener(this);
        // Clears the email on every touch event, down and up alike, before any click is
        // dispatched. Returning false lets the click still reach onClick, where tv_clear_email
        // clears the field again.
        clearEmailNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emailNumber.setText("");
                Logger.debug("OnTouch", event.getAction() + "");
                return false;
            }
        });
        nextLayout.setOnClickListener(this);
        goEmail.setOnClickListener(this);
        goProtocol.setOnClickListener(this);
        goPrivacy.setOnClickListener(this);
        // Hidden from the start, and nothing in this class shows it again.
        goEmail.setVisibility(View.GONE);

        pwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both branches keep TYPE_CLASS_TEXT and change only the variation, so the toggle
                // switches between plain and masked display without changing the kind of input.
                if (isChecked) {
                    //显示密码
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    CheckBoxIconHelper.setButtonDrawable(pwdCheckBox, R.drawable.password_show);
                } else {
                    //隐藏密码
                    CheckBoxIconHelper.setButtonDrawable(pwdCheckBox, R.drawable.password_noshow);
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                EventCollector.getInstance().onCheckedChanged(compoundButton, isChecked);//插桩
            }
        });

        phoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_Layout:
                // Inputs are trimmed and saved to fields here, because requestDate later needs the
                // same values to open the verification page.
                KeyboardUtils.hideSoftInput(view);
                name = nickName.getText().toString().trim();
                password = pwd.getText().toString().trim();
                email = emailNumber.getText().toString().trim();
                // Agreement is checked before the validators, so an unchecked box shows only this
                // dialog and no field error tips.
                if (!phoneCheckBox.isChecked()) {
                    InitDialog("请确认勾选注册协议选项");
                    break;
                }
                // && short-circuits, so checking stops at the first failing field: an invalid
                // email means the nickname and password are not checked on this click.
                boolean same = CodeValidator.checkEmail(email, emailErrTop, clearEmailNumber) && CodeValidator.checkNickName(name, nickNameErrTop, clearNickName) && CodeValidator.checkPassword(password, pwdErrTop, clearPwdName);
                if (!same) {
                    break;
                }
                //发送验证邮件
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        showProcess("发送验证邮件中...");
                        setUrlType(SEND_EMAIL_REQUEST);
                        startIHttpRequest(UserInfoRequestFactory.buildEmailRegisterRequest(email, password, name));
                    }
                });
                break;
            case R.id.tv_clear_email:
                emailNumber.setText("");
                break;
            case R.id.tv_clear_nickName:
                nickName.setText("");
                break;
            case R.id.tv_clear_pwd:
                pwd.setText("");
                break;
            case R.id.tv_mail_protocol:
                KeyboardUtils.hideSoftInput(view);
                //用户服务协议
                ProtocolDialog protocolDialog = new ProtocolDialog(getActivity(), R.layout.local_login_protocol, R.style.ProtocolDialog);
                protocolDialog.show();
                break;
            case R.id.tv_mail_privacy:
                KeyboardUtils.hideSoftInput(view);
                //用户隐私政策
                ProtocolDialog privacyDialog = new ProtocolDialog(getActivity(), R.layout.local_login_privacy, R.style.ProtocolDialog);
                privacyDialog.show();
                break;
        }
        // Reached for every clicked view, including the breaks for a missing agreement and for
        // failed validation.
        EventCollector.getInstance().onViewClicked(v);//插桩
    }

    @Override
    protected Map<String, String> requestDate(Map<String, String> result) {
        // Hides the progress shown in onClickConnect before either branch runs.
        hideProcess();
        // 邮件发送成功
        if ("200".equalsIgnoreCase(result.get("status"))) {
            ToastUtils.show("邮件发送成功...");
            UserManager.getUserInfoMgr().setLoginType("EMAIL", true);
            // Passes the email, name and password stored on the last next click, so they still
            // reflect that click when the response arrives.
            AccountNavigator.jumpToEmailVerify(email, name, password, "rigister");
        } else {
            //注册失败
            InitDialog(result.get("msg"));
        }
        // Returns null in both branches.
        return null;
    }

    @Override
    public void Pause() {
        super.Pause();
        // Hides the keyboard when the page pauses so it does not stay open over the next screen.
        KeyboardUtils.hideSoftInput(view);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 如果界面销毁了，就不要处理了。
        if (!isFragmentAlive()) {
            return;
        }
        // Clear buttons follow the focused field. A non-empty email or nickname shows its own
        // clear button and hides its error tip. Any other case hides the email and nickname clear
        // buttons. The password clear button is hidden in the first two branches and never shown
        // here.
        if (emailNumber.isFocused() && !TextUtils.isEmpty(s.toString())) {
            clearEmailNumber.setVisibility(View.VISIBLE);
            clearPwdName.setVisibility(View.GONE);
            clearNickName.setVisibility(View.GONE);
            emailErrTop.setVisibility(View.GONE);

        } else if (nickName.isFocused() && !TextUtils.isEmpty(s.toString())) {
            clearEmailNumber.setVisibility(View.GONE);
            clearPwdName.setVisibility(View.GONE);
            clearNickName.setVisibility(View.VISIBLE);
            nickNameErrTop.setVisibility(View.GONE);
        } else {
            clearEmailNumber.setVisibility(View.GONE);
            clearNickName.setVisibility(View.GONE);
        }
        // The button enables when all three fields are filled or the edited text is non-empty.
        // Typing "a" into an empty email while the others are empty gives same false but s
        // non-empty, so next enables. Deleting the last email character with the other two filled
        // gives same false and s empty, so next disables.
        boolean same = !TextUtils.isEmpty(emailNumber.getText().toString()) && !TextUtils.isEmpty(pwd.getText().toString()) && !TextUtils.isEmpty(nickName.getText().toString());
        if (same || !TextUtils.isEmpty(s.toString())) {
            nextLayout.setEnabled(true);
        } else {
            nextLayout.setEnabled(false);
        }
        // Re-applies the button's skin state after its enabled flag changes.
        ButtonStateManager.getInstance().apply(nextLayout);
    }


}
