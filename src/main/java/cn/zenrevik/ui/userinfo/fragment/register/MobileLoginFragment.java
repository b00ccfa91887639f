/*
 * Runs the phone-number login screen: the user types a mobile number, accepts the agreement
 * checkbox and taps next to request an SMS code, and a successful reply opens the verification
 * screen. Alternative login modes are shown in a grid built from a string array, with a carrier
 * mode put first when a carrier token exists. onCreate reads the arguments and registers a login
 * observer that onDestroy detaches. onCreateContentView builds the views and fills the grid list
 * before creating its adapter, then may pre-fill the number or send the code at once. The checkbox
 * listener and the text watcher both set the visibility of a press-holder view, which shows an
 * agreement toast when tapped while the box is unchecked.
 */
package cn.zenrevik.ui.userinfo.fragment.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.swipeback.SwipeBackLayout;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.FontManager;
import cn.zenrevik.tingshu.utils.CheckBoxHelper;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.quku.NoScrollGridView;
import cn.zenrevik.ui.userinfo.adapter.LoginModeAdapter;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.CodeValidator;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.TypefaceHelper;
import cn.zenrevik.ui.utils.KeyboardUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.mod.manager.UserManager;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import core.app.ui.common.LoginChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnTouchListener so that touches on the root view close the keyboard.
 */
