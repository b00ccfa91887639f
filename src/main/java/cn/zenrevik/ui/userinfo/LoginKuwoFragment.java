/*
 * Runs an account-and-password login screen. onCreate reads the arguments into fields, records the
 * entry source in ConfigStore, registers a user-info observer and replaces the window's soft input
 * mode. onCreateView wires the inputs, the clear buttons, the password toggle, the protocol
 * checkbox and a grid of other login modes built from loginStyleName. A valid login click sets the
 * type and login-after markers to "login_kw" and passes a UserInfo to the user-info manager. The
 * observer's OnLogin callback reads those markers back, and teardown restores the saved input mode
 * and detaches the observer.
 */
package cn.zenrevik.ui.userinfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.FontManager;
import cn.zenrevik.tingshu.util.TsUtils;
import cn.zenrevik.tingshu.utils.CheckBoxHelper;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.quku.NoScrollGridView;
import cn.zenrevik.ui.userinfo.auto.AutoCompleteEmailEdit;
import cn.zenrevik.ui.userinfo.adapter.LoginModeAdapter;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.base.utils.KeyboardUtils;
import cn.zenrevik.ui.utils.TypefaceHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.base.log.Logger;
import lib.app.base.stat.report.StatReporter;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import core.app.ui.common.LoginChecker;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginKuwoFragment extends UserInfoBaseFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    private static final String TAG = "LoginKuwoFragment";
    private EditText inputPassword = null;
    private AutoCompleteEmailEdit inputUsername = null;
    private RelativeLayout clearAccount = null;
    private RelativeLayout clearPwd = null;
    private RelativeLayout loginBtnLayout = null;
    private NoScrollGridView longinGridView;
    /**
     * Each entry is a map with the single key "userModeNmae". The same list object is handed to
     * LoginModeAdapter, so showLastPop's positions here match the adapter's rows.
     */
    public ArrayList<HashMap<String, Object>> loginStyleName = new ArrayList();
    /**
     * When this is 1, initData skips prefilling, so mAccount is ignored and the username starts
     * empty.
     */
    private int mClearType;
    private String mAccount;
    private LoginModeAdapter loginModeGridview;
    private String mFrom;
    private String mFromLoginEntry;
    private CheckBox showPwdCheckBox;
    private TypefaceHelper passwordTypefaceHelper;
    private TypefaceHelper usernameTypefaceHelper;
    private View btnPressHolder;
    private View view;
    private CheckBox mProtocolCheckBox;
    private LottieAnimationView mAnimationView;
    /**
     * Set straight on the instance by newInstance rather than put in the arguments Bundle; passed
     * to the adapter and to the login call.
     */
    private String mPsrc;
    /**
     * Captured in onCreate before the mode is replaced, then written back in onDestroyView.
     */
    private int mDefaultSoftInputMode;

    /**
     * Attached in onCreate and detached in onDestroy, so it outlives view recreation and may fire
     * while no view exists.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean tologin, String msg, String errorCode) {
            LoginKuwoFragment.this.hideProcess();
            String type = LoginKuwoFragment.this.getType();
            String loginAfter = LoginKuwoFragment.this.getLoginAfter();
            int loginType = ConfigStore.getInt("appconfig", "login_type_page", 0);
            String fromOtherStore = ConfigStore.getString("", "login_last_type", "");
            // The success toast needs either the login_type_page config set to 1 or a non-empty
            // last login type. An errorCode of "-2" also shows it, even though the failure branch
            // below still runs.
            if (loginType == 1 || !TextUtils.isEmpty(fromOtherStore)) {
                if (tologin || "-2".equals(errorCode)) {
                    ToastUtils.show(App.getInstance().getResources().getString(R.string.l_toast_login_succ));
                }
            }

            if (tologin) {
                // Auto-login flags are only turned on when this screen set the type to "login_kw"
                // in onClick.
                if (type.equals("login_kw")) {
                    ConfigStore.setBoolean("", "login_auto_login", true, false);
                    ConfigStore.setBoolean("", "login_auto_login_select", true, false);
                }

                // Consumes the pending marker set in onClick so later callbacks do not see it
                // again.
                if (loginAfter.equals("login_kw")) {
                    LoginKuwoFragment.this.setLoginAfter("");
                }

                // Same condition as the toast; otherwise the fragment stays on screen after a
                // successful login.
                if (loginType == 1 || !TextUtils.isEmpty(fromOtherStore)) {
                    FragmentNavigator.getInstance().backTo(LoginKuwoFragment.class.getName(), true);
                }
            } else {
                Logger.error(LoginKuwoFragment.TAG, msg);
                // On failure the marker is cleared regardless of which screen set it.
                LoginKuwoFragment.this.setLoginAfter("");
            }

        }
    };
    /**
     * Shows targetView while the field holds any text and hides it when empty. Typing "a" shows
     * the clear button, and deleting it hides the button again.
     */
    private static class VisibilityTextWatcher implements TextWatcher {
        private View targetView;
        VisibilityTextWatcher(View targetView){
            this.targetView = targetView;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                targetView.setVisibility(View.VISIBLE);
            } else {
                targetView.setVisibility(View.GONE);
            }

        }
    }
    public LoginKuwoFragment() {
    }

    /**
     * Packs the string and int arguments into a Bundle; psrc bypasses the Bundle and is assigned
     * to the field directly.
     */
    public static LoginKuwoFragment newInstance(String from, String fromLoginEntry, int clearType, String account, String psrc) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("fromloginentry", fromLoginEntry);
        bundle.putString("account", account);
        bundle.putInt("clearType", clearType);
        LoginKuwoFragment fragment = new LoginKuwoFragment();
        fragment.mPsrc = psrc;
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.getTextAdManager().reportShow("text_ad_3605");
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, this.userInfoObserver);
        Bundle mBundle = this.getArguments();
        if (mBundle != null) {
            this.mFrom = mBundle.getString("from");
            this.mFromLoginEntry = mBundle.getString("fromloginentry");
            this.mClearType = mBundle.getInt("clearType");
            this.mAccount = mBundle.getString("account");
            ConfigStore.setString("", "user_login_from", this.mFrom, false);
            ConfigStore.setString("", "user_login_from_entry", this.mFromLoginEntry, false);
            // LOGIN_SHOW is logged only when neither mFrom nor mFromLoginEntry equals
            // UserInfo.ENTRY_9 and the login_flow_helper flag is on.
            if (!UserInfo.ENTRY_9.equals(this.mFrom) && !UserInfo.ENTRY_9.equals(this.mFromLoginEntry) && ConfigStore.getBoolean("", "login_flow_helper", false)) {
                StatReporter.report("LOGIN_SHOW");
            }

            if (ConfigStore.getBoolean("", "login_flow_helper", false)) {
                StatReporter.report(StatReporter.build(TsUtils.translateSource(this.mFrom), "\u767b\u5f55", "\u5230\u8fbe"), "1:1");
            }
        }

        // Must run before the next line, or the value restored on teardown would be this
        // fragment's own mode.
        mDefaultSoftInputMode = this.getActivity().getWindow().getAttributes().softInputMode;
        this.getActivity().getWindow().setSoftInputMode(32);

    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applied again here so a view recreated after onDestroyView gets the mode back.
        this.getActivity().getWindow().setSoftInputMode(32);
        this.view = inflater.inflate(R.layout.login_by_kw, container, false);
        mAnimationView = view.findViewById(R.id.bg_anim_view);
        this.loginBtnLayout = (RelativeLayout) this.view.findViewById(R.id.login__layout);
        this.btnPressHolder = this.view.findViewById(R.id.btn_press_holder);
        KwTitleBar titleBar = view.findViewById(R.id.mine_header);
        this.initTitleBar(titleBar);
        this.inputUsername = (AutoCompleteEmailEdit) this.view.findViewById(R.id.login_et_username);
        this.usernameTypefaceHelper = new TypefaceHelper(this.inputUsername);
        this.usernameTypefaceHelper.setTypefaces(FontManager.getInstance().getTypeface(), null);
        this.inputPassword = (EditText) this.view.findViewById(R.id.login_et_password);
        this.passwordTypefaceHelper = new TypefaceHelper(this.inputPassword);
        // The password field starts with no custom typeface; the toggle switches between the font
        // manager's typeface and none.
        this.passwordTypefaceHelper.setTypefaces(null, null);
        this.clearAccount = (RelativeLayout) this.view.findViewById(R.id.tv_clear_account);
        this.clearPwd = (RelativeLayout) this.view.findViewById(R.id.tv_clear_pwd);
        this.showPwdCheckBox = (CheckBox) this.view.findViewById(R.id.show_pwd_checkbox);
        this.showPwdCheckBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean show) {
                if (show) {
                    // visible password
                    LoginKuwoFragment.this.inputPassword.setInputType(0x91);
                    LoginKuwoFragment.this.showPwdCheckBox.setBackgroundResource(R.drawable.tingshuweb_password_show);
                    // The cursor is moved back to the end of the text after each input type
                    // change, in both branches.
                    LoginKuwoFragment.this.inputPassword.setSelection(LoginKuwoFragment.this.inputPassword.getText().toString().length());
                    LoginKuwoFragment.this.passwordTypefaceHelper.setTypefaces(FontManager.getInstance().getTypeface(), null);
                } else {
                    LoginKuwoFragment.this.showPwdCheckBox.setBackgroundResource(R.drawable.tingshuweb_password_noshow);
                    // masked password
                    LoginKuwoFragment.this.inputPassword.setInputType(0x81);
                    LoginKuwoFragment.this.inputPassword.setSelection(LoginKuwoFragment.this.inputPassword.getText().toString().length());
                    LoginKuwoFragment.this.passwordTypefaceHelper.setTypefaces(null, null);
                }

                // Runs after either branch so the typeface chosen above takes effect.
                LoginKuwoFragment.this.passwordTypefaceHelper.apply();
                EventCollector.getInstance().onCheckedChanged(compoundButton, show);
            }
        });
        this.longinGridView = (NoScrollGridView) this.view.findViewById(R.id.Login_list_gridview);
        // Runs before the text watchers are attached, which is why initData sets the clear-account
        // visibility itself.
        this.initData();
        this.loginBtnLayout.setOnClickListener(this);
        this.inputUsername.setOnFocusChangeListener(this);
        this.inputUsername.addTextChangedListener(new VisibilityTextWatcher(clearAccount));
        this.inputPassword.setOnFocusChangeListener(this);
        this.inputPassword.addTextChangedListener(new VisibilityTextWatcher(clearPwd));
        this.inputUsername.setOnClickListener(this);
        this.inputPassword.setOnClickListener(this);
        this.clearAccount.setOnClickListener(this);
        this.clearPwd.setOnClickListener(this);
        this.btnPressHolder.setOnClickListener(this);
        // Must run before the adapter is built on the next line, since the adapter receives
        // loginStyleName as its data.
        this.setGridviewDate();
        this.loginModeGridview = new LoginModeAdapter(0, this.loginStyleName, this.getActivity(), UserInfo.ENTRY_9, this.mPsrc);
        this.longinGridView.setAdapter(this.loginModeGridview);
        // Also called on every Resume, so a number stored later still lands in the field.
        this.updateInputUserName(this.inputUsername);
        mProtocolCheckBox = view.findViewById(R.id.protocol_check);
        // The protocol checkbox gates both paths: this login button via btnPressHolder, and the
        // grid modes via the adapter's agreementChecked flag, refreshed with notifyDataSetChanged.
        CheckBoxHelper.bind(view, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                final LoginModeAdapter adapter = LoginKuwoFragment.this.loginModeGridview;
                LoginKuwoFragment.this.setLoginBtnEnable(isChecked);
                adapter.agreementChecked = isChecked;
                adapter.notifyDataSetChanged();
                EventCollector.getInstance().onCheckedChanged(compoundButton, isChecked);
            }
        });
        playAnimation();
        View rootView = view;
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, rootView);
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getSwipeBackLayout().setSwipeListener(new SwipeBackLayout.SwipeListener() {
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            public void onEdgeTouch() {
                // Touching the swipe edge hides any tip the grid is showing so it does not linger
                // during the swipe.
                LoginKuwoFragment.this.loginModeGridview.dismissTips();
            }

            public void onSwipeEnd() {
            }

            public void onEdgeTouch(int orientation) {
            }
        });
        if (this.getContentView() != null) {
            // Paired with onTouch: touching empty content hides the keyboard.
            this.getContentView().setOnTouchListener(this);
        }

    }

    public void Resume() {
        super.Resume();
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().getFloatManager().hideFlow();
        }

        // The last-login tip is shown only if neither input has focus when the delayed task runs;
        // null fields count as unfocused.
        ObserverManager.getInstance().post(500, new ObserverManager.Task() {
            public void call() {
                if ((LoginKuwoFragment.this.inputUsername == null || !LoginKuwoFragment.this.inputUsername.hasFocus()) && (LoginKuwoFragment.this.inputPassword == null || !LoginKuwoFragment.this.inputPassword.hasFocus())) {
                    LoginKuwoFragment.this.showLastPop();
                }
            }
        });
        this.updateInputUserName(this.inputUsername);
        resumeAnimation();
        if (mProtocolCheckBox != null) {
            // Re-applies the helper's stored state to the checkbox, which in turn drives the
            // listener bound in onCreateView.
            mProtocolCheckBox.setChecked(CheckBoxHelper.isChecked(mProtocolCheckBox));
        }

    }

    public void Pause() {
        super.Pause();
        // Hides the keyboard, any grid tip and pauses the animation so none of them stay active
        // while paused.
        KeyboardUtils.hideSoftInput(this.view);
        this.loginModeGridview.dismissTips();
        pauseAnimation();
    }

    public final void onDestroyView() {
        // The saved mode is restored before super.onDestroyView.
        this.getActivity().getWindow().setSoftInputMode(mDefaultSoftInputMode);
        KeyboardUtils.hideSoftInput(this.view);
        super.onDestroyView();
        cancelAnimation();
    }

    public void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, this.userInfoObserver);

    }

    /**
     * Treats the stored phone number as one-shot: it fills the username, empties the password,
     * then clears the stored value so it is applied once.
     */
    private void updateInputUserName(AutoCompleteEmailEdit loginUserName) {
        String number = ConfigStore.getString("", "user_phone_number", "");
        if (!TextUtils.isEmpty(number)) {
            loginUserName.setText(number);
            this.inputPassword.setText("");
            ConfigStore.setString("", "user_phone_number", "", false);
        }

    }

    private void setLoginBtnEnable(boolean enable) {
        // While the agreement is unchecked, the holder view is visible, and clicks on it reach the
        // btn_press_holder case instead of logging in.
        this.btnPressHolder.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    public void onClick(View view) {
        // The whole switch runs inside the ConnectCallback; only the EventCollector call at the
        // end runs outside it.
        LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
            public void onClickConnect() {
                switch (view.getId()) {
                    case R.id.login__layout:
                        KeyboardUtils.hideSoftInput(LoginKuwoFragment.this.view);
                        String username = LoginKuwoFragment.this.inputUsername.getText().toString().trim();
                        String password = LoginKuwoFragment.this.inputPassword.getText().toString();
                        // The username is trimmed but the password is not; both checks also update
                        // the clear buttons' visibility as a side effect.
                        if (LoginKuwoFragment.this.checkAccount(username) && LoginKuwoFragment.this.checkPassword(password)) {
                            KeyboardUtils.hideSoftInput(LoginKuwoFragment.this.view);
                            LoginKuwoFragment.this.showProcess("登录中...");
                            // These markers are what userInfoObserver compares against "login_kw"
                            // when the login result arrives.
                            LoginKuwoFragment.this.setType("login_kw");
                            LoginKuwoFragment.this.setLoginAfter("login_kw");
                            UserInfo info = new UserInfo(username, password);
                            info.setExtraTwo(mFrom);
                            UserManager.getUserInfoMgr().login(info, mPsrc);
                            UserManager.getTextAdManager().reportClick("text_ad_3607");
                        } else {
                            ToastUtils.show("请输入账号/密码");
                        }

                        // KW_CLICK is reported for both accepted and rejected attempts when the
                        // flag is on.
                        if (ConfigStore.getBoolean("", "login_flow_helper", false)) {
                            StatReporter.report("KW_CLICK");
                        }
                        break;
                    case R.id.tv_clear_pwd:
                        LoginKuwoFragment.this.inputPassword.setText("");
                        break;
                    case R.id.tv_clear_account:
                        LoginKuwoFragment.this.inputUsername.setText("");
                        break;
                    case R.id.btn_press_holder:
                        // The holder is visible only while unchecked, so this check normally
                        // passes and shows the agreement toast.
                        if (!CheckBoxHelper.isChecked(mProtocolCheckBox)) {
                            KeyboardUtils.hideSoftInput(LoginKuwoFragment.this.view);
                            ToastUtils.show(getString(R.string.check_agreement));
                        }
                        break;
                    // Both fields share one case: a tap on either input hides the grid's tip.
                    case R.id.login_et_username:
                    case R.id.login_et_password:
                        LoginKuwoFragment.this.loginModeGridview.dismissTips();
                }

            }
        });
        EventCollector.getInstance().onViewClicked(view);
    }

    private void initTitleBar(KwTitleBar titleBar) {
        titleBar.setWhiteBar();
        titleBar.setBackgroundResource(R.color.kw_common_cl_transparent);
        titleBar.setMainTitle("").setBackListener(new KwTitleBar.OnBackClickListener() {
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });
        // The right button opens password recovery after closing the tip and keyboard so neither
        // stays over the next screen.
        titleBar.setRightTextBtnSize(1, 14).setRightColor(getResources().getColor(R.color.kw_common_cl_black_alpha_80)).setRightTextBtn(R.string.l_forget_pass).setRightListener(new KwTitleBar.OnRightClickListener() {
            public void onRightClick() {
                LoginKuwoFragment.this.loginModeGridview.dismissTips();
                KeyboardUtils.hideSoftInput(LoginKuwoFragment.this.view);
                AccountNavigator.openForgetPassword();
            }
        });
    }

    /**
     * Returns whether the account is non-empty and shows the clear button only when it is, so ""
     * gives false with the button hidden.
     */
    private boolean checkAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            this.clearAccount.setVisibility(View.GONE);
            return false;
        } else {
            this.clearAccount.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Same rule as checkAccount, applied to the untrimmed password.
     */
    private boolean checkPassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            this.clearPwd.setVisibility(View.GONE);
            return false;
        } else {
            this.clearPwd.setVisibility(View.VISIBLE);
            return true;
        }
    }

    private void initData() {
        // Any clear type other than 1 prefills mAccount when present, then syncs the clear button
        // to whatever text the field now has.
        if (1 != this.mClearType) {
            if (!TextUtils.isEmpty(this.mAccount)) {
                this.inputUsername.setText(this.mAccount);
            }

            if (TextUtils.isEmpty(this.inputUsername.getText())) {
                this.clearAccount.setVisibility(View.GONE);
            } else {
                this.clearAccount.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Losing focus always hides the field's clear button; gaining focus re-shows it only if the
     * field has text, and hides any grid tip.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.login_et_password:
                if (!hasFocus) {
                    this.clearPwd.setVisibility(View.GONE);
                } else {
                    this.checkPassword(this.inputPassword.getText().toString());
                    this.loginModeGridview.dismissTips();
                }
                break;
            case R.id.login_et_username:
                if (!hasFocus) {
                    this.clearAccount.setVisibility(View.GONE);
                } else {
                    this.checkAccount(this.inputUsername.getText().toString().trim());
                    this.loginModeGridview.dismissTips();
                }
        }

    }

    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideSoftInput(this.view);
        // Returns false so the touch is not consumed and normal touch handling still runs.
        return false;
    }

    /**
     * Rebuilds loginStyleName from the string array, clearing it first so repeated calls do not
     * duplicate entries.
     */
    private void setGridviewDate() {
        String[] from = this.getActivity().getResources().getStringArray(R.array.login_mode_text);
        this.loginStyleName.clear();

        HashMap map;
        for (int i = 0; i < from.length; ++i) {
            map = new HashMap();
            map.put("userModeNmae", from[i]);
            this.loginStyleName.add(map);
        }

        // With a carrier login and a token, an extra mode is put first and the column count grows
        // to match, for example 3 array entries become 4 columns.
        if (UserManager.getUserInfoMgr().isCarrierLogin() && !TextUtils.isEmpty(UserManager.getUserInfoMgr().getCarrierToken())) {
            map = new HashMap();
            map.put("userModeNmae", this.getResources().getString(R.string.login_type_cm));
            this.loginStyleName.add(0, map);
            if (this.longinGridView != null) {
                this.longinGridView.setNumColumns(this.loginStyleName.size());
            }
        }

    }

    /**
     * Finds the grid entry whose label equals the stored last login type, ignoring case; the loop
     * never breaks, so with duplicate labels the last match wins.
     */
    private void showLastPop() {
        if (this.loginStyleName != null) {
            String lastLogin = ConfigStore.getString("", "login_last_type", "");
            int position = -1;

            for (int i = 0; i < this.loginStyleName.size(); ++i) {
                String showString = (String) ((HashMap) this.loginStyleName.get(i)).get("userModeNmae");
                if (showString.equalsIgnoreCase(lastLogin)) {
                    position = i;
                }
            }

            // A position of -1 means no label matched, and no tip is shown.
            if (position >= 0) {
                View parent = this.loginModeGridview.getItemView(position, this.longinGridView);
                TextView iv = (TextView) parent.findViewById(R.id.User_gv_IvId);
                this.loginModeGridview.showLastLoginTip(iv);
            }
        }

    }

    /**
     * The animation view is made visible and started once per view creation; Resume and Pause only
     * resume and pause it.
     */
    private void playAnimation() {
        if (mAnimationView != null) {
            mAnimationView.setVisibility(View.VISIBLE);
            mAnimationView.playAnimation();
        }

    }

    private void cancelAnimation() {
        // Called from onDestroyView, after super, to stop the animation with the view.
        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
        }
    }

    private void resumeAnimation() {
        // Null-guarded like the other animation helpers, in case the layout has no bg_anim_view.
        if (mAnimationView != null) {
            mAnimationView.resumeAnimation();
        }

    }

    private void pauseAnimation() {
        if (mAnimationView != null) {
            mAnimationView.pauseAnimation();
        }

    }
}
