/*
 * Drives the draggable floating badge that shows listening progress and reward level. init
 * inflates the view, registers user and network observers and creates the presenter, which calls
 * back through onChangeLevel, onKValue, onRate, onUploadTime and onCircleGold. While audio plays,
 * a 100 ms LoopTimer feeds onTimer, which fills the progress ring, fires the completion animation
 * and periodically uploads listening time. setViewState picks one of three layouts from network
 * and login status, and the inherited lifecycle hooks pause redraws and detach observers.
 */
package cn.zenrevik.tingshu.ui.widget.taskfloat;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.LoopTimer;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.core.observers.adapter.AppObserver;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.taskfloat.bean.TaskFloatViewBean;
import cn.zenrevik.tingshu.util.FontManager;
import cn.zenrevik.ui.common.KwFloatDragView;
import cn.zenrevik.ui.widget.SmoothCircleProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.stat.psrc.PsrcUtils;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.Map;

/**
 * 听书赚钱悬浮球管理类
 */
public class TaskFloatViewManager extends LifeclycleHelper implements TaskFloatView, LoopTimer.OnTimerListener, TaskFloatContract.TaskFloatListener, View.OnClickListener {
    /**
     * Tick length in ms; each onTimer adds it to both play counters.
     */
    private static final int TIMER_INTERVAL = 100;

    private KwFloatDragView dragView;
    private View rootView;

    /**
     * Must be above 0 for the ring to advance and the completion animation to play.
     */
    private int kValue;
    private int mCircleGold;
    /**
     * Seconds of play per full ring; with 60, 30000 ms of play fills half the ring.
     */
    private float mRate = 60f;

    private LottieAnimationView lottieView;
    private TextView tvRightStatus;
    private ImageView ivRocket;
    private LinearLayout llRightStatus;

    private LinearLayout llBottomView;
    private LinearLayout llLeftRocket;
    private TextView tvNoLogin;
    private ImageView ivGoldIcon;
    private SmoothCircleProgressBar progressView;


    /**
     * Play time in ms for the current ring, reset to 0 when the ring completes.
     */
    private int mPlayTime;
    /**
     * Play time in ms since the last upload, compared against uploadTime.
     */
    private int mPlayUploadTime;
    /**
     * Last value drawn, so ticks that change nothing skip the redraw.
     */
    private float mLastProgress;
    /**
     * Set when logged in with no listen time. While it holds, start refetches data and
     * onChangeLevel switches to the playing layout.
     */
    private boolean isLoginNoPlay;
    private boolean isPause;
    /**
     * Network availability captured at init; while it is true, losing the network leaves the
     * current layout as it is.
     */
    private boolean mFirstAvaliableNet;
    /**
     * Upload interval in ms: one minute until onUploadTime changes it.
     */
    private int uploadTime = 1000 * 60;
    private Activity mContext;


    private TextView tvLevel;
    private TaskFloatViewBean.DataBean.TaskTimeBean mTaskData;

    private LoopTimer mTimer;

    private TaskFloatPresenter mPresenter;

    private String mCurrentLevelName;