public class MobileLoginFragment extends UserInfoLocalFragment<Object> implements
        View.OnTouchListener {
    private static final String TAG = "MobileLoginFragment";

    /**
     * Tag stored with setUrlType before the SMS-code request; requestDate compares it with
     * getUrlType so that only replies to that request open the verification screen.
     */
    private static String MOBILE_LOGIN_CODE_TYPE = "mobile_login_code_type";
    private View view;
    private EditText input;
    private RelativeLayout clearPhone;
    private TextWatcher watch;
    private NoScrollGridView longinGridView; // 登录方式gridview
    private View btnPressHolder;

    private LoginModeAdapter loginModeGridview;
    /**
     * Each entry maps the key "userModeNmae" to a mode label; this same list object is given to
     * the adapter and scanned by showLastPop.
     */
    public ArrayList<HashMap<String, Object>> loginStyleName = new ArrayList<>();
    /**
     * Set from the trimmed input on each next tap, and read later by requestDate to pass on to the
     * verification screen.
     */
    private String phone;
    private LottieAnimationView mAnimationView;


    private CheckBox mProtocolCheckBox;
    private String mFrom;
    /**
     * A value of 1 stops the cached number from being written into the input.
     */
    private int mClearType;
    private boolean mIsAutoLogin;
    private String mAutoNum;
    private String mPsrc;

    /**
     * Hides the keyboard, pauses the animation and closes any last-login tip; the adapter check
     * covers a pause that comes before the content view exists.
     */
    @Override
    public void Pause() {
        super.Pause();
        KeyboardUtils.hideKeyboard(view);
        pauseAnimation();
        if (loginModeGridview != null) {
            loginModeGridview.dismissTips();
        }
    }

    @Override
    public void Resume() {
        super.Resume();
        resumeAnimation();
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().getFloatManager().hideFlow();
        }

        // Re-applies the checkbox state kept by CheckBoxHelper, so the box matches it on return to
        // this screen.
        if (mProtocolCheckBox != null) {
            mProtocolCheckBox.setChecked(CheckBoxHelper.isChecked(mProtocolCheckBox));
        }

        // Waits for a delay of 500 and then shows the last-login tip only if the input lacks
        // focus, because gaining focus closes the tips.
        ObserverManager.getInstance().post(500, new ObserverManager.Task() {
            @Override
            public void call() {
                if (input == null || !input.hasFocus()) {
                    showLastPop();
                }
            }
        });
    }

    /**
     * Finds the grid item whose label matches the saved "login_last_type" value, ignoring case,
     * and shows the tip on it. The loop does not break, so the last match wins: for labels [A, B,
     * a] and a saved "a", position 2 is used. With no match, lastOrder stays -1 and no tip is
     * shown.
     */
    private void showLastPop() {
        if (null != loginStyleName) {
            // 当前上次登录类型
            String loginLastActivity = ConfigStore.getString("", "login_last_type", "");
            int lastOrder = -1;
            for (int i = 0; i < loginStyleName.size(); i++) {
                HashMap<String, Object> item = loginStyleName.get(i);
                String curType = (String) item.get("userModeNmae");
                if (!TextUtils.isEmpty(curType) && curType.equalsIgnoreCase(loginLastActivity)) {
                    lastOrder = i;
                }
            }

            if (lastOrder >= 0) {
                View pView = loginModeGridview.getItemView(lastOrder, longinGridView);
                TextView lastTv = (TextView) pView.findViewById(R.id.User_gv_IvId);
                loginModeGridview.showLastLoginTip(lastTv);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * On a successful login, hands off to AccountNavigator; failed logins are ignored here.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isSuccess, String userName, String password) {
            if (isSuccess) {
                AccountNavigator.onLoginSuccess();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the detach in onDestroy, so the observer is only registered while the
        // fragment exists.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
        UserManager.getTextAdManager().reportShow("text_ad_4676");
        Bundle arguments = getArguments();
        // Without arguments, the fields keep null, 0 and false, so there is no auto-login and a
        // cached number may be pre-filled.
        if (null != arguments) {
            mFrom = arguments.getString("from");
            mClearType = arguments.getInt("clearType");
            mIsAutoLogin = arguments.getBoolean("autoLogin");
            mAutoNum = arguments.getString("autoMobileNum");
            mPsrc = arguments.getString("psrc");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object sourceBundle) {

        view = inflater.inflate(R.layout.register_by_phone, container, false);

        mAnimationView = (LottieAnimationView) view.findViewById(R.id.bg_anim_view);

        clearPhone = (RelativeLayout) view.findViewById(R.id.reset_clear_phone);
        btnPressHolder = view.findViewById(R.id.btn_press_holder);

        RelativeLayout next = (RelativeLayout) view.findViewById(R.id.tv_next_Layout);
        input = (EditText) view.findViewById(R.id.et_mobile_num_input);
        input.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        // The watcher is kept in a field so that onDestroy can drop the reference.
        watch = getTextChangeListener();
        View.OnClickListener listener = getOnclickListener();
        input.addTextChangedListener(watch);
        input.setOnClickListener(listener);

        TypefaceHelper formatter = new TypefaceHelper(input);
        formatter.setTypefaces(FontManager.getInstance()
                .getTypeface(), null);
        longinGridView = (NoScrollGridView) view
                .findViewById(R.id.Login_list_gridview);

        // The input takes focus first, so the keyboard opens on it and the Resume task skips the
        // tip.
        input.requestFocus();
        KeyboardUtils.showKeyboard(input);

        next.setOnClickListener(listener);
        clearPhone.setOnClickListener(listener);
        btnPressHolder.setOnClickListener(listener);

        // The grid view is already looked up, so setGridviewDate can set its column count; the
        // list must be filled before the adapter is built on it.
        setGridviewDate();

        loginModeGridview = new LoginModeAdapter(0, loginStyleName, getActivity(),
                UserInfo.ENTRY_20, mPsrc);
        longinGridView.setAdapter(loginModeGridview);

        // Auto-login writes the number and clicks next, which validates it and sends the SMS-code
        // request straight away. The checkbox field is not yet assigned at this point, and the
        // next path does not use it.
        if (mIsAutoLogin && !TextUtils.isEmpty(mAutoNum)) {
            input.setText(mAutoNum);
            clearPhone.setVisibility(View.VISIBLE);
            next.performClick();
        } else {
            String cacheNum = ConfigStore.getString("", "login_mobile_num", "");
            if (!TextUtils.isEmpty(cacheNum)) {
                // The cached number goes in only when mClearType is not 1; the cursor is moved to
                // its end.
                if (mClearType != 1) {
                    input.setText(cacheNum);
                    clearPhone.setVisibility(View.VISIBLE);
                    input.setSelection(cacheNum.length());
                }
            }
        }

        mProtocolCheckBox = (CheckBox) view.findViewById(R.id.protocol_check);
        // When the agreement changes, updates the holder and the adapter's flag, then refreshes
        // the grid so each mode item sees the new state.
        CheckBoxHelper.bind(view, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBtnEnable(isChecked);
                loginModeGridview.agreementChecked = isChecked;
                loginModeGridview.notifyDataSetChanged();
                EventCollector.getInstance().onCheckedChanged(buttonView, isChecked);
            }
        });

        // Gaining focus closes any last-login tip, which matches the focus check in the Resume
        // task.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (loginModeGridview != null) {
                        loginModeGridview.dismissTips();
                    }
                }
            }
        });
        playAnimation();
        view.setOnTouchListener(this);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwipeBackLayout swipeLayout = getSwipeBackLayout();
        // Touching the swipe-back edge closes the tip so it does not stay on screen while the page
        // slides away.
        swipeLayout.setSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onEdgeTouch() {
                loginModeGridview.dismissTips();
            }

            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onStateChanged(int state) {

            }
        });
    }

    @Override
    protected String setTitle() {
        return "";
    }

    @Override
    protected void setupTitleBar(KwTitleBar titleBar) {
        if (titleBar != null) {
            titleBar.setWhiteBar();
            titleBar.setBackgroundResource(R.color.kw_common_cl_transparent);
            titleBar.setMainTitle("")
                    .setBackListener(new KwTitleBar.OnBackClickListener() {
                        @Override
                        public void onBackStack() {
                            FragmentNavigator.getInstance().back();
                        }
                    });

            // Right-side text button: closes the tip and the keyboard, then opens account-password
            // login with the same from and psrc values.
            titleBar.setRightTextBtnSize(1, 14)
                    .setRightColor(getResources().getColor(R.color.kw_common_cl_black_alpha_80))
                    .setRightTextBtn("账号密码登录")
                    .setRightListener(new KwTitleBar.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            loginModeGridview.dismissTips();
                            KeyboardUtils.hideKeyboard(view);
                            AccountNavigator.jumpToAccountLogin(mFrom, mPsrc);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the watcher reference; the observer detach matches the attach in onCreate.
        watch = null;
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
    }

    @Override
    public final void onDestroyView() {
        // Closes the keyboard while the view still exists, before super tears it down, and then
        // stops the animation.
        KeyboardUtils.hideKeyboard(view);
        super.onDestroyView();
        cancelAnimation();
    }

    @Override
    protected Map<String, String> requestDate(Map<String, String> map) {
        hideProcess();
        String status = map.get("status");
        String msg = map.get("msg");

        if (!"200".equalsIgnoreCase(status) || !"ok".equals(msg)) {
            ToastUtils.show(msg);
        } else {// 请求成功,进入短信界面
            if (MOBILE_LOGIN_CODE_TYPE.equalsIgnoreCase(getUrlType())) {
                ToastUtils.show("短信验证发送成功");
                String tm = map.get("tm");
                AccountNavigator.jumpToPhoneVerify(tm, phone, mFrom, "login", mPsrc);
            }
        }

        return map;
    }

    private View.OnClickListener getOnclickListener() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_next_Layout:
                        phone = input.getText().toString().trim();
                        // A number that fails the check gives a toast and sends no request.
                        boolean isLegal = CodeValidator.checkPhone(phone, null, clearPhone);
                        if (!isLegal) {
                            ToastUtils.show("请输入有效的手机号");
                        } else { // 发送短信验证码
                            // After the network check passes, shows progress and stores the URL
                            // type before starting the request, so requestDate can recognise the
                            // reply.
                            LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                                @Override
                                public void onClickConnect() {
                                    showProcess("发送中...");
                                    setUrlType(MOBILE_LOGIN_CODE_TYPE);
                                    startIHttpRequest(UserInfoRequestFactory.getMobileCodeUrl(phone, 4));
                                }
                            });
                        }
                        break;
                    case R.id.reset_clear_phone:
                        // Emptying the text fires the watcher, which hides the clear button and
                        // shows the holder again.
                        input.setText("");
                        break;

                    case R.id.et_mobile_num_input:
                        loginModeGridview.dismissTips();
                        break;

                    case R.id.btn_press_holder:
                        // The holder is only visible while input is disabled; a tap here closes
                        // the keyboard and asks for agreement only when the box is unchecked.
                        if (!CheckBoxHelper.isChecked(mProtocolCheckBox)) {
                            KeyboardUtils.hideKeyboard(view);
                            ToastUtils.show(getString(R.string.check_agreement));
                        }
                        break;

                    default:
                        break;
                }
                // Every click, whichever case ran, is reported to EventCollector after the switch.
                EventCollector.getInstance().onViewClicked(v);
            }
        };

        return listener;
    }

    /**
     * Rebuilds the mode list from resources; clearing first keeps repeated calls from adding
     * duplicates. If there is no activity, the list stays empty.
     */
    private void setGridviewDate() {
        loginStyleName.clear();
        Activity act = getActivity();
        if (act == null) {
            return;
        }
        String[] loginStyle = act.getResources().getStringArray(
                R.array.login_mode_text);
        for (int i = 0; i < loginStyle.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userModeNmae", loginStyle[i]);
            loginStyleName.add(map);
        }

        // 当运营商登陆模式，且有能获取到key时

        if (UserManager.getUserInfoMgr().isCarrierLogin()
                && !TextUtils.isEmpty(UserManager.getUserInfoMgr().getCarrierToken())) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userModeNmae", getResources().getString(R.string.login_type_cm));
            loginStyleName.add(0, map);
            if (longinGridView != null) {
                longinGridView.setNumColumns(loginStyleName.size());
            }
        }
    }


    private void setBtnEnable(boolean isEnable) {
        // Enabled means the holder is GONE, so taps are no longer sent to the agreement toast.
        btnPressHolder.setVisibility(isEnable ? View.GONE : View.VISIBLE);
    }

    private TextWatcher getTextChangeListener() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns early when the fragment is no longer alive, because setText calls can
                // still fire this watcher.
                if(!isFragmentAlive()) {
                    return;
                }
                // The clear button shows only when the input is focused and not empty, so a number
                // pre-filled without focus keeps whatever visibility was set directly.
                if (input.isFocused() && !TextUtils.isEmpty(s.toString())) {
                    clearPhone.setVisibility(View.VISIBLE);
                } else {
                    clearPhone.setVisibility(View.GONE);
                }

                boolean hasPhone = false;
                boolean hasSelect = false;
                // && binds tighter than ||, so a phone counts as present if either the input text
                // or the edited text is non-empty.
                if (input != null && !TextUtils.isEmpty(input.getText().toString()) ||
                        s != null && !TextUtils.isEmpty(s.toString())) {
                    hasPhone = true;
                }

                if (loginModeGridview != null && loginModeGridview.agreementChecked) {
                    hasSelect = true;
                }

                // The holder is hidden only when a number is present and the adapter reports
                // agreement; either one missing shows it again.
                if (hasPhone && hasSelect) {
                    setBtnEnable(true);
                } else {
                    setBtnEnable(false);
                }
            }
        };
        return watcher;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 触摸页面时收起键盘，不拦截事件
        KeyboardUtils.hideKeyboard(input);
        // Returning false leaves the event unconsumed, so child views and scrolling still get the
        // touch.
        return false;
    }

    //开启动画
    private void playAnimation() {
        // The null check lets lifecycle callbacks reach this before the layout has been inflated.
        if (mAnimationView != null) {
            mAnimationView.setVisibility(View.VISIBLE);
            mAnimationView.playAnimation();
        }
    }

    //停止动画
    private void cancelAnimation() {
        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
        }
    }

    //恢复动画
    private void resumeAnimation() {
        if (mAnimationView != null) {
            mAnimationView.resumeAnimation();
        }
    }

    //暂停动画
    private void pauseAnimation() {
        if (mAnimationView != null) {
            mAnimationView.pauseAnimation();
        }
    }
}
