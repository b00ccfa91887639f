/*
 * Shows the masked bound email and starts unbinding it by asking the server to send a verification
 * email with the user's uid, sid and cookie. requestDate handles three outcomes: success opens the
 * email verify screen, status 1121 offers a dialog that sends an activation email, and anything
 * else shows the server message. The activation request sets a url type so its reply leads to the
 * verify screen in activate mode, while any other url type leads to unbind mode. If the user has
 * no password, the hint text turns into a link to the set-password screen.
 */
package cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.base.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.mod.manager.UserManager;
import core.app.ui.common.ColorParser;
import core.app.ui.common.LoginChecker;

import java.util.Map;

public class ShowBindEmailFragment extends UserInfoLocalFragment<Object> {

    /**
     * Url type set only by the activation dialog; requestDate checks it to pick the verify screen
     * mode.
     */
    private final String SEND_ACTIVATE_EMAIL = "activateReset";
    private TextView emaillNumber;
    private String email;
    private View view;
    private RelativeLayout unBindEmail;

    @Override
    protected String setTitle() {
        return "密保邮箱管理";
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object obj) {
        view = inflater.inflate(R.layout.show_bind_email_view, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        emaillNumber = (TextView) view.findViewById(R.id.tvUserEmailNumber);
        unBindEmail = (RelativeLayout) view.findViewById(R.id.rl_unbind_Email);
        TextView tv = (TextView) view.findViewById(R.id.tv_show_bind_email_hint);
        String isNoPwd = UserManager.getUserInfoMgr().getUserInfo().getNoPwdFlag();
        // The hint becomes a set-password link only when the password state is 0 and the
        // no-password flag is anything other than "0", including null.
        if (UserBindInfoBean.getInstance().getPasswordState() == 0 && !"0".equals(isNoPwd)) {  //判断是否含有密码
            String s = "<a href=\"\">设置密码</a> 后" + App.getInstance().getApplicationContext().getResources()
                    .getString(R.string.tv_prompt_email);
            tv.setText(Html.fromHtml(s));
            tv.setOnClickListener(this);
        }
        unBindEmail.setOnClickListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            email = arguments.getString("email");
            // Any exception from masking leaves the number view with its layout text; a missing
            // argument leaves email null, and the unbind click then fails the isEmail check and
            // shows a dialog.
            try {
                emaillNumber.setText(ColorParser.maskEmail(email));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_bind_email_hint:
                AccountNavigator.jumpToSetPassword("");
                break;
            case R.id.rl_unbind_Email:
                if (!StringUtils.isEmail(email)) {
                    InitDialog("请输入符合规范的常用邮箱。");
                    break;
                }
                // The request is built only inside the connect callback; user details are read at
                // that moment.
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        showProcess("发送验证邮件中...");
                        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
                        int id = user.getUid();
                        String secret = user.getSid();
                        String cookie = user.getCookie();
                        startIHttpRequest(UserInfoRequestFactory.getBindEmailUrl(email, "3", cookie, id + "", secret, "email"));
                    }
                });
                break;
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void Pause() {
        super.Pause();
        KeyboardUtils.hideSoftInput(view);
    }

    @Override
    protected Map<String, String> requestDate(Map<String, String> map) {
        hideProcess();
        String status = map.get("status");
        // Status is compared as a string, ignoring case; a null status falls through to the final
        // toast branch.
        if ("200".equalsIgnoreCase(status)) {
            ToastUtils.show("邮件发送成功...");
            // Success for either request opens the same verify screen and differs only in the mode
            // string passed.
            if (SEND_ACTIVATE_EMAIL.equalsIgnoreCase(getUrlType())) {
                AccountNavigator.jumpToEmailVerify(email, "", "", "activate");
            } else {
                AccountNavigator.jumpToEmailVerify(email, "", "", "UnBindEmail");
            }
        } else if ("1121".equalsIgnoreCase(status)) {  //账号未激活
            // The activation dialog needs MainActivity as its context; without it, a 1121 reply
            // shows nothing.
            if (MainActivity.getInstance() != null) {
                MainActivity instance = MainActivity.getInstance();
                KwDialog dialog = new KwDialog(instance, -1);
                dialog.setTitle(R.string.activity_email);
                dialog.setNoContentView();
                dialog.setOkBtn(R.string.alert_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The url type is set before the request so the success branch above
                        // routes the reply to activate mode.
                        setUrlType(SEND_ACTIVATE_EMAIL);
                        showProcess("发送激活邮件中...");
                        startIHttpRequest(UserInfoRequestFactory.getActivateEmailUrl(email));
                        EventCollector.getInstance().onViewClicked(v);
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                    }
                });
                // The dialog can be dismissed by back or by touching outside, and in that case no
                // email is sent.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } else {
            ToastUtils.show(map.get("msg"));
        }

        return map;
    }

}
