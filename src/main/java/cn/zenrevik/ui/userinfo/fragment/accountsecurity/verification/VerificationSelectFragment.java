/*
 * Lets the user pick phone or email as the way to verify identity before a password reset or
 * verification change. onCreateContentView reads the bound phone and email from UserBindInfoBean,
 * shows them masked, and stores them in fields. The shared click listener then passes those stored
 * values to the matching AccountNavigator screen. The email is taken only when its status is "1",
 * so an unverified email leaves the field empty and the email screen receives "".
 */
package cn.zenrevik.ui.userinfo.fragment.accountsecurity.verification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.utils.AccountNavigator;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import core.app.ui.common.ColorParser;

import java.util.Map;

public class VerificationSelectFragment extends UserInfoLocalFragment<Object> {

    /**
     * Both default to "" so navigation never receives null when nothing is bound.
     */
    private String email = "";
    private String phone = "";

    /**
     * One listener serves both rows and dispatches on the clicked view's id.
     */
    private View.OnClickListener getOnClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_verfication_email:
                        AccountNavigator.jumpToEmailVerify(email, "", "", "CHANGE_VERIFICATION");
                        break;
                    case R.id.rl_verfication_phone:
                        // Passes the stored phone with the "reset_select" and "reset_psd" markers,
                        // leaving the first and last arguments empty.
                        AccountNavigator.jumpToPhoneVerify("", phone, "reset_select", "reset_psd", "");
                        break;
                    default:
                        break;
                }
                EventCollector.getInstance().onViewClicked(view);
            }
        };
        return listener;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object data) {
        View view = inflater.inflate(R.layout.verification_select, null);

        UserBindInfoBean userBindInfoBean = UserBindInfoBean.getInstance();


        RelativeLayout verificationPhone = view.findViewById(R.id.rl_verfication_phone);
        RelativeLayout verificationEmail = view.findViewById(R.id.rl_verfication_email);
        TextView tvPhone = view.findViewById(R.id.tv_verfication_phone_number);
        TextView tvEmail = view.findViewById(R.id.tv_encrypted_email_number);

        View.OnClickListener onClickListener = getOnClickListener();
        verificationPhone.setOnClickListener(onClickListener);
        verificationEmail.setOnClickListener(onClickListener);
        // With no bound mobile the label keeps its layout text and the stored phone stays "".
        if (StringUtils.isNotEmpty(userBindInfoBean.getMobile())) {
            phone = userBindInfoBean.getMobile();
            tvPhone.setText(ColorParser.maskPhone(phone));
        }
        if (StringUtils.isNotEmpty(userBindInfoBean.getEmail()) && StringUtils.isNotEmpty(userBindInfoBean.getEmailStatus()) && userBindInfoBean.getEmailStatus().equals("1")) {
            email = userBindInfoBean.getEmail();
            try {
                // Any exception from masking is swallowed, leaving the label with its layout text
                // while email stays set for navigation.
                tvEmail.setText(ColorParser.maskEmail(email));
            } catch (Exception e) {}
        }

        return view;
    }

    @Override
    protected String setTitle() {
        return "选择验证方式";
    }


    @Override
    protected Map<String, String> requestDate(Map<String, String> initData) {
        // This screen starts no request, and the response hook returns null.
        return null;
    }
}
