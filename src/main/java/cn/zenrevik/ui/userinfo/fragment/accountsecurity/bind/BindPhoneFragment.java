/*
 * Lets a signed-in user bind a phone number in two steps: request an SMS code, then submit the
 * number together with that code. Both taps pass a network check and set a url type before
 * startIHttpRequest, and requestDate reads that type back to tell a code reply from a bind reply.
 * The tm value from a successful code reply is kept in a field and must be present before the bind
 * request is sent, so the two steps have to run in that order. After a successful bind, the user
 * record, BindPhoneObserver listeners and the fragment left on top after going back all receive
 * the result.
 */
package cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import com.lordaren.modular.common.base.util.KeyboardUtils;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.core.observers.BindPhoneObserver;
import cn.zenrevik.mod.mobilead.AdReporter;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.utils.BindMobileHelper;
import cn.zenrevik.tingshu.utils.UserEventSender;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.AgainCodeTimer;
import cn.zenrevik.ui.userinfo.helper.CodeValidator;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import core.app.ui.common.LoginChecker;

import java.util.Map;

public class BindPhoneFragment extends UserInfoLocalFragment<Object> {

    /**
     * These values match the literal 0 and 1 passed as the first argument to onBindPhoneResult on
     * success and failure.
     */
    public static final int BIND_SUCC = 0;
    public static final int BIND_FAIL = 1;

    /**
     * Url type tags set before each request; requestDate compares them, ignoring case, with
     * getUrlType to route the reply.
     */
    private final String MOBILE_GETCODE_TYPE = "getCode";
    private final String BIND_PHONE_TYPE = "bindPhone";

    private View view;

    private EditText etBindphone;
    private EditText etCode;
    private EditText etBindCode;
    /**
     * Read from the input on each click and kept, so the async callbacks and the observer
     * notifications use the number as it was when the button was tapped.
     */
    private String phoneNumber;

    private TextView tvAgin;
    private TextView errTop;
    private TextView errCodeTop;
    private TextView LoginText;
    private RelativeLayout clearPhone;
    private RelativeLayout clearCode;
    private RelativeLayout bindPhoneBtn;
    private RelativeLayout rlAgin;
    private AgainCodeTimer againCode;

    private String mTitle;
    private String code;
    /**
     * Token from the code reply; stays empty until a code request succeeds, and the bind click
     * refuses to proceed while it is empty.
     */
    private String tm;


    @Override
    protected String setTitle() {
        // A title passed in the arguments overrides the default and also switches on the close
        // icon in onCreateContentView.
        if (!TextUtils.isEmpty(mTitle)) {
            return mTitle;
        }
        return "绑定密保手机";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdReporter.report("text_ad_4341", 2);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTitle = arguments.getString("title");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object obj) {
        view = inflater.inflate(R.layout.bind_phone_layout, null);
        initView(view);
        // The close button on the title bar is only wired when the caller supplied a title.
        if (!TextUtils.isEmpty(mTitle)) {
            initTitleBar(view);
        }
        return view;
    }

