/*
 * Lets the user bind an email address and sends a verification mail. A text watcher enables the
 * bind button only while the field has text and shows the clear button only while it is focused
 * and non-empty. Tapping bind, after a network check, validates the trimmed address with
 * CodeValidator and then sends the bind request with the user's uid, sid and login time. On a
 * "200" reply requestDate opens email verification for the address that was submitted.
 */
package cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserInfo;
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

import app.core.mod.manager.UserManager;
import core.app.ui.common.LoginChecker;
import skin.loader.base.manager.ButtonStateManager;

import java.util.Map;

/**
 * 绑定邮箱
 */
public class BindEmailFragment extends UserInfoLocalFragment<Object> {

    /**
     * Captured when bind is tapped, so requestDate navigates with the address that was actually
     * sent, even if the field changes meanwhile.
     */
    private String emailNumber;
    private AutoCompleteEmailEdit email;
    private RelativeLayout bindEmail;
    private RelativeLayout clearEmail;
    private TextView errTop;
    private TextView mBindEeailTextView;
    private View view;

    @Override
    protected String setTitle() {
        return "";
    }

    private void initView(View view) {
        email = view.findViewById(R.id.bind_emailNumber);
        clearEmail = view.findViewById(R.id.bind_clear_email);
        bindEmail = view.findViewById(R.id.rl_bind_email);
        errTop = view.findViewById(R.id.bind_email_err_tip);
        mBindEeailTextView = view.findViewById(R.id.text_login_btn);
        // Stays disabled until afterTextChanged sees text in the field.
        bindEmail.setEnabled(false);
        clearEmail.setOnClickListener(this);
        bindEmail.setOnClickListener(this);
        email.addTextChangedListener(this);
    }

    @Override
    public void Pause() {
        super.Pause();
        // Closes the keyboard whenever the screen pauses.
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

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object data) {
        view = inflater.inflate(R.layout.user_bind_email_view, null);
        initView(view);
        return view;

    }

    @Override
    protected Map<String, String> requestDate(Map<String, String> map) {
        hideProcess();
        if ("200".equalsIgnoreCase(map.get("status"))) {
            ToastUtils.show("邮件发送成功...");
            AccountNavigator.jumpToEmailVerify(emailNumber,"","","bindEmail");
        } else {
            ToastUtils.show(map.get("msg"));
        }
        return null;
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Text callbacks can arrive after the fragment is gone; views are not touched then.
        if (!this.isFragmentAlive()) {
            return;
        }

        // Typing hides any earlier validation error from errTop.
        if (email.isFocused() && !TextUtils.isEmpty(s.toString())) {
            clearEmail.setVisibility(View.VISIBLE);
            errTop.setVisibility(View.GONE);
        } else {
            clearEmail.setVisibility(View.GONE);
        }

        // Either check being non-empty enables the button; emptying the field, for example through
        // the clear button, disables it again.
        if (!TextUtils.isEmpty(email.getText().toString()) ||
                !TextUtils.isEmpty(s.toString())){
            bindEmail.setEnabled(true);
        } else {
            bindEmail.setEnabled(false);
        }
        // Called on every text change, after the enabled state has been set.
        ButtonStateManager.getInstance().apply(bindEmail);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bind_clear_email:
                // Setting empty text triggers afterTextChanged, which hides the clear button and
                // disables the bind button.
                email.setText("");
                break;
            case R.id.rl_bind_email:
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        emailNumber = email.getText().toString().trim();
                        // On a failed check it returns before any progress is shown or request is
                        // sent; errTop and clearEmail are passed to the validator.
                        if (!CodeValidator.checkEmail(emailNumber, errTop, clearEmail))
                            return;
                        showProcess("发送验证邮件中...");
                        UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                        int uid = userInfo.getUid();
                        String sid = userInfo.getSid();
                        // The login time, turned into a string, is sent as the uVipInfo argument.
                        String uVipInfo = String.valueOf(userInfo.getLoginTime());
                        // Progress is hidden in requestDate when the reply arrives, whether it
                        // succeeds or fails.
                        startIHttpRequest(UserInfoRequestFactory.getBindEmailUrl(emailNumber, "2", uVipInfo, uid + "", sid, "email"));
                    }
                });
                break;
            default:
                break;
        }
        EventCollector.getInstance().onViewClicked(view);
    }
}
