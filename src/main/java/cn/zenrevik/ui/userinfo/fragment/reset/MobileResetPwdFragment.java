/*
 * First step of a phone-based password reset. The user enters a number, which is validated and
 * sent to request an SMS code. The text watcher toggles the clear button and the next button, and
 * a link jumps to the email-based reset. requestDate handles the reply, and only when the url type
 * is "resetGetCode" does it pass the returned tm and the number on to the next step.
 */
package cn.zenrevik.ui.userinfo.fragment.reset;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.auto.AutoCompleteEmailEdit;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.CodeValidator;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.base.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import core.app.ui.common.LoginChecker;

import skin.loader.base.manager.ButtonStateManager;

import java.util.Map;

public class MobileResetPwdFragment extends UserInfoLocalFragment<Object> {
    private View view;
    /**
     * Url type tag. requestDate compares it with getUrlType, ignoring case, before it navigates.
     */
    private final String MOBILE_RESET_TYPE = "resetGetCode";
    private AutoCompleteEmailEdit editPhone;
    private TextView LoginText;
    /**
     * Trimmed number captured on click. requestDate reads it again when it navigates.
     */
    private String phone;
    private RelativeLayout clearPhone;
    private RelativeLayout nextLayout;
    private TextView goEmail;
    private TextView errTop;

    private void initview(View view) {
        LoginText = (TextView) view.findViewById(R.id.text_login_btn);
        clearPhone = (RelativeLayout) view.findViewById(R.id.reset_clear_phone);
        errTop = (TextView) view.findViewById(R.id.reset_phone_err_tip);
        goEmail = (TextView) view.findViewById(R.id.tv_go_btn);
        // Unlike the email screen, the go-email link stays visible here and leads to the email
        // reset.
        goEmail.setText(getResources().getText(R.string.go_email_reset_pwd));
        editPhone = (AutoCompleteEmailEdit) view.findViewById(R.id.reset_et_phoneNumber);
        nextLayout = (RelativeLayout) view.findViewById(R.id.tv_next_Layout);

        //设置手机号最大输入为11位
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        editPhone.setFilters(filters);

        nextLayout.setEnabled(false);
        clearPhone.setOnClickListener(this);
        goEmail.setOnClickListener(this);
        nextLayout.setOnClickListener(this);

        // The fragment watches the phone field, so each edit runs afterTextChanged.
        editPhone.addTextChangedListener(this);
    }

    @Override
    public void Pause() {
        super.Pause();
        KeyboardUtils.hideSoftInput(view);
    }

    @Override
    public void Resume() {
        super.Resume();
        if (MainActivity.getInstance() == null) {
            return;
        }
        MainActivity.getInstance().getFloatManager().hideFlow();
    }

    public void afterTextChanged(final Editable arg0) {
        super.afterTextChanged(arg0);
        if (!isFragmentAlive())
            return;
        // The clear button shows only while the field has focus and holds text. Typing also hides
        // the error tip.
        if (editPhone.isFocused() && !TextUtils.isEmpty(arg0.toString())) {
            // 显示清除按键
            clearPhone.setVisibility(View.VISIBLE);
            errTop.setVisibility(View.GONE);
        } else {
            clearPhone.setVisibility(View.GONE);
        }
        // 设置下一步按钮是否可点击
        if (TextUtils.isEmpty(editPhone.getText().toString()) && TextUtils.isEmpty(arg0.toString())) {
            nextLayout.setEnabled(false);
        } else {
            nextLayout.setEnabled(true);
        }
        ButtonStateManager.getInstance().apply(nextLayout);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object arg0) {

        view = inflater.inflate(R.layout.reset_mobile_pwd, null);
        initview(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_clear_phone:
                // 点击清除当前登录方式编辑框内容
                editPhone.setText("");
                break;
            case R.id.tv_go_btn:
                // 跳转到邮件密码重置
                AccountNavigator.jumpToEmailResetPwd();
                break;
            case R.id.tv_next_Layout:
                // Trimmed before validation, so leading or trailing spaces are not counted against
                // the 11-character number.
                phone = editPhone.getText().toString().trim();
                // 获取验证码
                if (CodeValidator.checkPhone(phone, errTop, clearPhone)) {
                    LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                        @Override
                        public void onClickConnect() {
                            showProcess("发送验证码中...");
                            setUrlType(MOBILE_RESET_TYPE);
                            // ResetMobilePwdFragment makes the same factory call with the same
                            // arguments when the user asks to resend the code.
                            startIHttpRequest(UserInfoRequestFactory.getMobileCodeUrl(phone, 1));
                        }
                    });
                }
                break;
            default:
                break;
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    protected Map<String, String> requestDate(final Map<String, String> result) {
        hideProcess();
        String strError = result.get("status");
        // Status is compared as the string "200", ignoring case. A 200 reply with any other url
        // type does nothing.
        if ("200".equalsIgnoreCase(strError)) {
            if (MOBILE_RESET_TYPE.equalsIgnoreCase(getUrlType())) {
                // The tm value from the reply is passed on together with the number. If the reply
                // lacks it, null is passed.
                String tm = result.get("tm");
                ToastUtils.show("短信验证发送成功");
                AccountNavigator.jumpToResetMobilePwd(tm, phone);
            }
        } else {
            String strErrorTxt = result.get("msg");
            // Any non-200 status shows the server's msg text in a dialog and stays on this screen.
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
