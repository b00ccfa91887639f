/*
 * Lets the user enter an email address and asks the server to send a password-reset mail to it.
 * Each edit goes to afterTextChanged, which shows the clear button and enables the next button.
 * Clicking next validates the address, checks the network and sends the reset request tagged with
 * the url type "emailReset". The reply arrives in requestDate, which reads the url type to tell a
 * reset reply from an activation reply and then opens the email verification screen. When the
 * server reports status 1121, a dialog lets the user send an activation mail for the same address
 * through the same request path.
 */
package cn.zenrevik.ui.userinfo.fragment.reset;

import android.text.Editable;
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

public class EmailResetPwdFragment extends UserInfoLocalFragment<Object> {
    private View view;
    /**
     * Trimmed address captured when next is clicked. The response handler and the activation
     * dialog both reuse it, so it must be set before either request goes out.
     */
    private String email;
    /**
     * Url type tags are stored with setUrlType before each request so that requestDate can tell
     * which reply it is handling.
     */
    private final String SEND_RESET_PWD = "emailReset";
    private final String SEND_ACTIVATE_EMAIL = "activateReset";

    private AutoCompleteEmailEdit editEmail;
    private RelativeLayout clearEmail;
    private TextView LoginText;
    private RelativeLayout nextLayout;
    private TextView errTop;
    private TextView goEmail;

    /**
     * The next button starts disabled until the text watcher sees input, and the go-email link
     * starts hidden.
     */
    private void initview(View view) {
        LoginText = (TextView) view.findViewById(R.id.text_login_btn);
        clearEmail = (RelativeLayout) view.findViewById(R.id.reset_clear_email);
        errTop = (TextView) view.findViewById(R.id.reset_email_err_tip);
        goEmail = (TextView) view.findViewById(R.id.tv_go_btn);
        editEmail = (AutoCompleteEmailEdit) view.findViewById(R.id.reset_et_emailNumber);
        nextLayout = (RelativeLayout) view.findViewById(R.id.tv_next_Layout);

        nextLayout.setEnabled(false);
        goEmail.setText(getResources().getText(R.string.go_email_reset_pwd));
        goEmail.setVisibility(View.GONE);
        clearEmail.setOnClickListener(this);
        goEmail.setOnClickListener(this);
        nextLayout.setOnClickListener(this);

        // The fragment itself is the watcher, so every edit of the email field lands in
        // afterTextChanged below.
        editEmail.addTextChangedListener(this);
    }

    @Override
    public void Pause() {
        super.Pause();
        KeyboardUtils.hideSoftInput(view);
    }

    @Override
    public void Resume() {
        super.Resume();
        // MainActivity may not exist yet, and the float-manager call below dereferences it.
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
        // any earlier validation error.
        if (editEmail.isFocused() && !TextUtils.isEmpty(arg0.toString())) {
            // 显示清除按键
            clearEmail.setVisibility(View.VISIBLE);
            errTop.setVisibility(View.GONE);
        } else {
            clearEmail.setVisibility(View.GONE);
        }
        // 设置下一步按钮是否可点击
        if (TextUtils.isEmpty(editEmail.getText().toString()) && TextUtils.isEmpty(arg0.toString())) {
            nextLayout.setEnabled(false);
        } else {
            nextLayout.setEnabled(true);
        }
        // Reapplies the skin's look so it matches the enabled state just set.
        ButtonStateManager.getInstance().apply(nextLayout);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object arg0) {

        view = inflater.inflate(R.layout.reset_email_pwd, null);
        initview(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_clear_email:
                // 点击清除当前登录方式编辑框内容
                editEmail.setText("");
                break;
            case R.id.tv_next_Layout:
                // 发送重置密码邮件
                email = editEmail.getText().toString().trim();
                KeyboardUtils.hideSoftInput(view);
                // checkEmail is given the error tip and the clear button, so it updates them
                // itself on failure. The request is sent only after validation passes and the
                // network check calls back.
                if (CodeValidator.checkEmail(email, errTop, clearEmail)) {
                    LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                        @Override
                        public void onClickConnect() {
                            showProcess("发送验证信中...");
                            // The type must be set before the request starts, because requestDate
                            // reads it back to pick its branch.
                            setUrlType(SEND_RESET_PWD);
                            startIHttpRequest(UserInfoRequestFactory.getResetPwdEmailUrl(email));

                        }
                    });
                }
                break;
            default:
                break;
        }
        // Every click is reported to the analytics collector, whichever case ran.
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    protected Map<String, String> requestDate(final Map<String, String> result) {
        // Hides the progress dialog that was shown before whichever request produced this reply.
        hideProcess();
        String strError = result.get("status");
        String strErrorEn = "";
        try {
            strErrorEn = result.get("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reply counts as success when result is "succ", or when msg is "ok" and status is
        // "200". For example, status 200 with msg ok passes even when there is no result key.
        if (strErrorEn != null && "succ".equals(strErrorEn) || ("ok".equals(result.get("msg")) && "200".equals(strError))) {
            if (SEND_RESET_PWD.equals(getUrlType())) {
                ToastUtils.show("邮件发送成功...");
                // The verify screen gets the same address that was sent, in "reset" mode.
                AccountNavigator.jumpToEmailVerify(email, "", "", "reset");
            } else if (SEND_ACTIVATE_EMAIL.equals(getUrlType())) {
                ToastUtils.show("邮件发送成功...");
                AccountNavigator.jumpToEmailVerify(email, "","", "activate");
            }
        } else {
            // On status 1121 the dialog button sends an activation mail. Its reply comes back here
            // with url type "activateReset" and opens the verify screen in "activate" mode.
            if ("1121".equalsIgnoreCase(strError)) {
                InitDialog("该邮箱未被验证，请完成验证操作后再使用该邮箱找回密码。", "马上验证邮箱", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setUrlType(SEND_ACTIVATE_EMAIL);
                        showProcess("发送激活邮件中...");
                        startIHttpRequest(UserInfoRequestFactory.getActivateEmailUrl(email));
                        EventCollector.getInstance().onViewClicked(v);
                    }
                });
            } else {
                // Any other failure shows the server's msg text in a dialog.
                InitDialog(result.get("msg"));
            }
        }
        // Returns null in every branch, unlike the phone fragments, which return the map.
        return null;
    }

    @Override
    protected String setTitle() {
        return "";
    }
}