    /**
     * On login, refreshes the layout and data and restarts the timer if audio is playing. On
     * logout, shows the login prompt, stops the timer if audio is playing and clears the
     * presenter's data.
     */
    private UserInfoObserver mUserInfoObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean islogin, String uid, String sid) {
            TaskFloatViewManager.this.setViewState();
            TaskFloatViewManager.this.getData();
            if (UserManager.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                TaskFloatViewManager.this.start();
            }
        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean isByUser, String uid, int resultCode) {
            super.IUserInfoMgrObserver_OnLogout(isByUser, uid, resultCode);
            TaskFloatViewManager.this.noLoginView();
            if (UserManager.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                TaskFloatViewManager.this.stop();
            }
            if (mPresenter != null) {
                mPresenter.clearData();
            }
        }
    };

    private static final TaskFloatViewManager INSTANCE = new TaskFloatViewManager();

    public static TaskFloatViewManager getInstance() {
        return INSTANCE;
    }


    private TaskFloatViewManager() {

    }

    /**
     * Refreshes the layout on every network change and, once connected, fetches data if none has
     * arrived yet; before init mPresenter is null, so no fetch happens.
     */
    private AppObserver appObserver = new AppObserver() {
        @Override
        public void IAppObserver_NetworkStateChanged(boolean networkConnected, boolean isWifiEnabled) {
            TaskFloatViewManager.this.setViewState();
            if (mTaskData == null && networkConnected) {
                if (mPresenter != null) {
                    getData();
                }
            }
        }
    };
    /**
     * Values of TaskTimeBean.getLevel that select the badge style in onChangeLevel.
     */
    private static final int TYPE_DISU = 1;
    private static final int TYPE_GAOSU = 2;
    private static final int TYPE_JISU = 3;
    private static final int TYPE_GUANGSU = 4;

    /**
     * Most view methods dereference the fields set here, so this has to run first.
     */
    public void init(@NonNull Activity context) {
        this.mContext = context;
        rootView = View.inflate(context, R.layout.view_task, null);
        tvRightStatus = rootView.findViewById(R.id.tv_right_status);
        llRightStatus = rootView.findViewById(R.id.ll_right_status);
        llBottomView = rootView.findViewById(R.id.ll_bottom_view);
        llLeftRocket = rootView.findViewById(R.id.ll_left_rocket);
        progressView = rootView.findViewById(R.id.progress_bar);

        ivGoldIcon = rootView.findViewById(R.id.iv_gold_icon);
        tvNoLogin = rootView.findViewById(R.id.tv_nologin);
        ivRocket = rootView.findViewById(R.id.iv_rocket);

        lottieView = rootView.findViewById(R.id.lottie);
        tvLevel = rootView.findViewById(R.id.tv_level);
        rootView.setOnClickListener(this);


        // The default top sits 150 dp plus the status bar height above the screen height, and the
        // default left sits 72 dp from the right edge.
        int top = DisplayUtils.screenHeight - DensityUtil.getStatusBarHeight() - DensityUtil.dp(150f);
        dragView = new KwFloatDragView.Builder()
                .setActivity(mContext)
                .setDefaultLeft(DisplayUtils.screenWidth - DensityUtil.dp(72f))
                .setDefaultTop(top)
                .setView(rootView)
                .build();

        tvRightStatus.setTypeface(FontManager.getInstance().getTypeface());

        mFirstAvaliableNet = NetworkStateUtil.isNetworkAvailable();

        viewSettingAndGetData();

        // Created after viewSettingAndGetData; setViewState reads mPresenter, which is why that
        // method delays its first call by 300 ms.
        mPresenter = new TaskFloatPresenter(this);
    }

    private void viewSettingAndGetData() {
        lottieSetting();
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, mUserInfoObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_APP, appObserver);
        //View.post()所做的事情是把在主线程里执行操作的过程放到MessageQueue的最后， 等待looper执行到了它，再执行
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewState();
            }
        }, 300);
    }

    private void lottieSetting() {
        // When the coin animation ends, bounces the badge, shows the ring's gold in the status
        // text, then slides the tip in and, 1.5 s later, back to the current level name.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (llBottomView != null && tvRightStatus != null) {
                    AnimationUtil.bounceScale(llBottomView);
                    tvRightStatus.setText(mCircleGold + "");
                    AnimationUtil.showTaskTip(llRightStatus, tvRightStatus, ivGoldIcon, mCurrentLevelName);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Idle layout, used when logged in without listen time or when offline: plain background, only
     * an empty status row, bottom row 67 dp down, and any text swap stopped.
     */
    private void loginNoPlayOrNoNetView() {
        llBottomView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_gold_nologin_bg));
        ViewVisibilityHelper.hide(llLeftRocket, progressView, tvNoLogin);
        ViewVisibilityHelper.show(llBottomView, llRightStatus);
        tvRightStatus.setText("");
        setBottomViewLocation(67);
        progressView.setNeedProessSlot(false);
        AnimationUtil.stopFlip();
    }

    /**
     * Keeps the level background set by onChangeLevel, shows the rocket, ring and status row, and
     * places the bottom row 70 dp down.
     */
    private void loginPlayView() {
        ViewVisibilityHelper.show(llLeftRocket, llRightStatus, progressView, llBottomView);
        ViewVisibilityHelper.hide(tvNoLogin);
        setBottomViewLocation(70);
        progressView.setNeedProessSlot(true);
        AnimationUtil.stopFlip();
    }

    /**
     * Logged-out layout: only the login prompt is shown, and it starts the five-second text swap.
     */
    private void noLoginView() {
        llBottomView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_gold_nologin_bg));
        ViewVisibilityHelper.hide(llLeftRocket, llRightStatus, progressView);
        ViewVisibilityHelper.show(llBottomView, tvNoLogin);
        AnimationUtil.flipText(tvNoLogin);
        setBottomViewLocation(67);
        progressView.setNeedProessSlot(false);
    }

    /**
     * llBottomView must sit in a RelativeLayout, or the cast fails; top is given in dp.
     */
    private void setBottomViewLocation(int top) {
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) llBottomView.getLayoutParams();
        rllp.topMargin = DensityUtil.dp(top);
        llBottomView.setLayoutParams(rllp);
    }

    /**
     * When online and logged in, listen time above 0 gives the playing layout and anything else
     * gives the idle layout plus isLoginNoPlay. When online and logged out, it gives the login
     * prompt. When offline, it switches to the idle layout only if the network was down at init.
     */
    private void setViewState() {
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO) {
                if (mPresenter.getListenTime() > 0) {
                    loginPlayView();
                } else {
                    loginNoPlayOrNoNetView();
                    isLoginNoPlay = true;
                }
            } else {
                noLoginView();
            }
        } else {
            if (!mFirstAvaliableNet) {
                loginNoPlayOrNoNetView();
            }
        }
    }

    //修改进度条
    private void changeProgress() {
        if (progressView == null)
            return;
        // Milliseconds become seconds, divided by mRate; with mRate 60 and mPlayTime 45000, this
        // gives 0.75.
        float curProgress = (float) (mPlayTime / 1000d / mRate);
        if (!isPause && (mLastProgress != curProgress) && kValue > 0) {  //k值为0时，进度条不可见
            progressView.setProgress(curProgress);
            mLastProgress = curProgress;
        }
        // A full ring resets the count, tells the presenter, and plays the coin animation, whose
        // end shows the reward.
        if (curProgress >= 1) {
            mPlayTime = 0;
            if (mPresenter != null) {
                mPresenter.onCircleComplete();
            }
            if (kValue > 0) {  //k值为0时,lottie不执行动画
                if (lottieView != null) {
                    lottieView.playAnimation();
                }
            }
        }
    }

    private void setViewByLevel(@DrawableRes int icon_bg, @ColorRes int progress_color, @ColorRes int level_color, @ColorRes int text_color) {
        llBottomView.setBackgroundResource(icon_bg);
        progressView.setColor(ContextCompat.getColor(mContext, progress_color));
        tvLevel.setTextColor(ContextCompat.getColor(mContext, level_color));
        ivRocket.setColorFilter(ContextCompat.getColor(mContext, level_color));
        tvRightStatus.setTextColor(ContextCompat.getColor(mContext, text_color));
    }

    //向上传递数据,判断是否更换悬浮球背景
    @Override
    public void onChangeLevel(int lastLevel, TaskFloatViewBean.DataBean.TaskTimeBean taskData) {
        // Missing task data hides the whole badge.
        if (taskData == null) {
            hideFlow();
            return;
        }
        if (isLoginNoPlay) {
            loginPlayView();
            isLoginNoPlay = false;
        }
        this.mTaskData = taskData;
        int curLevel = taskData.getLevel();
        // Levels outside 1 to 4 keep the previous style but still update the number and name.
        switch (curLevel) {
            case TYPE_DISU:
                setViewByLevel(R.drawable.icon_disu_bg, R.color.color_disu, R.color.color_disu_rocket, R.color.color_ji_di_gaosu_text);
                break;
            case TYPE_GAOSU:
                setViewByLevel(R.drawable.icon_gaosu_bg, R.color.color_gaosu, R.color.color_gaosu, R.color.color_ji_di_gaosu_text);
                break;
            case TYPE_JISU:
                setViewByLevel(R.drawable.icon_jisu_bg, R.color.color_jisu, R.color.color_jisu, R.color.color_ji_di_gaosu_text);
                break;
            case TYPE_GUANGSU:
                setViewByLevel(R.drawable.icon_guangsu_bg, R.color.color_guangsu, R.color.color_guangsu_rocket, R.color.color_guangsu_text);
                break;
        }
        tvLevel.setText(String.valueOf(curLevel));
        tvRightStatus.setText(taskData.getSpaceName());
        mCurrentLevelName = taskData.getSpaceName();

        // The same level as before skips the slide; lastLevel 0 marks the first result, which
        // always animates.
        if (lastLevel != 0 && lastLevel == curLevel) {
            return;
        }
        int type;
        // A drop or an equal level, such as 3 to 2, uses SLIDE_UP; a rise, such as 2 to 3 or 0 to
        // 1, uses SLIDE_DOWN.
        if (lastLevel >= curLevel) {
            type = AnimationUtil.SLIDE_UP;
        } else {
            type = AnimationUtil.SLIDE_DOWN;
        }
        AnimationUtil.slideScroll(tvLevel, type, null);
    }

    @Override
    public void onKValue(int kValue) {
        this.kValue = kValue;
    }

    @Override
    public void onRate(float rate) {
        this.mRate = rate;
    }

    @Override
    public void onTimer(LoopTimer timer) {
        // At 100 ms per tick, both the default 60 s ring and the one-minute upload take 600 ticks.
        mPlayTime += TIMER_INTERVAL;
        mPlayUploadTime += TIMER_INTERVAL;
        changeProgress();
        uploadData();
    }

    private void uploadData() {
        // The check uses >=, so an interval of 0 uploads on every tick.
        if (mPlayUploadTime >= uploadTime) {
            mPresenter.uploadListenTime();
            mPlayUploadTime = 0;
        }
    }

    @Override
    public void onUploadTime(int minute) {
        // Minutes become ms: 2 gives 120000, which is 1200 ticks.
        uploadTime = minute * 1000 * 60;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ring redraws; the counters are not stopped here.
        isPause = true;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Detaches both observers and stops the timer; the views and presenter are kept.
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, mUserInfoObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_APP, appObserver);
        stop();
    }

    @Override
    public void onFail() {
        loginNoPlayOrNoNetView();
    }

    @Override
    public void onCircleGold(int gold) {
        mCircleGold = gold;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs while isPause is still true, so only the completion check can act; the ring redraws
        // on the next tick.
        changeProgress();
        isPause = false;
    }

    @Override
    public void start() {
        // Only logged-in users get a timer. A running timer is stopped and restarted rather than
        // started twice, and mPlayTime carries over.
        if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO) {
            if (mTimer == null) {
                mTimer = new LoopTimer(this);
            }
            if (isLoginNoPlay) {
                getData();
            }
            if (mTimer.isRunning()) {
                mTimer.stop();
            }
            mTimer.start(TIMER_INTERVAL);
        }
    }

    @Override
    public void stop() {
        if (mTimer != null) {
            mTimer.stop();
        }
    }

    @Override
    public void hideFlow() {
        if (dragView != null && dragView.getDragView() != null)
        dragView.getDragView().setVisibility(View.GONE);
    }

    @Override
    public void showFlow() {
        if (dragView != null && dragView.getDragView() != null)
        dragView.getDragView().setVisibility(View.VISIBLE);
    }

    /**
     * Creates the presenter if init has not.
     */
    private void getData() {
        if (mPresenter == null) {
            mPresenter = new TaskFloatPresenter(this);
        }
        mPresenter.getData();
    }

    public Map<String, Object> getTaskMapWeex() {
        if (mPresenter != null)
            return mPresenter.getTaskMap();
        return null;

    }

    public void upGradeSpeed(int upGradeSuccess) {
        if (mPresenter != null) {
            mPresenter.upgradeSpeed(upGradeSuccess);
        }
    }

    @Override
    public void onClick(View v) {
        // Logged-out users go through jumpByPsrc and others go to jumpToTab(2); the click is then
        // reported to the event collector.
        if (UserManager.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ZERO) {
            AccountLoginLauncher.jumpByPsrc(PsrcUtils.create("", -1), "");
        } else {
            AccountLoginLauncher.jumpToTab(2);
        }
        EventCollector.getInstance().onViewClicked(v);
    }
}
