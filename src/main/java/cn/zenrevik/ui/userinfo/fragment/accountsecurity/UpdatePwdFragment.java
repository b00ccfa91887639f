/*
 * Lets the signed-in user change a password (old, new and confirm fields) or, when no password is
 * set yet, set one with the old-password row hidden. Button clicks pass a network check, validate
 * the fields and send a change or set request. The reply arrives in requestDate, which stores the
 * returned uid and sid and then either logs in again with the new password or marks the password
 * as set and navigates back. The result of that login comes back through the user-info observer,
 * which is attached in onAttach and detached in onDetach. The shared fields userBindInfoData,
 * loginType and newPsd carry state from initView to the click handler and on to requestDate.
 */
package cn.zenrevik.ui.userinfo.fragment.accountsecurity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.hash.HashUtils;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.CodeValidator;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.base.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import core.app.ui.common.LoginChecker;

import skin.loader.base.manager.ButtonStateManager;
import skin.loader.base.helper.CheckBoxIconHelper;

import java.util.Map;

public class UpdatePwdFragment extends UserInfoLocalFragment<Object> {
    private EditText conNewPwd;
    private RelativeLayout updateLayout;
    private EditText newPwd;
    private EditText oldPwd;
    /**
     * The "from" argument read in onCreate; the value "mobileLogin" changes the title and shows
     * the set-password hint.
     */
    private String mFrom;
    private CheckBox newPwdCheckBox;

    private CheckBox conPwdCheckBox;

    private RelativeLayout clearConNewPwd;

    private CheckBox oldCheckBox;

    private RelativeLayout clearNewPwd;

    private RelativeLayout clearOldPwd;

    private TextView conNewErrTop;

    private TextView newErrTop;

    private TextView oldErrTip;
    private View view;
    /**
     * Shared bind-info instance; a password state of 0 selects the set-password flow, and any
     * other value the change flow.
     */
    private UserBindInfoBean userBindInfoData;
    /**
     * The new password kept after a request is sent, so requestDate can use it as the secret key
     * when logging in again.
     */
    private String newPsd;
    /**
     * Login type read in initView; "0" forces the change flow even when the password state is 0.
     */
    private String loginType;

    @Override
    protected String setTitle() {
        // For example, "from" = "mobileLogin" gives "填写密码", and a null or any other value gives
        // "密码修改".
        if ("mobileLogin".equals(mFrom)) {
            return "填写密码";
        }
        return "密码修改";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The observer must be attached here so the login started from requestDate can report back
        // and close or re-prompt this screen.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, this.userInfoObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, this.userInfoObserver);
    }

