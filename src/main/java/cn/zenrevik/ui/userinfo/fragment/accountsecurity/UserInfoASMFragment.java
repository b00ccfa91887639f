/*
 * Runs the account-security screen, which shows the user's bound phone and email and routes taps
 * to the bind, unbind, verify and password screens. Resume starts a bind-info request after a
 * network check, and requestDate writes the reply into the shared UserBindInfoBean singleton and
 * fills the masked labels. Each request first stores a url type, and requestDate uses that type to
 * choose how to handle the reply. Tapping the phone or email row first goes through
 * onlyOneBindDiolog, which blocks unbinding the only binding the account has.
 */
package cn.zenrevik.ui.userinfo.fragment.accountsecurity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.base.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.mod.manager.UserManager;
import core.app.ui.common.LoginChecker;
import core.app.ui.common.ColorParser;

import java.util.Map;

public class UserInfoASMFragment extends UserInfoLocalFragment<Object> {
    public static final String Tag = "UserInfoASMFragment";
    private View view;
    private RelativeLayout rlEncryptedPhone;
    private RelativeLayout rlEncryptedEmail;
    private RelativeLayout rlUpdatePwd;
    private TextView tvEncryptedPhone;
    private TextView tvEncryptedEmail;
    private TextView tvPassword;
    /**
     * Set to the singleton in onCreateContentView; onClick and onlyOneBindDiolog read it without a
     * null check, so the view must be created before any click.
     */
    private UserBindInfoBean userBindInfoData;
    public PsrcInfo psrcInfo;
    /**
     * Read once when the view is built; "0" keeps the password row visible, and requestDate also
     * compares against it.
     */
    private String loginType;