    private void initTitleBar(View view) {
        KwTitleBar titleBar = (KwTitleBar) view.findViewById(R.id.mine_header);
        titleBar.setRightIcon(R.drawable.nav_close_2x);
        titleBar.setRightListener(new KwTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                FragmentNavigator.getInstance().back();
            }
        });
    }

    private void initView(View view) {
        etBindphone = (EditText) view.findViewById(R.id.verfication_code_phone);
        errTop = (TextView) view.findViewById(R.id.tv_code_err_tip);
        clearPhone = (RelativeLayout) view.findViewById(R.id.rl_clear_phone);
        tvAgin = (TextView) view.findViewById(R.id.again_phone_tv);
        TextView regetVerCode = (TextView) view.findViewById(R.id.reget_verCode);
        rlAgin = (RelativeLayout) view.findViewById(R.id.again_phone_code);
        LoginText = (TextView) view.findViewById(R.id.text_login_btn);
        bindPhoneBtn = (RelativeLayout) view.findViewById(R.id.register_finish_layout);
        // Stays disabled until afterTextChanged sees text in the fields.
        bindPhoneBtn.setEnabled(false);
        clearCode = (RelativeLayout) view.findViewById(R.id.rl_bind_clear_code);
        etCode = (EditText) view.findViewById(R.id.et_bind_code_phone);
        errCodeTop = (TextView) view.findViewById(R.id.tverification_code_err_tip);

        // The phone field accepts at most 11 characters and the code field at most 5.
        etBindphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etBindphone.setInputType(InputType.TYPE_CLASS_PHONE);
        etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        // Both fields share this fragment as their text watcher, so afterTextChanged must work out
        // which field changed from focus.
        etCode.addTextChangedListener(this);
        // The code field uses a plain text keyboard, so non-digit characters can be typed.
        etCode.setInputType(InputType.TYPE_CLASS_TEXT);
        etBindphone.addTextChangedListener(this);
        bindPhoneBtn.setOnClickListener(this);
        clearCode.setOnClickListener(this);
        clearPhone.setOnClickListener(this);
        tvAgin.setOnClickListener(this);
        rlAgin.setOnClickListener(this);

        regetVerCode.setVisibility(View.VISIBLE);
        regetVerCode.setText("手机号码");
        etBindphone.setHint("请输入手机号码");
        againCode = AgainCodeTimer.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.again_phone_code:
            case R.id.again_phone_tv:
                // The container and the label share this branch so both act as one resend button;
                // a click does nothing while the label is disabled.
                if (!tvAgin.isEnabled()) {
                    break;
                }
                phoneNumber = etBindphone.getText().toString().trim();
                if (!StringUtils.isMobileNumber(phoneNumber)) {
                    InitDialog("请输入符合规范的中国大陆手机号码。");
                } else {
                    // The request is only built inside the connect callback, after LoginChecker
                    // has checked the network.
                    LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                        @Override
                        public void onClickConnect() {
                            showProcess("获取短信验证码中...");
                            setUrlType(MOBILE_GETCODE_TYPE);
                            startIHttpRequest(UserInfoRequestFactory.getMobileCodeUrl(phoneNumber, 2));
                        }
                    });
                }
                break;
            case R.id.rl_clear_phone:
                etBindphone.setText("");
                break;
            case R.id.rl_bind_clear_code:
                etCode.setText("");
                break;
            case R.id.register_finish_layout:
                // Both values are reread here rather than reused from the code step, so a number
                // edited after the code was sent is the one that gets bound.
                code = etCode.getText().toString().trim();
                phoneNumber = etBindphone.getText().toString().trim();
                // CodeValidator gets the error label and can report the problem itself; a failed
                // check stops the click with no dialog.
                if (!CodeValidator.checkCode(code, errCodeTop)) {
                    break;
                }
                if (!StringUtils.isMobileNumber(phoneNumber)) {
                    InitDialog("请输入符合规范的中国大陆手机号码。");
                } else if (TextUtils.isEmpty(tm)) {   //没有先接口请求短信验证码
                    InitDialog("请先获取短信验证码。");
                } else {
                    LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                        @Override
                        public void onClickConnect() {
                            // Uid and sid are read when the request is sent, not when the screen
                            // opens.
                            UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
                            int id = user.getUid();
                            String secret = user.getSid();
                            showProcess("绑定手机号中...");
                            setUrlType(BIND_PHONE_TYPE);
                            startIHttpRequest(UserInfoRequestFactory.getBindPhoneUrl(phoneNumber, code, tm, "2", id + "", secret, "mobile"));
                        }
                    });
                }
                break;
        }
        // Runs for every click, including those that left the switch early through break.
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    protected Map<String, String> requestDate(Map<String, String> map) {
        // The progress dialog is hidden first, because both request types reach this method
        // whether they succeed or fail.
        hideProcess();
        final String status = map.get("status");
        // Status is compared as a string; a missing status is null, which never equals "200", so
        // it takes the failure branch.
        if ("200".equalsIgnoreCase(status)) {
            if (MOBILE_GETCODE_TYPE.equalsIgnoreCase(getUrlType())) {
                // The resend timer starts only once the server confirms the code was sent, not
                // when the button is tapped.
                againCode.start(tvAgin);
                tm = map.get("tm");
                ToastUtils.show("短信验证发送成功");
            } else if (BIND_PHONE_TYPE.equalsIgnoreCase(getUrlType())) {
                BindMobileHelper.onMobileBound(false, null);
                UserEventSender.reportTaskEvent("task_bind_mobile");
                ToastUtils.show("手机号绑定成功");
                // Listeners get result 0, an empty message and the bound number.
                ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_BAND_PHONE, new ObserverManager.ObserverCallback<BindPhoneObserver>() {
                    @Override
                    public void call() {
                        ob.onBindPhoneResult(0, "", phoneNumber);
                    }
                });
                UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                if (userInfo != null) {
                    // Marks the cached user as bound so other screens see the change without
                    // reloading user info.
                    userInfo.setBindMobile(1);
                }

                AdReporter.report("text_ad_4227", 2);

                // Going back first means getTopFragment then returns the screen below this one,
                // which receives the number under the phonenum key.
                FragmentNavigator.getInstance().back();

                Fragment topFragment = FragmentNavigator.getInstance().getTopFragment();
                if (topFragment instanceof BaseFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phonenum", phoneNumber);
                    ((BaseFragment) topFragment).onSuccessResult(bundle);
                }
            }
        } else {
            // This branch serves both request types, so a failed code request also notifies
            // bind-phone listeners with result 1 and the server message.
            final String b = map.get("msg");
            ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_BAND_PHONE, new ObserverManager.ObserverCallback<BindPhoneObserver>() {
                @Override
                public void call() {
                    ob.onBindPhoneResult(1, b, phoneNumber);
                }
            });
            InitDialog(b);
        }
        return map;
    }

    @Override
    public void Resume() {
        super.Resume();
        if (MainActivity.getInstance() == null) {
            return;
        }
        // Hides the floating view each time the page resumes; if MainActivity is not available
        // there is nothing to hide.
        MainActivity.getInstance().getFloatManager().hideFlow();
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Text watchers can fire after the fragment is gone; stop before touching views in that
        // case.
        if (!isFragmentAlive()) {
            return;
        }
        // The focused field decides which clear button shows; when the changed text is empty, all
        // clear buttons and the code error are hidden.
        if (etCode.isFocused() && !TextUtils.isEmpty(s.toString())) {
            clearCode.setVisibility(View.VISIBLE);
            errCodeTop.setVisibility(View.GONE);
            clearPhone.setVisibility(View.GONE);
        } else if (etBindphone.isFocused() && !TextUtils.isEmpty(s.toString())) {
            clearCode.setVisibility(View.GONE);
            clearPhone.setVisibility(View.VISIBLE);
        } else {
            errCodeTop.setVisibility(View.GONE);
            clearCode.setVisibility(View.GONE);
            clearPhone.setVisibility(View.GONE);
        }
        // The button is enabled when the edited text is non-empty or both fields hold text; typing
        // "138" into the phone field with an empty code field enables it, and the checks in
        // onClick still run before any request.
        if ((!TextUtils.isEmpty(etCode.getText().toString()) && !TextUtils.isEmpty(etBindphone.getText().toString())) || !TextUtils.isEmpty(s.toString())) {
            bindPhoneBtn.setEnabled(true);
        } else {
            bindPhoneBtn.setEnabled(false);
        }
        // Reapplies the skin's enabled/disabled look after the state change.
        skin.loader.base.manager.ButtonStateManager.getInstance().apply(bindPhoneBtn);
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden before the base class tears the fragment down.
        KeyboardUtils.hideSoftInputForActivity(getActivity());
        super.onDestroy();
    }


}