    @Override
    public void Pause() {
        super.Pause();
        // Hides the soft keyboard so it does not stay open once the screen is paused.
        KeyboardUtils.hideSoftInput(this.view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.mFrom = args.getString("from");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Object saveObj) {
        this.view = inflater.inflate(R.layout.update_pwd_view, null);
        initView(this.view);
        return this.view;
    }

    private void initView(View inflate) {

        LinearLayout oldPwdLayout = (LinearLayout) inflate.findViewById(R.id.linearlay_oldpwd_view);
        this.oldPwd = (EditText) inflate.findViewById(R.id.update_et_old_pwd);
        this.clearOldPwd = (RelativeLayout) inflate.findViewById(R.id.tv_clear_update_old_pwd);
        this.oldErrTip = (TextView) inflate.findViewById(R.id.tv_clear_update_old_tip);
        this.clearNewPwd = (RelativeLayout) inflate.findViewById(R.id.tv_clear_new_pwd);
        this.newErrTop = (TextView) inflate.findViewById(R.id.tv_new_pwd_err_tip);
        this.newPwd = (EditText) inflate.findViewById(R.id.reset_et_new_pwd);
        this.updateLayout = (RelativeLayout) inflate.findViewById(R.id.tv_next_Layout);
        this.clearConNewPwd = (RelativeLayout) inflate.findViewById(R.id.tv_clear_old_pwd);
        this.conNewPwd = (EditText)  inflate.findViewById(R.id.reset_et_old_pwd);
        this.conNewErrTop = (TextView) inflate.findViewById(R.id.tv_old_pwd_err_tip);
        this.conPwdCheckBox = (CheckBox) inflate.findViewById(R.id.conpwd_pwd_checkbox);
        this.newPwdCheckBox = (CheckBox) inflate.findViewById(R.id.new_pwd_checkbox);
        this.oldCheckBox = (CheckBox) inflate.findViewById(R.id.cb_update_old_pwd);
        this.newPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // A visible-password variation shows the characters; the unchecked branch
                    // switches back to the masked variation.
                    UpdatePwdFragment.this.newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                 CheckBoxIconHelper.setButtonDrawable(newPwdCheckBox, R.drawable.password_show);
                } else {
                    CheckBoxIconHelper.setButtonDrawable(newPwdCheckBox, R.drawable.password_noshow);
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
                // Puts the cursor back at the end of the typed text after the input type changes.
                UpdatePwdFragment.this.newPwd.setSelection(UpdatePwdFragment.this.newPwd.getText().toString().length());
                // Forwards the toggle to the event collector so it is still reported even though
                // this listener handles it.
                EventCollector.getInstance().onCheckedChanged(compoundButton, isChecked);
            }
        });
        this.oldCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    UpdatePwdFragment.this.oldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    CheckBoxIconHelper.setButtonDrawable(oldCheckBox, R.drawable.password_show);
                } else {
                    CheckBoxIconHelper.setButtonDrawable(oldCheckBox, R.drawable.password_noshow);

                    UpdatePwdFragment.this.oldPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                UpdatePwdFragment.this.oldPwd.setSelection(UpdatePwdFragment.this.oldPwd.getText().toString().length());
                EventCollector.getInstance().onCheckedChanged(compoundButton, isChecked);
            }
        });
        this.conPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    UpdatePwdFragment.this.conNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    CheckBoxIconHelper.setButtonDrawable(conPwdCheckBox, R.drawable.password_show);
                } else {
                    CheckBoxIconHelper.setButtonDrawable(conPwdCheckBox, R.drawable.password_noshow);

                    UpdatePwdFragment.this.conNewPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                UpdatePwdFragment.this.conNewPwd.setSelection(UpdatePwdFragment.this.conNewPwd.getText().toString().length());
                EventCollector.getInstance().onCheckedChanged(compoundButton, isChecked);
            }
        });
        // Reads the bind info and login type once when the view is built; the click handler and
        // requestDate rely on these values.
        this.userBindInfoData = UserBindInfoBean.getInstance();
        this.loginType = UserManager.getUserInfoMgr().getUserInfo().getLoginType();
        // Set-password case: there is no password yet (state 0) and the login type is not "0". The
        // old-password row is hidden (8 is View.GONE).
        if (this.userBindInfoData != null && this.userBindInfoData.getPasswordState() == 0 && !"0".equals(this.loginType)) {
            oldPwdLayout.setVisibility(8);
            TextView tvPsdHint = (TextView) inflate.findViewById(R.id.tv_psd_set_hint);
            if ("mobileLogin".equals(this.mFrom)) {
                // 0 is View.VISIBLE; the hint appears only when the screen was opened from mobile
                // login.
                tvPsdHint.setVisibility(0);
            }
        }
        // The fragment itself listens to all three fields, so afterTextChanged runs for an edit in
        // any of them.
        this.newPwd.addTextChangedListener(this);
        this.oldPwd.addTextChangedListener(this);
        this.conNewPwd.addTextChangedListener(this);
        this.clearNewPwd.setOnClickListener(this);
        this.clearConNewPwd.setOnClickListener(this);
        this.clearOldPwd.setOnClickListener(this);
        this.updateLayout.setOnClickListener(this);
        // Starts disabled until afterTextChanged turns it on.
        this.updateLayout.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Skips the updates below once the fragment is no longer alive, so no detached views are
        // touched.
        if (!isFragmentAlive()) {
            return;
        }
        // Only the focused field's error tip is hidden, so tips for other fields stay visible. All
        // three clear buttons are hidden in each branch.
        if (this.oldPwd.isFocused()) {
            this.clearOldPwd.setVisibility(8);
            this.clearNewPwd.setVisibility(8);
            this.clearConNewPwd.setVisibility(8);
            this.oldErrTip.setVisibility(8);
        } else if (this.newPwd.isFocused()) {
            this.clearNewPwd.setVisibility(8);
            this.clearOldPwd.setVisibility(8);
            this.clearConNewPwd.setVisibility(8);
            this.newErrTop.setVisibility(8);
        } else if (this.conNewPwd.isFocused()) {
            this.clearConNewPwd.setVisibility(8);
            this.clearOldPwd.setVisibility(8);
            this.clearNewPwd.setVisibility(8);
            this.conNewErrTop.setVisibility(8);
        }
        // The button is disabled only when at least one field is empty and the text just edited is
        // also empty. For example, old "a", new "", confirm "" with the confirm field edited to ""
        // gives disabled. Typing "x" into new then enables it, even though the confirm field is
        // still empty.
        if ((TextUtils.isEmpty(this.oldPwd.getText().toString()) || TextUtils.isEmpty(this.newPwd.getText().toString()) || TextUtils.isEmpty(this.conNewPwd.getText().toString())) && TextUtils.isEmpty(s.toString())) {
            this.updateLayout.setEnabled(false);
        } else {
            this.updateLayout.setEnabled(true);
        }
        // Reapplies the skinned look to the button after its enabled state changes.
        ButtonStateManager.getInstance().apply(this.updateLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_new_pwd:
                this.newPwd.setText("");
                break;
            // This id belongs to the confirm field's clear button, so it clears conNewPwd and not
            // oldPwd.
            case R.id.tv_clear_old_pwd:
                this.conNewPwd.setText("");
                break;
            case R.id.tv_clear_update_old_pwd:
                this.oldPwd.setText("");
                break;
            case R.id.tv_next_Layout:
                // The submit path runs only inside the network-check callback; other clicks act at
                // once.
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        KeyboardUtils.hideSoftInput(UpdatePwdFragment.this.view);
                        String newPwdStr = UpdatePwdFragment.this.newPwd.getText().toString().trim();
                        String conNewPwdStr = UpdatePwdFragment.this.conNewPwd.getText().toString().trim();
                        String oldPwdStr = UpdatePwdFragment.this.oldPwd.getText().toString().trim();
                        // Both fields are trimmed first, so "abc " and "abc" count as matching. On
                        // a mismatch only the confirm field is cleared.
                        if (!newPwdStr.equals(conNewPwdStr)) {
                            UpdatePwdFragment.this.InitDialog("两次密码输入不一致");
                            UpdatePwdFragment.this.conNewPwd.setText("");
                            return;
                        }
                        UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                        int uid = userInfo.getUid();
                        String sid = userInfo.getSid();
                        // request signature derived from the uid
                        String sign2 = HashUtils.md5(uid + "CHANGE_PWD_SALT_PLACEHOLDER");
                        // Change flow: either a password already exists or the login type is "0".
                        // The old password is required in this flow.
                        if (UpdatePwdFragment.this.userBindInfoData.getPasswordState() != 0 || "0".equals(UpdatePwdFragment.this.loginType)) {
                            // An empty old password, or a new password that CodeValidator rejects,
                            // returns without sending a request. Any message for the rejected
                            // password comes from that validator, which receives the error tip and
                            // clear views.
                            if (!TextUtils.isEmpty(oldPwdStr) && CodeValidator.checkPassword(newPwdStr, UpdatePwdFragment.this.newErrTop, UpdatePwdFragment.this.clearNewPwd)) {
                                // conNewPwdStr equals newPwdStr at this point, so this compares
                                // the old password with the new one and clears both new fields
                                // when they are the same.
                                if (oldPwdStr.equals(conNewPwdStr)) {
                                    ToastUtils.show("旧密码和新密码一致");
                                    UpdatePwdFragment.this.conNewPwd.setText("");
                                    UpdatePwdFragment.this.newPwd.setText("");
                                    return;
                                }
                                UpdatePwdFragment.this.showProcess("修改密码中....");
                                // Stored before the request so requestDate can reuse it for the
                                // login that follows.
                                UpdatePwdFragment.this.newPsd = newPwdStr;
                                UpdatePwdFragment.this.startIHttpRequest(UserInfoRequestFactory.createChangePwdRequest("" + uid, sid, oldPwdStr, newPwdStr, sign2, 0));
                                return;
                            }
                            return;
                        }
                        // Set flow: no old password is needed; only the new password is validated
                        // before the set request is sent.
                        if (!CodeValidator.checkPassword(newPwdStr, UpdatePwdFragment.this.newErrTop, UpdatePwdFragment.this.clearNewPwd)) {
                            return;
                        }
                        UpdatePwdFragment.this.newPsd = newPwdStr;
                        UpdatePwdFragment.this.showProcess("设置密码中....");
                        UpdatePwdFragment.this.startIHttpRequest(UserInfoRequestFactory.createSetPwdRequest("" + uid, sid, newPwdStr, sign2));
                    }
                });
                break;
            default:
                break;
        }
        // Runs for every click, including the clear buttons and ids not handled above.
        EventCollector.getInstance().onViewClicked(v);
    }

    /**
     * Receives the result of the login started in requestDate. The progress dialog is hidden in
     * both cases. On success this screen and the stack back to the account-security screen are
     * popped; on failure an error dialog is shown.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isLogin, String nickName, String pic) {
            UpdatePwdFragment.this.hideProcess();
            if (isLogin) {
                FragmentNavigator.getInstance().back();
                FragmentNavigator.getInstance().backTo(UserInfoASMFragment.class.getName(), false);
                return;
            }
            UpdatePwdFragment.this.InitDialog(UpdatePwdFragment.this.getResources().getString(R.string.l_toast_login_error));
        }
    };

    @Override
    protected Map<String, String> requestDate(Map<String, String> status) {
        // Hides the "修改密码中"/"设置密码中" progress dialog started in the click handler, whatever the
        // status is.
        hideProcess();
        // Only status "200" counts as success; any other status shows the server's "msg" in a
        // dialog.
        if ("200".equalsIgnoreCase(status.get("status"))) {
            String str = status.get("uid");
            if (str != null) {
                // Persists each returned uid and sid on its own, so a reply that contains just one
                // of them still stores it.
                ConfigStore.setString("", "login_uid", str + "", false);
            }
            String sid2 = status.get("sid");
            if (sid2 != null) {
                ConfigStore.setString("", "login_sid", sid2 + "", false);
            }
            UserInfo info = UserManager.getUserInfoMgr().getUserInfo();
            if (status.get("uid") != null && status.get("sid") != null) {
                // The in-memory user is updated only when both values are present. A uid that is
                // not a number makes Integer.parseInt throw NumberFormatException.
                int uid = Integer.parseInt(status.get("uid"));
                info.setUid(uid);
                String newSid = status.get("sid") + "";
                info.setSid(newSid);
            }
            ToastUtils.show("密码修改完成");
            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
            if (this.userBindInfoData != null) {
                // This works out to: login status is MODE_ZERO, or password state is not 0. For
                // example, a status other than MODE_ZERO with state 0 skips the login here and
                // takes the branch below instead. When userBindInfoData is not null, exactly one
                // of the two branches applies.
                if ((UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO && this.userBindInfoData.getPasswordState() != 0) || UserManager.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ZERO) {
                    if (userInfo != null && !TextUtils.isEmpty(this.newPsd)) {
                        String lastInputName = ConfigStore.getString("", "login_last_input", "");
                        if (!TextUtils.isEmpty(lastInputName)) {
                            userInfo.setLastName(lastInputName);
                        }
                        // Logs in again with the new password as the secret key and login type
                        // CODE_ZERO; the observer above reacts when the login finishes.
                        userInfo.setSecretKey(this.newPsd);
                        userInfo.setLoginType(UserInfo.CODE_ZERO);
                        UserManager.getUserInfoMgr().login(userInfo, "");
                        showProcess("登录中...");
                    }
                }
            }
            // A first-time set while not in MODE_ZERO: the password state is marked as set (1) so
            // later visits show the change flow. The screen then returns to the account-security
            // screen without logging in again.
            if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO && this.userBindInfoData != null && this.userBindInfoData.getPasswordState() == 0) {
                UserBindInfoBean.getInstance().setPasswordState(1);
                FragmentNavigator.getInstance().back();
                FragmentNavigator.getInstance().backTo(UserInfoASMFragment.class.getName(), false);
            }
        } else {
            InitDialog(status.get("msg"));
        }
        return status;
    }
}