    @Override
    public void Resume() {
        super.Resume();
        // Hidden again at the top of requestDate, whichever request the reply belongs to.
        showProcess("获取用户绑定信息中...");
        KeyboardUtils.hideSoftInput(view);
        LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
            @Override
            public void onClickConnect() {
                // Must be set before the request starts, because requestDate branches on
                // getUrlType to tell this reply from the activation-email reply.
                setUrlType("getUserInfoBindInfo");
                final UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                int uid = userInfo.getUid();
                final String sid = userInfo.getSid();
                startIHttpRequest(UserInfoRequestFactory.getUserBindInfo(uid + "", sid, ""));
            }
        });

        if (MainActivity.getInstance() == null) {
            return;
        }
        MainActivity.getInstance().getFloatManager().hideFlow();
    }

    @Override
    protected String setTitle() {

        return "";
    }

    /**
     * Bit flags that the password-row click ORs into jumpType: email contributes 1, phone
     * contributes 2.
     */
    private int hasBindEmail = 1;
    private int hasBindPhone = 2;
    private int jumpType;

    /**
     * Empties the shared bean and both bind labels; the password label is left as it is.
     */
    public void clearBindInfo() {

        UserBindInfoBean.getInstance().clear();
        tvEncryptedPhone.setText("");
        tvEncryptedEmail.setText("");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancellation:
                AccountNavigator.jumpToLogin("", PsrcUtils.append(psrcInfo, "").getPsrc());
                break;
            case R.id.rl_encrypted_phone:
                // Tag 2 marks the phone row; when the phone is the only binding, a dialog is shown
                // and nothing else happens.
                if(onlyOneBindDiolog(2)) break;
                if (!TextUtils.isEmpty(userBindInfoData.getMobile())){

                    AccountNavigator.navigateUnbindPhone(userBindInfoData.getMobile());
                } else {
                    AccountNavigator.navigateBindPhone();
                }
                break;
            case R.id.rl_encrypted_email:
                if(onlyOneBindDiolog(1)) break;
                // An email whose emailStatus is "1" can be unbound; any other status with a stored
                // address sends an activation mail, and the reply is handled in requestDate's
                // sendActivateEmail branch.
                if (!TextUtils.isEmpty(userBindInfoData.getEmail())){
                    if(StringUtils.isNotEmpty(userBindInfoData.getEmailStatus()) && userBindInfoData.getEmailStatus().equals("1")){
                        AccountNavigator.navigateUnbindEmail(userBindInfoData.getEmail());
                    }else
                    {
                        LoginChecker.checkNetwork(MainActivity.getInstance(), (ConnectCallback) () -> {
                            setUrlType("sendActivateEmail");
                            showProcess("发送激活邮件中...");
                            startIHttpRequest(UserInfoRequestFactory.getActivateEmailUrl(userBindInfoData.getEmail()));
                        });
                    }
                }else {
                    AccountNavigator.navigateBindEmail();
                }
                break;
            case R.id.rl_update_pwd:
                // Reset on every click so flags from an earlier tap don't carry over.
                jumpType = 0;
                if(userBindInfoData != null){
                    if(StringUtils.isNotEmpty(userBindInfoData.getMobile())){
                        jumpType = jumpType | hasBindPhone;
                    }
                   // An email counts only when emailStatus is "1", so an unactivated address adds
                   // no flag.
                   if (StringUtils.isNotEmpty(userBindInfoData.getEmail()) && StringUtils.isNotEmpty(userBindInfoData.getEmailStatus())
                            && ("1").equals(userBindInfoData.getEmailStatus())){
                        jumpType = jumpType | hasBindEmail;
                    }

                }
                // Example: mobile set and activated email gives 2|1 = 3, so set password; mobile
                // only gives 2, so phone verify; activated email only gives 1, so email verify;
                // neither gives 0, so set password.
                switch (jumpType){
                    case 0:
                        AccountNavigator.jumpToSetPassword("");
                        break;
                    case 1:
                        AccountNavigator.jumpToEmailVerify(userBindInfoData.getEmail(),"","","CHANGE_VERIFICATION");
                        break;
                    case 2:
                        AccountNavigator.jumpToPhoneVerify("",userBindInfoData.getMobile(),"reset_select","reset_psd","");
                        break;
                    case 3:
                        AccountNavigator.jumpToSetPassword("");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        EventCollector.getInstance().onViewClicked(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appends an empty segment to whatever psrcInfo holds when the fragment is created; the
        // cancellation row appends another when tapped.
        psrcInfo = PsrcUtils.append(psrcInfo,"");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object data) {
        view = inflater.inflate(R.layout.acm_main_view, null);
        userBindInfoData = UserBindInfoBean.getInstance();
        rlUpdatePwd = view.findViewById(R.id.rl_update_pwd);
        rlEncryptedPhone = view.findViewById(R.id.rl_encrypted_phone);
        rlEncryptedEmail = view.findViewById(R.id.rl_encrypted_email);
        tvEncryptedPhone = view.findViewById(R.id.tv_encrypted_phone_number);
        tvPassword = view.findViewById(R.id.tv_update_pwd);
        tvEncryptedEmail = view.findViewById(R.id.tv_encrypted_email_number);
        loginType = UserManager.getUserInfoMgr().getUserInfo().getLoginType();
        rlUpdatePwd.setOnClickListener(this);
        rlEncryptedPhone.setOnClickListener(this);
        rlEncryptedEmail.setOnClickListener(this);
        view.findViewById(R.id.rl_cancellation).setOnClickListener(this);
        // Password changing is offered only to accounts whose loginType is "0".
        if (!"0".equals(loginType)) {
            rlUpdatePwd.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Returns true, after showing a dialog, only when hasBind is 1 and the tapped row holds the
     * sole binding. That binding is either an activated email with no mobile (tag 1) or a mobile
     * with no email (tag 2). Example: mobile set and email empty, tag 2 shows the dialog and
     * returns true; tag 1 in the same state returns false and the click goes on to bind email.
     */
    public boolean onlyOneBindDiolog(int tag){
        if(userBindInfoData.getHasBind() == 1) {
            // Because && binds tighter than ||, this reads as (no mobile, email present, status
            // "1") or (no email, mobile present).
            if(TextUtils.isEmpty(userBindInfoData.getMobile()) && TextUtils.isEmpty(userBindInfoData.getMobile()) && !TextUtils.isEmpty(userBindInfoData.getEmail())
                    && userBindInfoData.getEmailStatus().equals("1") || TextUtils.isEmpty(userBindInfoData.getEmail()) && !TextUtils.isEmpty(userBindInfoData.getMobile())){
                if(tag == 1){
                    if(!TextUtils.isEmpty(userBindInfoData.getEmail()) && userBindInfoData.getEmailStatus().equals("1")){
                        InitDialog("只有一种绑定关系，不能进行解绑操作");
                        return true;
                    }
                }else if(tag == 2){
                    if(!TextUtils.isEmpty(userBindInfoData.getMobile())){
                        InitDialog("只有一种绑定关系，不能进行解绑操作");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected Map<String, String> requestDate(Map<String, String> map) {
        hideProcess();
        // Any other status shows the server's msg text instead.
        if ("200".equalsIgnoreCase(map.get("status"))) {//成功
            if ("getUserInfoBindInfo".equals(getUrlType())) {
                // Copies the reply into the singleton before updating any view, so later clicks
                // see the fresh values.
                userBindInfoData.setEmail(map.get("email"));
                userBindInfoData.setEmailStatus(map.get("emailStatus"));
                userBindInfoData.setTm(map.get("emailTm"));
                userBindInfoData.setMobileStatus(map.get("mobileStatus"));
                userBindInfoData.setMobile(map.get("mobile"));
                userBindInfoData.setTm(map.get("mobileTm"));
                // thirdPwdModify is parsed only when the reply contains it; otherwise the bean
                // keeps its previous password state.
                if (map.get("thirdPwdModify") != null) {
                    userBindInfoData.setPasswordState(Integer.parseInt(map.get("thirdPwdModify")));
                }
                userBindInfoData.setHasBind(Integer.parseInt(map.get("hasBind")));
                if ("1".equals(map.get("hasBind"))) {//更新绑定信息
                    if (userBindInfoData.getPasswordState() == 0 && !"0".equals(loginType)) {
                        tvPassword.setText("");
                    } else {
                        tvPassword.setText("");
                    }

                    // The label gets the mobile masked by ColorParser, or is emptied when no
                    // mobile is stored.
                    if (StringUtils.isNotEmpty(userBindInfoData.getMobile())){
                        if(StringUtils.isNotEmpty(userBindInfoData.getMobileStatus()) && userBindInfoData.getMobileStatus().equals("1")){
                            tvEncryptedPhone.setText(ColorParser.maskPhone(userBindInfoData.getMobile()));
                        }else {
                            tvEncryptedPhone.setText(ColorParser.maskPhone(userBindInfoData.getMobile()));
                        }
                    }
                    else{
                        tvEncryptedPhone.setText("");
                    }
                    if (StringUtils.isNotEmpty(userBindInfoData.getEmail())){
                        // An exception while masking the email is swallowed and leaves the label
                        // as it was.
                        try {
                            if(StringUtils.isNotEmpty(userBindInfoData.getEmailStatus()) && userBindInfoData.getEmailStatus().equals("1")){
                                tvEncryptedEmail.setText(ColorParser.maskEmail(userBindInfoData.getEmail()));
                            }else {
                                tvEncryptedEmail.setText(ColorParser.maskEmail(userBindInfoData.getEmail()) + "");
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        tvEncryptedEmail.setText("");
                    }
                } else if ("0".equals(map.get("hasBind"))) {
                    if (StringUtils.isNotEmpty(userBindInfoData.getEmail())){
                        if(StringUtils.isNotEmpty(userBindInfoData.getEmailStatus()) && userBindInfoData.getEmailStatus().equals("0")){
                            try {
                                tvEncryptedEmail.setText(ColorParser.maskEmail(userBindInfoData.getEmail())+ "");
                            } catch (Exception e) {
                            }
                            tvEncryptedPhone.setText("");
                        }
                    }else {
                        clearBindInfo();
                    }
                } else {
                    clearBindInfo();
                }
            } else if (getUrlType().equals("sendActivateEmail")) {
                // A successful activation-mail send opens email verification for the same address
                // in "activate" mode.
                AccountNavigator.jumpToEmailVerify(userBindInfoData.getEmail(),"","","activate");
            }
        } else {
            ToastUtils.show(map.get("msg"));
        }
        return map;
    }
}
