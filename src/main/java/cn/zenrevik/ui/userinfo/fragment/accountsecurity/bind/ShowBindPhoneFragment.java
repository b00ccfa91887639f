/*
 * Shows the masked bound phone number and starts unbinding it by requesting an SMS code for that
 * number. When the code request succeeds, requestDate passes the phone and the returned tm to the
 * SMS verify screen; on failure it shows the server message. If the user has no password, the hint
 * text links to the set-password screen instead.
 */
package cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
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

public class ShowBindPhoneFragment extends UserInfoLocalFragment<Object> {

    private View view;
    private RelativeLayout unBindPhone;
    private TextView phoneNumber;
    private String phone;

    @Override
    protected String setTitle() {
        return "密保手机管理";
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object obj) {
        view = inflater.inflate(R.layout.show_bind_phone_view, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        phoneNumber = (TextView) view.findViewById(R.id.tvUserPhoneNumber);
        unBindPhone = (RelativeLayout) view.findViewById(R.id.rl_unbind_phone);
        TextView tv = (TextView) view.findViewById(R.id.tv_show_bind_phone_hint);
        unBindPhone.setOnClickListener(this);
        String isNoPwd = UserManager.getUserInfoMgr().getUserInfo().getNoPwdFlag();
        // The hint becomes a set-password link only when the password state is 0 and the
        // no-password flag is anything other than "0", including null.
        if (UserBindInfoBean.getInstance().getPasswordState() == 0 && !"0".equals(isNoPwd)) { //判断是否含有密码
            String s = "<a href=\"\">设置密码</a> 后" + App.getInstance().getApplicationContext().getResources()
                    .getString(R.string.tv_prompt_phone);
            tv.setText(Html.fromHtml(s));
            tv.setOnClickListener(this);
        }
        Bundle arguments = getArguments();
        phone = arguments.getString("phone");
        // With no phone argument, the label keeps its layout text and phone stays null; the unbind
        // click then fails isMobileNumber and shows a dialog.
        if (phone != null) {
            phoneNumber.setText(ColorParser.maskPhone(phone));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_bind_phone_hint:
                AccountNavigator.jumpToSetPassword("");
                break;
            case R.id.rl_unbind_phone:
                if (!StringUtils.isMobileNumber(phone)) {
                    InitDialog("请输入符合规范的中国大陆手机号码。");
                    break;
                }
                // The network check runs before the SMS request; only the connect callback sends
                // it.
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        showProcess("获取短信验证码中...");
                        startIHttpRequest(UserInfoRequestFactory.getMobileCodeUrl(phone, 3));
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
        // Status is a string; a missing status is treated as failure and shows the msg field as a
        // toast.
        if ("200".equalsIgnoreCase(status)) {  //短信发送验证
            String tm = map.get("tm");
            // The tm from this reply goes to the verify screen together with the number, and the
            // mobile tag selects phone verification there.
            AccountNavigator.jumpToSmsVerify(phone, tm, "mobile");
            ToastUtils.show("短信验证发送成功");
        } else {
            final String b = map.get("msg");
            ToastUtils.show(b);
        }
        return map;
    }
}
