/*
 * Lets the user unbind a security phone, or unbind a security email by confirming with that phone,
 * using an SMS code, with a side option to send an email-verification letter instead. initView
 * reads the phone, tm and tag arguments, wires every clickable view to onClick, and starts the
 * resend countdown. Each click path first records a URL type with setUrlType and then calls
 * startIHttpRequest, and requestDate branches on that same type to decide what the response means.
 * The tag argument picks between the phone and email variants in the title, tips text, code check
 * and request target.
 */
package cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.fragment.accountsecurity.UserInfoASMFragment;
import cn.zenrevik.ui.userinfo.helper.AgainCodeTimer;
import cn.zenrevik.ui.userinfo.helper.CodeValidator;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.base.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.mod.manager.UserManager;
import core.app.ui.common.ColorParser;
import core.app.ui.common.LoginChecker;
import skin.loader.base.manager.ButtonStateManager;

import java.util.Map;

public class UnBindPhoneFragment extends UserInfoLocalFragment<Object> {
    private View view;
    private RelativeLayout unBindPhone;
    private RelativeLayout clearCode;    // 删除验证码图标
    private RelativeLayout rlAgain;
    private EditText code;
    private TextView tvAgain;      // 重新再次获取验证码
    private TextView unBindPhoneTextView;
    private TextView tvErrTop;    // 错误提示
    private TextView phoneNumber;
    private TextView unbindTips; // 解绑提示文字字段
    private String phone;
    private String tm;
    /**
     * Expected values are UNBIND_MOBILE_TAG or UNBIND_EMAIL_TAG; any other value, including null,
     * gets the phone behaviour.
     */
    private String tag; // 不同的tag，不同的解绑点击事件
    private String email;
    private RelativeLayout goEmail; // 跳到使用邮箱解绑界面
    /**
     * Countdown that disables and relabels tvAgain between code requests; paused and resumed with
     * the fragment.
     */
    private AgainCodeTimer againCode;

    /**
     * Request-type markers stored via setUrlType so requestDate can tell which request a response
     * belongs to.
     */
    private final String MOBILE_GETCODE_TYPE = "getCode";
    private final String UNBIND_PHONE_TYPE = "unBindPhone";
    private final String UNBIND_EMAIL_TYPE = "unBindEmail";
    private final String UNBIND_EMAIL_BY_PHONE_TYPE = "unBindEmailByPhone";

    public static final String UNBIND_MOBILE_TAG = "mobile"; // 此界面需要解绑的项目,手机
    public static final String UNBIND_EMAIL_TAG = "email";   // 此界面需要解绑的项目,邮箱

