/*
 * Shows a login entry screen with an animated background, an agreement checkbox and two buttons
 * that open different login flows. newInstance stores the source values as arguments, and onCreate
 * reads them back and extends the page-source trail before either button passes them to
 * AccountNavigator. onCreateView inflates the layout, wires the click and checkbox listeners and
 * starts the animation. Pause, Resume and onDestroy pause, resume and cancel that animation. While
 * the checkbox is unchecked, a press-holder view stays visible and answers taps with an agreement
 * toast.
 */
package cn.zenrevik.ui.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.utils.CheckBoxHelper;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.utils.AccountNavigator;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

public class LoginEntranceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read in onCreate; the two must stay identical.
     */
    private static final String KEY_FROM = "key_from";
    private static final String KEY_PSRC = "key_psrc";
    private LottieAnimationView mAnimationView;
    private View mRootView;
    private View btnPressHolder;
    private String mPsrc;
    private String mFrom;
    private CheckBox mProtocolCheckBox;

    public static LoginEntranceFragment newInstance(String from, String psrc) {
        LoginEntranceFragment fragment = new LoginEntranceFragment();
        Bundle args = new Bundle();
        args.putString(KEY_FROM, from);
        args.putString(KEY_PSRC, psrc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void Pause() {
        super.Pause();
        pauseAnimation();
    }

    @Override
    public void Resume() {
        // Hides the main activity's floating view whenever this screen returns to the foreground,
        // and only if the activity instance exists.
        super.Resume();
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            MainActivity.getInstance().getFloatManager().hideFlow();
        }
        resumeAnimation();
        // Re-applies the checked state reported by CheckBoxHelper, since it can change while this
        // screen is paused; the null check covers a Resume that arrives before onCreateView.
        if(mProtocolCheckBox != null) {
            mProtocolCheckBox.setChecked(CheckBoxHelper.isChecked(mProtocolCheckBox));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_press_holder:
                // The holder only shows a toast and does nothing else; leaving its visibility to
                // setBtnEnable keeps this handler limited to the unchecked case.
                if (!CheckBoxHelper.isChecked(mProtocolCheckBox)) {
                    ToastUtils.show(getString(R.string.check_agreement));
                }
                break;
            case R.id.tv_next_Layout:
                AccountNavigator.jumpToLogin(mFrom, mPsrc);
                break;
            case R.id.other_way_layout:
                AccountNavigator.jumpToAccountLogin(mFrom, mPsrc);
                break;
        }
        // Runs after the switch, so every click is reported, including ids the switch doesn't
        // handle.
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mFrom = args.getString(KEY_FROM);
            mPsrc = args.getString(KEY_PSRC);
        }
        // Builds the source trail passed on to the login flows: a null or empty value becomes
        // "登录页", and "Home" becomes "Home->登录页".
        if (TextUtils.isEmpty(mPsrc)) {
            mPsrc = "登录页";
        } else {
            mPsrc = mPsrc + "->登录页";
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before setupTitleBar and setupProtocolView, because both look up views through
        // mRootView.
        mRootView = inflater.inflate(R.layout.fragment_login_entrance, container, false);
        mAnimationView = (LottieAnimationView) mRootView.findViewById(R.id.bg_anim_view);

        btnPressHolder = mRootView.findViewById(R.id.btn_press_holder);
        btnPressHolder.setOnClickListener(this);
        mRootView.findViewById(R.id.tv_next_Layout).setOnClickListener(this);
        mRootView.findViewById(R.id.other_way_layout).setOnClickListener(this);
        setupTitleBar();
        setupProtocolView();
        startAnimation();
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAnimation();
    }

    /**
     * Each animation helper checks for null so that lifecycle calls made before onCreateView, or
     * without the animation view, do nothing.
     */
    private void pauseAnimation() {
        if (mAnimationView != null) {
            mAnimationView.pauseAnimation();
        }
    }

    private void resumeAnimation() {
        if (mAnimationView != null) {
            mAnimationView.resumeAnimation();
        }
    }

    private void cancelAnimation() {
        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
        }
    }

    private void startAnimation() {
        if (mAnimationView != null) {
            // Makes the view visible before playing, so the animation shows even if the layout
            // starts it hidden.
            mAnimationView.setVisibility(View.VISIBLE);
            mAnimationView.playAnimation();
        }
    }

    /**
     * When checked, the holder is removed with GONE; when unchecked, it is shown again. It is
     * assigned only in onCreateView.
     */
    private void setBtnEnable(boolean isEnable) {
        if (isEnable) {
            btnPressHolder.setVisibility(View.GONE);
        } else {
            btnPressHolder.setVisibility(View.VISIBLE);
        }

    }

    private void setupProtocolView() {
        mProtocolCheckBox = mRootView.findViewById(R.id.protocol_check);
        // The listener drives setBtnEnable on every check change and also reports that change to
        // EventCollector.
        CheckBoxHelper.bind(mRootView,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setBtnEnable(isChecked);
                        EventCollector.getInstance().onCheckedChanged(buttonView, isChecked);
                    }
                });
    }

    private void setupTitleBar() {
        KwTitleBar titleBar = mRootView.findViewById(R.id.mine_header);
        titleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                // The back arrow pops through FragmentNavigator rather than the activity's own
                // back handling.
                FragmentNavigator.getInstance().back();
            }
        });
        titleBar.setBackgroundResource(R.color.kw_common_cl_transparent);
    }

}