    /**
     * Must run after inflation, since every field used by the click and text callbacks is assigned
     * here.
     */
    private void initView(View view) {
        phoneNumber = view.findViewById(R.id.tvUserPhoneNumber);
        code = view.findViewById(R.id.verfication_code_phone);
        tvErrTop = view.findViewById(R.id.tv_code_err_tip);
        unBindPhoneTextView = view.findViewById(R.id.textView_umbind_phone);
        tvAgain = view.findViewById(R.id.again_phone_tv);
        rlAgain = view.findViewById(R.id.again_phone_code);
        unBindPhone = view.findViewById(R.id.rl_unbind_phone);

        unbindTips = view.findViewById(R.id.tv_unbind_tips);
        goEmail = view.findViewById(R.id.go_email);
        clearCode = view.findViewById(R.id.tv_clear_code);
        againCode = AgainCodeTimer.getInstance();
        unBindPhone.setOnClickListener(this);
        clearCode.setOnClickListener(this);
        goEmail.setOnClickListener(this);
        rlAgain.setOnClickListener(this);
        tvAgain.setOnClickListener(this);

        code.addTextChangedListener(this);
        // The button starts disabled and is re-enabled only by afterTextChanged once a code is
        // typed.
        unBindPhone.setEnabled(false);
        // Caps input at 5 characters, matching the 5-digit length checked when the unbind button
        // is pressed.
        code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            // Replaced by the "tm" value of a successful get-code response, and sent with the
            // unbind request.
            tm = bundle.getString("tm");
            tag = bundle.getString("tag");
            // 设置手机号码,显示的时候隐藏中间的四位数字
            phoneNumber.setText(ColorParser.maskPhone(phone));
        }
        UserBindInfoBean userBindInfoBean = UserBindInfoBean.getInstance();
        email = userBindInfoBean.getEmail();
        String emailVerfy = userBindInfoBean.getEmailStatus();
        // 如果目前一个邮箱也没绑定成功，就需要去掉按邮箱验证的这个选项。
        if (StringUtils.isNotEmpty(email) && StringUtils.isNotEmpty(emailVerfy) && userBindInfoBean.getEmailStatus().equals("0")) {
            goEmail.setVisibility(View.GONE);
        }
        if (UNBIND_EMAIL_TAG.equals(tag)) {
            unbindTips.setText(getResources().getString(R.string.tv_unbind_email_by_phone_tips));
        }
        // 初始化倒计时
        againCode.start(tvAgain);
    }

    @Override
    public void Pause()
    {
        super.Pause();
        // Closes the soft keyboard opened on the code field before the fragment is hidden.
        KeyboardUtils.hideSoftInput(view);
        if (againCode != null && tvAgain != null)
        {
            // Null checks cover a pause that arrives before initView has assigned the timer and
            // label.
            againCode.pause(tvAgain);
        }
    }

    @Override
    public void Resume()
    {
        super.Resume();
        if (againCode != null && tvAgain != null)
        {
            againCode.resume(tvAgain);
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Text callbacks can still fire while the fragment is being torn down; touching views then
        // is skipped.
        if (!isFragmentAlive()) {
            return;
        }

        // 输入框获取焦点且有内容时显示删除按钮，否则隐藏这个删除按钮。
        if (code.isFocused() && !TextUtils.isEmpty(editable.toString())) {
            clearCode.setVisibility(View.VISIBLE);
        } else {
            clearCode.setVisibility(View.GONE);
        }

        // 根据验证码输入框的内容设置解绑按钮是否可用。
        if (TextUtils.isEmpty(code.getText().toString()) && TextUtils.isEmpty(editable.toString())) {
            unBindPhone.setEnabled(false);
        } else {
            unBindPhone.setEnabled(true);
        }
        // Re-applies skinned styling so the button's look follows its new enabled state.
        ButtonStateManager.getInstance().apply(unBindPhone);
    }

    @Override
    public void onClick(final View view) {
        // All actions run inside the connectivity check callback, so nothing happens until the
        // check invokes onClickConnect.
        LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
            @Override
            public void onClickConnect() {
                switch (view.getId()) {
                    // 再次获取验证码
                    case R.id.again_phone_code:
                    case R.id.again_phone_tv:
                        if (!StringUtils.isPhoneNumber(phone)) {
                            ToastUtils.show("");
                        }
                        if (NetworkStateUtil.isNetworkAvailable()) {
                            // tvAgain is disabled while the countdown runs, so taps during the
                            // countdown send nothing.
                            if (tvAgain.isEnabled()) {
                                showProcess("获取短信验证码中...");
                                setUrlType(MOBILE_GETCODE_TYPE);
                                // The result arrives in requestDate, which restarts the countdown
                                // and stores the new tm.
                                startIHttpRequest(UserInfoRequestFactory.getMobileCodeUrl(phone, 3));
                            }
                        } else {
                            ToastUtils.show(getResources().getString(R.string.network_no_available));
                        }
                        break;
                    // 跳到通过邮箱解绑
                    case R.id.go_email:
                        UserBindInfoBean userBindInfoBean = UserBindInfoBean.getInstance();
                        if (userBindInfoBean.getEmail() != null) {
                            // Type is set before onEmailUnBind starts the request, so requestDate
                            // treats the reply as the email-letter step.
                            setUrlType(UNBIND_EMAIL_TYPE);
                            showProcess("发送验证邮件中...");
                            onEmailUnBind(userBindInfoBean.getEmail());
                        } else {
                            ToastUtils.show("邮箱还未绑定");
                        }
                        break;
                    case R.id.tv_clear_code:
                        code.setText("");
                        break;
                    // 点击解绑按钮
                    case R.id.rl_unbind_phone:
                        String inputCode = code.getText().toString().trim();
                        // For the email variant the code must be exactly 5 characters, for example
                        // "1234" is rejected here.
                        if (UNBIND_EMAIL_TAG.equals(tag)) {
                            if (TextUtils.isEmpty(inputCode) || inputCode.length() != 5) {
                                ToastUtils.show("请输入5位的验证码");
                                return ;
                            }
                        } else {
                            // For the phone variant an empty code is always rejected; a wrong
                            // length is rejected only when CodeValidator.checkCode also returns
                            // true.
                            if (TextUtils.isEmpty(inputCode) || (inputCode.length() != 5 && CodeValidator.checkCode(inputCode, tvErrTop))) {
                                ToastUtils.show("请输入5位的验证码");
                                return ;
                            }
                        }

                        if (NetworkStateUtil.isNetworkAvailable()) {
                            // uid and sid of the logged-in user are sent with the code, phone and
                            // tm to identify the session.
                            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                            int uid = userInfo.getUid();
                            String sid = userInfo.getSid();
                            showProcess("解绑手机号中...");
                            // 根据tag判断是解绑手机，还是通过手机解绑邮箱
                            if (UNBIND_EMAIL_TAG.equals(tag)) { // 通过手机解绑邮箱
                                // Both variants call the same URL builder and differ only in the
                                // last argument, "email" or "mobile".
                                setUrlType(UNBIND_EMAIL_BY_PHONE_TYPE);
                                startIHttpRequest(UserInfoRequestFactory.getBindPhoneUrl(phone,inputCode, tm, "3", uid+"", sid,"email"));
                            } else {
                                setUrlType(UNBIND_PHONE_TYPE);
                                startIHttpRequest(UserInfoRequestFactory.getBindPhoneUrl(phone,inputCode, tm, "3", uid+"", sid,"mobile"));
                            }
                        } else {
                            ToastUtils.show(getResources().getString(R.string.network_no_available));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Reports the click to the analytics collector right after the check is started, whether
        // or not the callback runs.
        EventCollector.getInstance().onViewClicked(view);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object data) {
        view = inflater.inflate(R.layout.unbind_phone_layout, null);
        initView(view);
        return view;
    }

    @Override
    protected String setTitle() {
        // Falls back to the phone title when tag is missing or unknown.
        if (UNBIND_MOBILE_TAG.equals(tag)) {
            return "密保手机解绑";
        } else if (UNBIND_EMAIL_TAG.equals(tag)) {
            return "密保邮箱解绑";
        } else {
            return "密保手机解绑";
        }
    }

    /**
     * 描述：通过邮箱解绑手机。
     */
    public void onEmailUnBind(String email) {
        // Builds the email request from the current user's name, uid and sid with "mobile" as the
        // target; the response is handled in requestDate under UNBIND_EMAIL_TYPE.
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        int uid = user.getUid();
        String sid = user.getSid();
        startIHttpRequest(UserInfoRequestFactory.getBindEmailUrl(email, "3", user.getUserName(), uid + "", sid,"mobile"));
    }

    @Override
    protected Map<String, String> requestDate(Map<String, String> initData) {
        // Hides the progress dialog first so it closes for every response, successful or not.
        hideProcess();
        String status = initData.get("status");
        // Only status "200" counts as success; any other status shows the server's "msg" text.
        if ("200".equalsIgnoreCase(status)) {
            if (MOBILE_GETCODE_TYPE.equalsIgnoreCase(getUrlType())) {
                againCode.start(tvAgain);
                tm = initData.get("tm");
                ToastUtils.show("短信验证发送成功");
            }
            // 当前是点击了手机解绑来到了密保手机解绑
            else if (UNBIND_PHONE_TYPE.equalsIgnoreCase(getUrlType())) {
                ToastUtils.show("手机号解绑成功");
                FragmentNavigator.getInstance().backTo(UserInfoASMFragment.class.getName(), false);
            } else {
                // On success the email path opens email verification with the email read in
                // initView, while both unbind paths return to UserInfoASMFragment.
                if (UNBIND_EMAIL_TYPE.equals(getUrlType())) {
                    ToastUtils.show("验证信发送成功");
                    AccountNavigator.jumpToEmailVerify(email, "", "", "UnBindEmailFromPhone");
                } else if (UNBIND_EMAIL_BY_PHONE_TYPE.equals(getUrlType())) {
                    ToastUtils.show("邮箱解绑成功");
                    FragmentNavigator.getInstance().backTo(UserInfoASMFragment.class.getName(), false);
                }
            }
        } else {
            ToastUtils.show(initData.get("msg"));
        }
        return initData;
    }
}
