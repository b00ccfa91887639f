/*
 * Drives the now-playing screen for an audio book: initUI binds the views and routes clicks to the
 * presenter, and the presenter calls back through the View2 methods to refresh the book info, play
 * state, seek bar, download state, speed, timer, recommendations and task progress. refreshView
 * switches the page between two modes. While a video ad plays, the controls are dimmed and locked
 * and the cover ad container replaces the cover. Otherwise the controls are restored and the cover
 * shows unless a background ad is showing. The background ad controller mPlayBgMgr is built in
 * onStop, loaded in onStart when no video is playing, and released by skipBgAd on pause, chapter
 * change and the more or list buttons. A cover bitmap loaded when the book changes feeds both the
 * blurred background and paletteColor, and paletteColor in turn recolours the task landmark view;
 * the more and speed dialogs are built lazily on first use.
 */
package cn.zenrevik.tingshu.ui.playpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.log.showlog.playpagelog.ExpConstants;
import cn.zenrevik.base.log.showlog.playpagelog.ExpInfo;
import cn.zenrevik.base.log.showlog.playpagelog.PlayPageScrollViewLogger;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.ViewAnimHelper;
import com.lordaren.modular.common.base.util.KeyboardUtils;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.mod.mobilead.bgad.impl.BgAdControllerImpl;
import cn.zenrevik.mod.mobilead.longaudio.background.BgAdController;
import cn.zenrevik.mod.mobilead.longaudio.infoflow.AsmInfoAdEntity;
import cn.zenrevik.mod.mobilead.longaudio.infoflow.InfoFlowAdManager;
import cn.zenrevik.mod.mobilead.longaudio.playpage.PlayPageAdManager;
import cn.zenrevik.player.App;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.cmgame.GameItem;
import cn.zenrevik.tingshu.ui.cmgame.MiniGameManager;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.TaskLandmarkView;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.adapter.TaskAdapter;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.bean.Landmark;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.model.mark.ColorMark;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.model.mark.Mark;
import cn.zenrevik.tingshu.ui.dialog.MoreDialog;
import cn.zenrevik.tingshu.ui.playpage.widget.PaletteBlurBgView;
import cn.zenrevik.tingshu.ui.playpage.widget.PlayPageScrollView;
import cn.zenrevik.tingshu.ui.utils.ImageUtils;
import cn.zenrevik.tingshu.ui.widget.KwRecyclerGridLayoutManager;
import cn.zenrevik.tingshu.ui.widget.decoration.LeftRightPaddingDecoration;
import cn.zenrevik.tingshu.ui.widget.seekbar.PlaySeekBar;
import cn.zenrevik.tingshu.utils.StartupUtils;
import cn.zenrevik.tingshu.utils.router.AdJumper;
import cn.zenrevik.tingshuweb.ui.fragment.BaseMVPFragment;
import cn.zenrevik.ui.common.LinearLayoutIntercept;
import cn.zenrevik.ui.widget.IconView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.enrique.stackblur.NativeBlurProcess;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.image.ImageLoader;
import shared.lib.media.image.callback.ImageLoadCallback;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.base.stat.report.StatReporter;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import app.core.mod.manager.UserManager;
import lib.app.data.net.api.bean.AlbumInfo2;
import cn.zenrevik.tingshu.download.DownloadState;
import lib.core.ui.page.jump.AccountLoginLauncher;
import core.common.ui.playpage.contract.PlayPageContract;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;
import core.common.ui.playpage.presenter.PlayPagePresenter;
import cn.zenrevik.tingshuweb.control.TimingControl;
import core.common.util.color.ColorUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The presenter comes from initPresenter and the model is read through mIModel for the current
 * book and chapter; onClick is the single entry point for every listener set in initUI.
 */
public class TsNowPlayFragment extends BaseMVPFragment<PlayPageContract.Presenter, PlayPageContract.Model> implements PlayPageContract.View2, View.OnClickListener {
    private TextView title;
    private TextView artist;
    private TextView playBtn;
    private PlaySeekBar mSeekBar;
    private ImageView loadingView;
    private ImageView cover;
    private IconView mShareBtn;
    /**
     * Spins the download icon in the more dialog; it is created lazily by startLoadingAnim, ended
     * by stopLoadingAnim and when the more dialog is dismissed, and cancelled with its listeners
     * removed in onDestroyView.
     */
    private ObjectAnimator loadingAnim;
    /**
     * Set only through newInstance(boolean); when true, onDestroyView pauses playback as the page
     * closes.
     */
    private boolean bFromVideo;

    /**
     * Last value applied by showLoading, so a repeated call with the same value returns early
     * instead of running the switch animation again.
     */
    private boolean bshowloading = false;

    private View mRootView;

    private PaletteBlurBgView paletteBlurBgView;

    private TextView subscribeTv;
    private LinearLayoutIntercept albumContainer;
    private RecyclerView albumRecommendRv;

    private ViewGroup mCoverAdContainer;

    private FrameLayout playInfoAdContainer;
    private View mImageLayout;

    /**
     * Entity returned by the latest refreshInfoFlowAd call; only the last one is kept, and
     * onDestroy hands it to InfoFlowAdManager.release.
     */
    private AsmInfoAdEntity asmInfoAdEntity;

    //more dialog
    private MoreDialog moreDialog;
    private TextView downloadBtn;
    private TextView downloadIconFont;

    private TextView multipleBtn;
    private TextView multipleIconView;
    private TextView multipleTv;

    //multiple dialog
    private Dialog multipleDialog;
    /**
     * Speeds offered by the speed dialog; the adapter is built directly on this list, and
     * setMultipleBtnText has an icon for each of these values.
     */
    private List<Float> multipleList = new ArrayList<>();

    private TextView playingTimingIcon;
    private TextView playingTimingTv;

    //bottom
    private TextView preBtn;
    private TextView nextBtn;

    // 更多
    private View mMoreText;
    private LinearLayoutIntercept gameContainer;
    private RecyclerView gameRecommendRv;

    //playpageTaskview
    private TaskLandmarkView<Landmark> playPageTaskView;
    private TaskAdapter taskAdapter;

    /**
     * Theme colour taken from the cover palette, 0 until the first palette finishes; it colours
     * the task view and is returned by getPaletteColor.
     */
    private int paletteColor;

    /**
     * Animator returned by ViewAnimHelper.switchView for the play button and loading view pair;
     * endLastAnimatorIfNeeded ends it before a new switch starts.
     */
    private ValueAnimator animator = null;


    private PlayPageScrollView scrollView;

    private LinearLayoutIntercept adContainer;

    private TextView moreBtn;
    private TextView playListBtn;
    /**
     * Created and started in initUI and released in onDestroy; addExpLogViewInfo registers each
     * recommendation block with it under a type code.
     */
    private PlayPageScrollViewLogger playPageScrollViewLogger;

    // 激励视频入口
    private View mRewordAdEntryV;

    /**
     * Fills the speed list in ascending order, 0.5 to 2.0. The speed dialog hides the divider of
     * the 2.0 row because it is the last entry.
     */
    public TsNowPlayFragment() {

        multipleList.add(0.5f);
        multipleList.add(0.75f);
        multipleList.add(1.0f);
        multipleList.add(1.25f);
        multipleList.add(1.5f);
        multipleList.add(2.0f);
    }

    @Override
    public void showRequestVideoAdLoading(boolean bshow) {
        showLoading(bshow);
    }


    /**
     * 设置并启动loading动画
     *
     * @param showLoading 是否显示loading动画
     */
    @Override
    public void showLoading(boolean showLoading) {

        // Without this guard, two show calls in a row would run a second switch from the play
        // button to the loading view although the loading view is already in place.
        if (bshowloading == showLoading) {
            return;
        }

        bshowloading = showLoading;

        if (showLoading) {
            // Ends any running switch first so two animations never drive the same two views at
            // once.
            endLastAnimatorIfNeeded();
            animator = ViewAnimHelper.switchView(playBtn, loadingView, true);
        } else {

            endLastAnimatorIfNeeded();
            animator = ViewAnimHelper.switchView(loadingView, playBtn, false);
        }

    }


    @Override
    public void Pause() {
        super.Pause();
        skipBgAd();
    }

    @Override
    public void Resume() {
        // The status bar is made transparent on every resume. The rest runs only while a video is
        // playing: the background ad controller is released, the cover ad is re-shown only if it
        // shows another type or mode, and refreshView then applies the locked layout.
        super.Resume();
        StatusBarUtils.setTransparent(getActivity());
        if (UserManager.getVideoManager().isVideoPlaying()) {
            //如果当前是视频广告在播，那么背景广告管理者要释放掉资源
            if (mPlayBgMgr != null) {
                mPlayBgMgr.release();
            }

            if (isPlayPageVideoUIChanged()) {
                PlayPageAdManager.getInstance().show(UserManager.getVideoManager().getVideoType(), mCoverAdContainer, 2);
            }

            refreshView();
        }
    }


    /**
     * All three checks must hold. Resume only tests isVideoPlaying, so it can call refreshView
     * while this returns false, and refreshView then takes the unlocked branch.
     */
    private boolean isVideoAdPlay() {
        return UserManager.getVideoManager().isVideoAdReady() && UserManager.getVideoManager().isVideoAdShowing() && UserManager.getVideoManager().isVideoPlaying();
    }


    /**
     * Blocks taps and dims the text to the white40 colour; refreshView undoes this with enableBtn.
     * getContext must be non-null, so call it only while the fragment is attached.
     */
    private void disableBtn(TextView textView) {
        textView.setClickable(false);
        textView.setTextColor(getContext().getResources().getColor(R.color.white40));
    }

    /**
     * Restores taps and plain white; refreshView then sets the list and more buttons to white80,
     * so that must come after this call.
     */
    private void enableBtn(TextView textView) {
        textView.setClickable(true);
        textView.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Base source info for this page, built once in onCreate; every stat report, login jump and
     * exposure record below appends to it.
     */
    private PsrcInfo psrcInfo;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        psrcInfo = PsrcUtils.append(psrcInfo, "");
    }

    @Override
    public void initUI(View rootView, @Nullable Bundle savedInstanceState) {
        // The debounce set must exist before any of the listeners below can fire.
        initAvoidQuickClickIds();
        this.mRootView = rootView;
        mCoverAdContainer = rootView.findViewById(R.id.ad_container);
        playInfoAdContainer = rootView.findViewById(R.id.playpage_info_ad_container);
        scrollView = mRootView.findViewById(R.id.play_page_scroll_view);
        // The scroll view is given the panel it drags and the shadow view that goes with it.
        scrollView.setDragViewAndShadowView(mRootView.findViewById(R.id.scroll_root_view), mRootView.findViewById(R.id.shadow_bg_view));
        title = rootView.findViewById(R.id.playing_title_tv);
        artist = rootView.findViewById(R.id.playing_artist);
        mSeekBar = rootView.findViewById(R.id.playing_seekbar);
        playBtn = rootView.findViewById(R.id.playing_play);
        loadingView = rootView.findViewById(R.id.playing_loading);
        cover = rootView.findViewById(R.id.playing_cover);
        mImageLayout = rootView.findViewById(R.id.srg_cover);
        paletteBlurBgView = rootView.findViewById(R.id.palette_view);
        subscribeTv = rootView.findViewById(R.id.subscribe_iv);

        adContainer = rootView.findViewById(R.id.play_ad_view_container);

        playPageTaskView = rootView.findViewById(R.id.play_page_task_view);
        // Geometry of the task progress bar in dp: landmark offset, bar height, landmark size and
        // a small upward shift.
        playPageTaskView.setLandMarkOffset(DensityUtil.dp(28.5f));
        playPageTaskView.setProgressHeight(DensityUtil.dp(5));
        playPageTaskView.setLandMarkWH(DensityUtil.dp(16));
        playPageTaskView.setVerticalOffset(DensityUtil.dp(-2.25f));
        playPageTaskView.setProgressBackgroundColor(getResources().getColor(R.color.black6));
        playPageTaskView.setOnClickListener(this);

        gameContainer = rootView.findViewById(R.id.play_game_container);
        gameRecommendRv = rootView.findViewById(R.id.play_page_recommend_rv);

        // Games and albums both scroll horizontally; only the item spacing passed to
        // LeftRightPaddingDecoration differs, 5 for games and 8 for albums.
        gameRecommendRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        gameRecommendRv.addItemDecoration(new LeftRightPaddingDecoration(5f));

        albumContainer = rootView.findViewById(R.id.play_recommend_container);
        albumRecommendRv = rootView.findViewById(R.id.play_page_album_recommend_rv);

        albumRecommendRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        albumRecommendRv.addItemDecoration(new LeftRightPaddingDecoration(8f));

        multipleTv = rootView.findViewById(R.id.show_multiple_tv);

        title.setOnClickListener(this);
        artist.setOnClickListener(this);
        playBtn.setOnClickListener(this);

        subscribeTv.setOnClickListener(this);

        rootView.findViewById(R.id.playing_return_btn).setOnClickListener(this);
        mShareBtn = rootView.findViewById(R.id.playing_share_btn);
        mShareBtn.setOnClickListener(this);
        preBtn = rootView.findViewById(R.id.playing_pre);
        preBtn.setOnClickListener(this);
        nextBtn = rootView.findViewById(R.id.playing_next);
        nextBtn.setOnClickListener(this);

        mMoreText = rootView.findViewById(R.id.play_page_game_more_tv);
        mMoreText.setOnClickListener(this);

        moreBtn = rootView.findViewById(R.id.playing_more_btn);
        moreBtn.setOnClickListener(this);

        playListBtn = rootView.findViewById(R.id.playing_list_btn);
        playListBtn.setOnClickListener(this);

        rootView.findViewById(R.id.play_page_album_recommend_more).setOnClickListener(this);
        mRewordAdEntryV = rootView.findViewById(R.id.rl_reword_ad_entry);
        mRewordAdEntryV.setOnClickListener(this);

        addViewPaddingTop(rootView.findViewById(R.id.holder));

        StartupUtils.init();

        playPageScrollViewLogger = new PlayPageScrollViewLogger(scrollView);
        playPageScrollViewLogger.start();

        // 显示最新广告
        PlayPageAdManager.getInstance().show(UserManager.getVideoManager().getVideoType(), mCoverAdContainer, 2);

        // The reward entry and the info-flow ad are loaded once here and again from
        // onChapterChanged on each book or chapter switch.
        refreshRewordAdEntry();
        refreshInfoFlowAd();
    }

    //点击事件
    private void onSimpleClick(View view) {
        switch (view.getId()) {
            case R.id.playing_return_btn:
                KeyboardUtils.hideSoftInput(mRootView);
                FragmentNavigator.getInstance().back();
                break;
            case R.id.playing_share_btn:
                BasePresenter presenter = mPresenter;
                if (presenter != null) {
                    ((PlayPageContract.Presenter) presenter).onShareClicked();
                }
                break;
            case R.id.playing_pre:
                BasePresenter presenter2 = mPresenter;
                if (presenter2 != null) {
                    ((PlayPageContract.Presenter) presenter2).onPreviousClicked();
                }
                break;
            case R.id.playing_next:
                BasePresenter presenter3 = mPresenter;
                if (presenter3 != null) {
                    ((PlayPageContract.Presenter) presenter3).onNextClicked();
                }
                break;
            case R.id.playing_title_tv:
                BasePresenter presenter4 = mPresenter;
                if (presenter4 != null) {
                    ((PlayPageContract.Presenter) presenter4).onTitleClicked();
                }
                break;
            case R.id.playing_artist:
                BasePresenter presenter5 = mPresenter;
                if (presenter5 != null) {
                    ((PlayPageContract.Presenter) presenter5).onArtistClicked();
                }
                break;
            case R.id.subscribe_iv:
                BasePresenter presenter6 = mPresenter;
                if (presenter6 != null) {
                    ((PlayPageContract.Presenter) presenter6).onSubscribeClicked();
                }
                break;
            case R.id.playing_play:
                BasePresenter presenter7 = mPresenter;
                if (presenter7 != null) {
                    ((PlayPageContract.Presenter) presenter7).onPlayClicked();
                }
                break;

            // The more and list buttons both drop the background ad before opening their UI, so
            // the ad stops rotating behind the dialog or list.
            case R.id.playing_more_btn:
                skipBgAd();
                clickMoreBtn();
                break;
            case R.id.playing_list_btn:
                skipBgAd();
                BasePresenter presenter8 = mPresenter;
                if (presenter8 != null) {
                    ((PlayPageContract.Presenter) presenter8).onListClicked();
                }
                break;
            case R.id.play_page_game_more_tv:
                // When the user is not logged in, loginCheck has already opened the login jump, so
                // the click ends here.
                if (!loginCheck()) {
                    return;
                }
                AccountLoginLauncher.openGameList(psrcInfo);

                break;
            case R.id.play_page_album_recommend_more:
                BookBean book = UserManager.getPlayControl().getCurrentBook();
                if (book != null) {
                    AccountLoginLauncher.openAlbumList(book.mBookId, psrcInfo);
                }
                break;
            case R.id.play_page_task_view:
                if (!loginCheck()) {
                    return;
                }
                AccountLoginLauncher.openGameList(psrcInfo);

                break;
            case R.id.rl_reword_ad_entry:
                UserManager.getAdController().onRewardEntryClick();
                break;
            default:
                break;
        }
    }

    private long lastClickTime;
    private Set<Integer> avoidQuickClickIds = new HashSet<>();

    /**
     * Rebuilt on each initUI so a recreated view starts with a fresh set; lastClickTime is not
     * reset and carries over.
     */
    private void initAvoidQuickClickIds() {
        avoidQuickClickIds = new HashSet<>();
        avoidQuickClickIds.add(R.id.playing_play);
        avoidQuickClickIds.add(R.id.playing_pre);
        avoidQuickClickIds.add(R.id.playing_next);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // 播放、上一首、下一首按钮在 500ms 内的重复点击被忽略
        if (avoidQuickClickIds != null && avoidQuickClickIds.contains(id)) {
            long now = System.currentTimeMillis();
            if (Math.abs(now - lastClickTime) > 500 || now == lastClickTime) {
                onSimpleClick(v);
                lastClickTime = now;
            }
        } else {
            onSimpleClick(v);
        }
        // Reported for every click, including those the debounce ignored.
        EventCollector.getInstance().onViewClicked(v);
    }


    /**
     * -1 means nothing has been shown yet, so the first refreshBookInfo with valid data always
     * takes the new-book branch and loads the cover.
     */
    private long mLastBookId = -1, mLastChapterId = -1;

    /**
     * Builds the bottom sheet shared by the more and speed dialogs: full width, bottom gravity,
     * slide animation and a transparent window background. Volume keys also tell the play proxy to
     * update its volume before the default key handling runs, and the dialog's close button
     * cancels it.
     */
    private MoreDialog newDialog(View dialogContentView) {
        final MoreDialog dialog = new MoreDialog(getActivity()) {
            @Override
            public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    PlayProxy playProxy = ServiceMgr.getPlayProxy();
                    if (playProxy != null) {
                        playProxy.updateVolume();
                    }
                }
                return super.onKeyDown(keyCode, event);
            }
        };

        dialog.setTouchDismiss(true);
        dialog.setContentView(dialogContentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        $(dialogContentView, R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        return dialog;
    }

    /**
     * Builds the more dialog. The skip, speed and timer actions are deferred through
     * addOnDismissListener until the dialog closes, so the next screen or dialog opens after this
     * one is gone. The download action runs at once and then dismisses the dialog.
     */
    private void initMoreDialog() {
        View dialogContentView = View.inflate(getContext(), R.layout.playpage_more_dialog, null);

        playingTimingIcon = (TextView) $(dialogContentView, R.id.playing_timing_icon);
        playingTimingTv = (TextView) $(dialogContentView, R.id.playing_timing_tv);

        moreDialog = newDialog(dialogContentView);
        // Dismissal stops the download spinner; refreshDownButton starts it again if a download is
        // still in progress.
        moreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopLoadingAnim();
            }
        });

        View skip = $(dialogContentView, R.id.playing_skip_btn_container);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreDialog != null) {
                    moreDialog.addOnDismissListener(new MoreDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPresenter.onSkipClicked();
                        }
                    });
                } else {
                    mPresenter.onSkipClicked();
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        // downloadBtn stays null until this point, which is why refreshDownButton returns early
        // before the more dialog exists.
        downloadBtn = (TextView) $(dialogContentView, R.id.playing_download_btn);
        downloadIconFont = (TextView) $(dialogContentView, R.id.playing_download_icon_font);
        View down = $(dialogContentView, R.id.playing_download_container);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 下载按钮无需判定是否登录
                mPresenter.onDownloadClicked();
                if (moreDialog != null) {
                    moreDialog.dismiss();
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        multipleBtn = (TextView) $(dialogContentView, R.id.playing_multiple_btn);
        multipleIconView = (TextView) $(dialogContentView, R.id.playing_multiple_icon_view);

        // The speed views exist only from here on; earlier setMultipleBtnText calls updated only
        // the page's own speed label.
        setMultipleBtnText();
        View mult = $(dialogContentView, R.id.playing_multiple_btn_container);
        mult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 倍速按钮无需判定是否登录
                if (multipleDialog == null) {
                    initMultipleDialog();
                }
                KeyboardUtils.hideSoftInputForActivity(getActivity());

                if (moreDialog != null) {
                    moreDialog.addOnDismissListener(new MoreDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // multipleDialog is assigned above in this same handler before the
                            // listener can run, so it is non-null here.
                            multipleDialog.show();
                        }
                    });
                } else {
                    multipleDialog.show();
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        View timing = $(dialogContentView, R.id.playing_time_btn);
        timing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 定时关闭弹窗无需判定是否登录
                if (moreDialog != null) {
                    moreDialog.addOnDismissListener(new MoreDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPresenter.onTimeClicked();
                        }
                    });
                } else {
                    mPresenter.onTimeClicked();
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });

    }

    /**
     * Lists multipleList in a vertical RecyclerView. Each row is bound against the play control's
     * current speed, and a tap sets the new speed, rebinds the rows and closes the dialog.
     */
    private void initMultipleDialog() {
        View dialogContentView = getLayoutInflater().inflate(R.layout.tingshuweb_playing_multiple_dialog, null);
        multipleDialog = newDialog(dialogContentView);

        RecyclerView recyclerView = (RecyclerView) $(dialogContentView, R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<Float, BaseViewHolder> mult =
                new BaseQuickAdapter<Float, BaseViewHolder>(R.layout.tingshuweb_playing_multiple_item, multipleList) {
                    @Override
                    protected void convert(BaseViewHolder helper, Float item) {
                        if (item == 1.0) {
                            helper.setText(R.id.multiple_tv, item + "");
                        } else {
                            helper.setText(R.id.multiple_tv, item + "");
                        }
                        // Exact float equality, so a row is checked only when getSpeed returns
                        // exactly one of the listed values; 0.5, 0.75, 1.25 and the rest are exact
                        // in binary, so values set from this list compare equal.
                        boolean ischeck = UserManager.getPlayControl().getSpeed() == item;

                        // BaseQuickAdapter.setGone shows the view when the flag is true. The
                        // divider therefore shows on every row except 2.0, and the check mark
                        // shows only on the current speed.
                        helper.setGone(R.id.multiple_line, item != 2);
                        helper.setGone(R.id.multiple_iv, ischeck);

                        String color = "";

                        if (ischeck) {
                            color = "";
                        }
                        helper.setTextColor(R.id.multiple_tv, Color.parseColor(color));
                    }
                };
        mult.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception from the lookup or the speed change is swallowed, so a bad tap
                // leaves the dialog open with the speed unchanged.
                try {
                    Float item = (Float) adapter.getItem(position);
                    if (item == null) {
                        return;
                    }

                    UserManager.getPlayControl().setSpeed(item);
                    // Rebinding all rows moves the check mark to the new speed before the dialog
                    // closes.
                    adapter.notifyDataSetChanged();
                    multipleDialog.dismiss();
                } catch (Exception e) {
                }

            }
        });
        recyclerView.setAdapter(mult);
    }

    /**
     * The dialog is built on the first tap, the keyboard is hidden so it does not cover the sheet,
     * and the presenter is told after show.
     */
    private void clickMoreBtn() {
        if (moreDialog == null) {
            initMoreDialog();
        }
        KeyboardUtils.hideSoftInputForActivity(getActivity());
        moreDialog.show();
        mPresenter.onMoreClicked();
    }

    /**
     * Ending the animator rather than cancelling it lets it finish at its final frame, so the
     * views are left in a settled state before the next switch.
     */
    private void endLastAnimatorIfNeeded() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    @Override
    public void initData() {
        super.initData();
        mSeekBar.setOnSeekBarChangeListener(mPresenter.getSeekBarListener());
        refreshPlayStateBtn();
        refreshSeekBarProgress();
        refreshLikeButton();
        mPresenter.loadData();
    }

    @Override
    public void addAdView(final AdInfo adInfo) {
        Context context = getContext();
        if (adInfo == null || context == null) {
            return;
        }

        if (adInfo.banners != null && adInfo.banners.size() > 0) {

            final AdInfo.AdBanner adBanner = adInfo.banners.get(0);

            SimpleDraweeView draweeView = new SimpleDraweeView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(95));
            layoutParams.setMargins(DensityUtil.dp(15), 0, DensityUtil.dp(15), DensityUtil.dp(8));
            adContainer.addView(draweeView, layoutParams);
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banner taps need a login; without one only the click event is recorded.
                    if (loginCheck()) {
                        // The source gets the ad id with position -1, since a banner has no list
                        // position.
                        PsrcInfo psrcInfo1 = PsrcUtils.append(psrcInfo, adBanner.adId + "", -1);
                        StatReporter.report(adBanner.adId, adBanner.adType, -1, psrcInfo1);
                        AdJumper.jump(adBanner.jumpUrl, null);
                    }
                    EventCollector.getInstance().onViewClicked(v);
                }
            });

            ImageUtils.loadImage(adBanner.imageUrl, draweeView, 16);
            addExpLogViewInfo(adContainer, 0, ExpInfo.ofBanner(adBanner), PsrcUtils.append(psrcInfo, "", -1));

        }
        if (adInfo.items != null && adInfo.items.size() > 0) {

            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setBackground(context.getResources().getDrawable(R.drawable.ts_now_play_ad_list_bg));
            recyclerView.setPadding(DensityUtil.dp(7), 0, DensityUtil.dp(7), 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil.dp(15), 0, DensityUtil.dp(15), DensityUtil.dp(8));

            adContainer.addView(recyclerView, layoutParams);

            // Vertical scrolling is turned off so the grid lays out all its rows inside the page's
            // own scroll view.
            KwRecyclerGridLayoutManager gridLayoutManager = new KwRecyclerGridLayoutManager(context, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(gridLayoutManager);
            BaseQuickAdapter<AdInfo.AdItem, BaseViewHolder> baseQuickAdapter = new PlayPageListAdAdapter(adInfo.items);
            recyclerView.setAdapter(baseQuickAdapter);
            baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Login is checked before the item lookup. Any exception in the jump or report
                    // is swallowed.
                    try {
                        if (!loginCheck()) {
                            return;
                        }
                        AdInfo.AdItem item = (AdInfo.AdItem) adapter.getItem(position);
                        if (item != null) {
                            AdJumper.jump(item.jumpUrl, null);

                            PsrcInfo psrcInfo1 = PsrcUtils.append(psrcInfo, item.adId + "", position);

                            StatReporter.report(item.adId, item.type, -1, psrcInfo1);

                        }
                    } catch (Exception e) {
                    }
                }
            });
            addExpLogViewInfo(adContainer, 1, ExpInfo.itemsOf(adInfo.items), PsrcUtils.append(psrcInfo, "", -1));

        }

        if (isVideoAdPlay()) {
            Drawable drawable = null;
            // View.setForeground exists only from API 23, so below that the drawable stays null
            // and setEnableAdContainer only blocks touches.
            if (Build.VERSION.SDK_INT >= 23) {
                drawable = getContext().getResources().getDrawable(R.drawable.ts_now_play_ad_list_disable_bg);
            }
            setEnableAdContainer(false, drawable);
        }
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }

    @Override
    public boolean isNeedSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.playpage_fragment;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new PlayPagePresenter();
    }

    /**
     * Null and recycled bitmaps are ignored. Once a bitmap is applied, the scroll panel's own
     * background is cleared so the blurred image shows through.
     */
    private void setBlurBackground(Bitmap curBitmap) {
        if (curBitmap != null && !curBitmap.isRecycled()) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(curBitmap, curBitmap.getWidth(), curBitmap.getHeight(), false);
            paletteBlurBgView.setBlurBitmap(NativeBlurProcess.a(scaledBitmap, 20f));
            mRootView.findViewById(R.id.scroll_root_view).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Generates the palette asynchronously and picks the muted swatch, else the vibrant one, else
     * the first non-null swatch in the list. If a swatch is found, its theme colour becomes the
     * background colour. The task colours are redone only when that colour differs from the
     * current paletteColor.
     */
    private void setPalette(Bitmap curBitmap) {
        Palette.from(curBitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Palette.Swatch swatch = palette.getMutedSwatch();
                if (swatch == null) {
                    //备选muted
                    swatch = palette.getVibrantSwatch();
                    if (swatch == null) {
                        List<Palette.Swatch> swatches = palette.getSwatches();
                        //直接取第一个非空颜色
                        for (Palette.Swatch s : swatches) {
                            if (s != null) {
                                swatch = s;
                                break;
                            }
                        }
                    }
                }
                if (swatch != null) {
                    int rgbColor = swatch.getRgb();

                    int defaultEndColor = ColorUtils.getThemeColor(rgbColor);

                    if (defaultEndColor != paletteColor) {
                        paletteColor = defaultEndColor;
                        updateLandViewThemeColor();
                    }

                    paletteBlurBgView.setPaletteBg(defaultEndColor);
                }
            }
        });
    }

    /**
     * Updates the book info first, then applies either the video-ad layout or the normal layout.
     * Each branch sets every button, container, foreground and the seek bar, so calling it again
     * after the ad state changes fully switches the page.
     */
    @Override
    public void refreshView() {

        refreshBookInfo();

        if (isVideoAdPlay()) {
            //视频广告正在播放，设置按钮此时不可点击，设置图片不可点击不可显示
            if (mPlayBgMgr != null) {
                mPlayBgMgr.release();
            }

            // INVISIBLE rather than GONE keeps the cover's space, so the ad container takes its
            // place without the layout below shifting.
            mImageLayout.setVisibility(View.INVISIBLE);
            if (isPlayPageVideoUIChanged()) {
                PlayPageAdManager.getInstance().show(UserManager.getVideoManager().getVideoType(), mCoverAdContainer, 2);
            }
            mCoverAdContainer.setVisibility(View.VISIBLE);

            // Touch interception and the dim foreground on both recommendation containers are
            // undone in the else branch.
            gameContainer.setIntercept(true);
            albumContainer.setIntercept(true);


            disableBtn(moreBtn);
            disableBtn(playBtn);
            disableBtn(mShareBtn);
            disableBtn(preBtn);
            disableBtn(nextBtn);

            disableBtn(playListBtn);


            Drawable drawable = null;
            if (Build.VERSION.SDK_INT >= 23) {
                drawable = getContext().getResources().getDrawable(R.drawable.ts_now_play_ad_list_disable_bg);
                gameContainer.setForeground(drawable);
                albumContainer.setForeground(drawable);
            }

            setEnableAdContainer(false, drawable);

            mSeekBar.setEnabled(false);

        } else {
            //视频广告未播放

            // 如果轮播的背景广告在显示
            if (mPlayBgMgr != null && mPlayBgMgr.isAdShowing()) {
                PlayPageAdManager.getInstance().show(mPlayBgMgr.getAdType(), mCoverAdContainer, 2);
                mImageLayout.setVisibility(View.INVISIBLE);
                mCoverAdContainer.setVisibility(View.VISIBLE);
            } else {
                mCoverAdContainer.setVisibility(View.GONE);
                mImageLayout.setVisibility(View.VISIBLE);
            }

            enableBtn(moreBtn);
            enableBtn(playBtn);
            enableBtn(mShareBtn);
            enableBtn(preBtn);
            enableBtn(nextBtn);

            enableBtn(playListBtn);

            setEnableAdContainer(true, null);

            // Set after enableBtn, so these two end in white80 rather than the full white that
            // enableBtn applied.
            playListBtn.setTextColor(getContext().getResources().getColor(R.color.white80));
            moreBtn.setTextColor(getContext().getResources().getColor(R.color.white80));

            gameContainer.setIntercept(false);
            albumContainer.setIntercept(false);
            if (Build.VERSION.SDK_INT >= 23) {
                gameContainer.setForeground(null);
                albumContainer.setForeground(null);
            }


            mSeekBar.setEnabled(true);

        }

    }


    /**
     * Blocks or allows touches on the whole ad container and, from API 23, sets the given
     * foreground on each current child; passing null clears the dim layer. Children added later
     * are not covered until the next call.
     */
    private void setEnableAdContainer(boolean enable, Drawable drawable) {

        if (adContainer == null) {
            return;
        }
        adContainer.setIntercept(!enable);
        if (Build.VERSION.SDK_INT >= 23) {
            int count = adContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = adContainer.getChildAt(i);
                if (childAt != null) {
                    childAt.setForeground(drawable);
                }
            }
        }
    }

    /**
     * True when the cover ad shows a type other than the current video type, or is in a mode other
     * than 2; callers skip re-showing when it is already correct.
     */
    private boolean isPlayPageVideoUIChanged() {
        return PlayPageAdManager.getInstance().getCoverType() != UserManager.getVideoManager().getVideoType() ||
                PlayPageAdManager.getInstance().getMode() != 2;
    }

    @Override
    public void refreshRewordAdEntry() {
        boolean isVideo = false;
        if (UserManager.getAdManager().hasRewardAd(isVideo)) {
            UserManager.getAdManager().showRewardAd("", isVideo);
            mRewordAdEntryV.setVisibility(View.VISIBLE);
        } else {
            mRewordAdEntryV.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when refreshBookInfo sees a new book or chapter. It reloads the info-flow ad, drops the
     * background ad so it does not carry over, and rechecks the reward entry.
     */
    private void onChapterChanged() {
        //刷新信息流广告
        refreshInfoFlowAd();

        // 每次切换章节,都应该取消背景广告的播放逻辑
        skipBgAd();

        //刷新惊喜激励按钮状态
        refreshRewordAdEntry();
    }

    /**
     * 信息流广告
     */
    @Override
    public void refreshInfoFlowAd() {
        if (playInfoAdContainer == null) {
            return;
        }
        BookBean curBook = UserManager.getPlayControl().getCurrentBook();
        ChapterBean curChapter = UserManager.getPlayControl().getCurrentChapter();

        String shownAdId = "";
        long bookId = curBook == null ? 0 : curBook.mBookId;
        long chapterId = curChapter == null ? 0 : curChapter.mRid2;
        asmInfoAdEntity = InfoFlowAdManager.getInstance().loadAd(shownAdId, bookId, chapterId, playInfoAdContainer, null);
    }

    /**
     * Reads the model, not the play control, and returns until both book and chapter exist. A new
     * book id resets both stored ids, sets the artist and reloads the cover. For example, book 5
     * at chapter 10 followed by book 5 at chapter 11 takes only the chapter branch, so the cover
     * and palette stay the same.
     */
    private void refreshBookInfo() {
        final BookBean book = mIModel.getBook();
        final ChapterBean chapter = mIModel.getChapter();
        if (book == null || chapter == null) {
            return;
        }
        title.setText(chapter.getName());
        title.post(new Runnable() {
            @Override
            public void run() {
                title.requestFocus();
            }
        });

        if (mLastBookId != book.mBookId) {
            onChapterChanged();

            mLastBookId = book.mBookId;
            mLastChapterId = chapter.mRid2;
            artist.setText(book.mArtist + getString(R.string.now_play_page_entry_small));
            // The cover bitmap feeds, in order, the blurred background, the palette colour and the
            // cover image itself.
            ImageLoader.getInstance().load(book.mImgUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap curBitmap) {
                    setBlurBackground(curBitmap);
                    setPalette(curBitmap);
                    cover.setImageBitmap(curBitmap);
                }
            });
        } else if (mLastChapterId != chapter.mRid2) {
            onChapterChanged();
            mLastChapterId = chapter.mRid2;
        }

    }



    @Override
    public void refreshLikeButton() {
        BookBean book = UserManager.getPlayControl().getCurrentBook();
        if (book != null) {
            SubscribeManager likeManager = SubscribeManager.getInstance();
            if (likeManager.isSubscribed(book.mBookId)) {
                subscribeTv.setText(getString(R.string.subscribed));
            } else {
                subscribeTv.setText(getString(R.string.subscribe));
            }
        }
    }

    @Override
    public void refreshPlayStateBtn() {
        if (mIModel.getChapter() == null) {
            endLastAnimatorIfNeeded();
            playBtn.setText(getString(R.string.now_play_page_play_icon));
            return;
        }
        PlayProxy.Status status = UserManager.getPlayControl().getStatus();
        if (status == PlayProxy.Status.PLAYING) {
            playBtn.setText(getString(R.string.now_play_page_pause_icon));
        } else {
            playBtn.setText(getString(R.string.now_play_page_play_icon));
        }
    }

    @Override
    public void removeTimingCallback() {
        TimingControl.getInstance().removeListener(2);
    }

    @Override
    public void refreshDownButton(DownloadState state, ChapterBean chapter) {

        if (downloadBtn == null) {
            return;
        }

        int downloadTextColor = R.color.white80;
        ChapterBean.PayState payState;
        if (chapter == null) {
            payState = null;
        } else {
            payState = chapter.getPayState();
        }

        int downloadIcon = R.string.now_play_page_dialog_down_icon;
        String downloadText = "";

        if (state == DownloadState.PAUSE || state == DownloadState.PREPARING || state == DownloadState.WAITING || state == DownloadState.DOWNLODING) {
            downloadIcon = R.string.now_play_page_dialog_downloading_icon;
            startLoadingAnim();
            downloadText = "";
        } else {
            stopLoadingAnim();
            if (state == DownloadState.COMPLETED) {
                downloadIcon = R.string.now_play_page_dialog_down_complete_icon;
                downloadText = "";
            } else if (state == DownloadState.FAILED) {
                downloadText = "";
            } else if (ChapterBean.PayState.NORMAL != payState) {
                if (ChapterBean.PayState.VIP == payState) {
                    downloadIcon = R.string.now_play_page_dialog_down_vip_icon;
                } else if (ChapterBean.PayState.MONEY == payState) {
                    downloadIcon = R.string.now_play_page_dialog_down_buy_icon;
                } else if (ChapterBean.PayState.DISABLE == payState) {
                    downloadTextColor = R.color.white40;
                }
            }
        }
        downloadIconFont.setTextColor(App.getInstance().getResources().getColor(downloadTextColor));
        downloadIconFont.setText(downloadIcon);
        downloadBtn.setText(downloadText);
    }


    /**
     * The animator is created on the first call, turning 360 degrees every 500 ms with a linear
     * curve and repeating until ended. The end listener sets the rotation back to 0 so the icon
     * does not stay tilted. A second start while running is skipped.
     */
    private void startLoadingAnim() {
        if (downloadIconFont == null) {
            return;
        }
        if (loadingAnim == null) {
            loadingAnim = ObjectAnimator.ofFloat(downloadIconFont, View.ROTATION, 0F, 360F);
            loadingAnim.setDuration(500);
            loadingAnim.setInterpolator(new LinearInterpolator());
            loadingAnim.setRepeatCount(ObjectAnimator.INFINITE);
            loadingAnim.setRepeatMode(ObjectAnimator.RESTART);
            loadingAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (downloadIconFont != null) {
                        downloadIconFont.setRotation(0);
                    }
                }
            });
        }

        if (!loadingAnim.isRunning()) {
            loadingAnim.start();
        }
    }

    /**
     * end() fires the listener above, which resets the icon's rotation.
     */
    private void stopLoadingAnim() {
        if (loadingAnim == null) {
            return;
        }
        loadingAnim.end();
    }

    @Override
    public void refreshSeekBarProgress() {

        int curDuration = UserManager.getPlayControl().getDuration();
        int curPosition = UserManager.getPlayControl().getCurrentPos();

        int curSecond = curPosition / 1000 % 60;
        int curMinu = curPosition / 1000 / 60;
        int totalSecond = curDuration / 1000 % 60;
        int totalMinu = curDuration / 1000 / 60;

        String curString = String.format(Locale.getDefault(), "", curMinu, curSecond);
        String totalString = String.format(Locale.getDefault(), "", totalMinu, totalSecond);
        String timeStr = curString + "" + totalString;

        // A zero duration would divide by zero below, and during video playback the bar is reset
        // to 0. In both cases the time text is not updated.
        if (curDuration == 0 || UserManager.getVideoManager().isVideoPlaying()) {
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            return;
        }

        int bufferPosition = UserManager.getPlayControl().getBufferedPos();

        final int progress = (int) (1.0 * curPosition / curDuration * 1000);
        int playedSecondProgress = (int) (1.0 * bufferPosition / curDuration * 1000);


        // A hidden seek bar is left untouched, keeping its old values until it is visible and
        // refreshed again.
        if (mSeekBar.getVisibility() == View.VISIBLE) {
            mSeekBar.setTimeText(timeStr);
            mSeekBar.setProgress(progress);
            mSeekBar.setSecondaryProgress(playedSecondProgress);
        }
    }

    @Override
    public void setGameListInfo(List<GameItem> gameItems) {
        if (gameItems == null || gameItems.size() == 0) {
            gameRecommendRv.setVisibility(View.GONE);
            return;
        }

        BaseQuickAdapter<GameItem, BaseViewHolder> gamAdapter = new GameRecommendAdapter(gameItems);
        gameRecommendRv.setAdapter(gamAdapter);
        gamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Game taps need a login. The report uses the game name as both the label and
                    // the appended source, with the item's list position.
                    if (!loginCheck()) {
                        return;
                    }
                    GameItem item = (GameItem) adapter.getItem(position);
                    if (item != null) {

                        MiniGameManager.getInstance().openGame(item.gameId);

                        StatReporter.reportClick(item.gameName, -1L, -1, PsrcUtils.append(psrcInfo, "" + item.gameName, position));
                    }
                } catch (Exception e) {
                }
            }
        });
        // Registered with the exposure logger as type 2, after the adapter is set.
        addExpLogViewInfo(gameContainer, 2, ExpInfo.itemsOf(gameItems), PsrcUtils.append(psrcInfo, "", -1));
    }

    @Override
    public void setAlbumRecommend(List<AlbumInfo2> item) {
        if (item == null || item.size() == 0) {
            albumRecommendRv.setVisibility(View.GONE);
            return;
        }

        BaseQuickAdapter<AlbumInfo2, BaseViewHolder> adapter = new PlayPageAlbumRecommendAdapter(item);
        albumRecommendRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                AlbumInfo2 item = (AlbumInfo2) adapter.getItem(position);
                if (item != null) {
                    AccountLoginLauncher.openAlbum(item, null);

                    StatReporter.report(item.getId(), item.getName(), 2, PsrcUtils.append(psrcInfo, "" + item.getId(), position));
                }
            }
        });
        addExpLogViewInfo(albumContainer, 3, ExpInfo.itemsOf(item), PsrcUtils.append(psrcInfo, "", -1));

    }

    @Override
    public void setMultipleBtnText() {

        setPlayPageMultipleTv();

        if (multipleBtn != null && multipleIconView != null) {
            float speed = UserManager.getPlayControl().getSpeed();
            if (speed == 1.0f) {
                multipleBtn.setText("");
            } else {
                multipleBtn.setText(String.valueOf(speed + ""));
            }

            if (speed == 0.5f) {
                multipleIconView.setText(getString(R.string.now_play_page_times_0_5));
            } else if (speed == 0.75f) {
                multipleIconView.setText(getString(R.string.now_play_page_times_0_7_5));
            } else if (speed == 1.0f) {
                multipleIconView.setText(getString(R.string.now_play_page_times_1_0));
            } else if (speed == 1.25f) {
                multipleIconView.setText(getString(R.string.now_play_page_times_1_2_5));
            } else if (speed == 1.5f) {
                multipleIconView.setText(getString(R.string.now_play_page_times_1_5));
            } else if (speed == 2.0f) {
                multipleIconView.setText(getString(R.string.now_play_page_times_2_0));
            }
        }
    }

    /**
     * This label lives on the page itself, so it is refreshed even when the more dialog has never
     * been built.
     */
    private void setPlayPageMultipleTv() {


        if (multipleTv == null) {
            return;
        }
        float speed = UserManager.getPlayControl().getSpeed();
        multipleTv.setText("" + speed);
    }

    @Override
    public void setTimingCallback() {
        TimingControl.TimingListener callback = new TimingControl.TimingListener() {
            @Override
            public void onTimingCancel() {
                if (playingTimingIcon != null && playingTimingTv != null) {
                    playingTimingTv.setText("");
                    playingTimingIcon.setText(getString(R.string.now_play_page_timing));
                }
            }

            @Override
            public void onTimeTiming(boolean isFirst) {
                if (playingTimingIcon != null && playingTimingTv != null) {
                    if (isFirst) {
                        playingTimingIcon.setText(getString(R.string.now_play_page_has_timing));
                    }
                    String info = TimingControl.getInstance().getRemainTimeText();
                    playingTimingTv.setText(info);
                }
            }

            @Override
            public void onChapterTiming(boolean isFirst) {
                if (playingTimingIcon != null && playingTimingTv != null) {
                    if (isFirst) {
                        playingTimingIcon.setText(getString(R.string.now_play_page_has_timing));
                    }
                    String info = TimingControl.getInstance().getRemainChapterText();
                    playingTimingTv.setText(info);
                }
            }
        };

        if (TimingControl.getInstance().isChapterTiming()) {
            callback.onChapterTiming(true);
        } else if (TimingControl.getInstance().isTimeTiming()) {
            callback.onTimeTiming(true);
        } else {
            callback.onTimingCancel();
        }
        TimingControl.getInstance().addListener(2, callback);
    }

    @Override
    public void setDurationWhenChanged(int progress) {
        if (!isFragmentAlive()) {
            return;
        }
        int curDuration = UserManager.getPlayControl().getDuration();
        double percent = (double) progress / (double) 1000 * 1;
        int curPosition = (int) (curDuration * percent);
        int curSecond = curPosition / 1000 % 60;
        int curMinu = curPosition / 1000 / 60;

        int totalSecond = curDuration / 1000 % 60;
        int totalMinu = curDuration / 1000 / 60;

        String curString = String.format(Locale.getDefault(), "", curMinu, curSecond);
        String totalString = String.format(Locale.getDefault(), "", totalMinu, totalSecond);

        mSeekBar.setTimeText(curString + "" + totalString);
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        if (mRootView != null) {
            mRootView.setKeepScreenOn(screenOn);
        }

    }


    public static TsNowPlayFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag is set on the instance directly, and the arguments bundle is left empty.
     */
    public static TsNowPlayFragment newInstance(boolean is) {

        TsNowPlayFragment fragment = new TsNowPlayFragment();
        fragment.bFromVideo = is;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        dismissDialogs();

        if (loadingAnim != null) {
            loadingAnim.removeAllListeners();
            loadingAnim.cancel();
        }

        if (bFromVideo) {
            UserManager.getPlayControl().pause("");
        }
    }

    private void dismissDialogs() {
        dismissOne(multipleDialog);
        dismissOne(moreDialog);
    }

    /**
     * A dialog is dismissed only when it has an owner activity that is not finishing; any
     * exception from the dismiss is swallowed.
     */
    private void dismissOne(Dialog dialog) {
        if (dialog != null) {
            try {
                Activity act = dialog.getOwnerActivity();
                if (act != null && !act.isFinishing())
                    dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void updateTime(int time) {
        //更新时间进度
        TaskLandmarkView<Landmark> taskLandmarkView = playPageTaskView;
        if (taskLandmarkView != null) {
            taskLandmarkView.setProgress(time);
        }
    }

    @Override
    public int getPaletteColor() {
        return paletteColor;
    }


    @Override
    public void setTaskView(List<Landmark> timeList) {
        if (timeList != null) {
            taskAdapter = new TaskAdapter(timeList);
            taskAdapter.setColor(paletteColor);
            playPageTaskView.setProgressColor(paletteColor);
            playPageTaskView.setAdapter(taskAdapter);

        }
    }

    @Override
    public void refreshTask() {
        if (taskAdapter != null && playPageTaskView != null) {
            taskAdapter.setColor(paletteColor);
            playPageTaskView.setAdapter(taskAdapter);
        }
    }

    /**
     * Runs when paletteColor changes. Each ColorMark landmark gets paletteColor blended at rate
     * 0.5 together with paletteColor itself, then the progress bar colour is updated and the
     * adapter reapplied. Nothing happens before setTaskView has built an adapter.
     */
    private void updateLandViewThemeColor() {
        TaskLandmarkView.Adapter<Landmark> adapter = taskAdapter;
        if (adapter != null) {
            List<Landmark> items = adapter.getItems();
            for (Landmark item : items) {
                Mark markItem = item.getMarkItem();
                if (markItem instanceof ColorMark) {
                    ColorMark mark = (ColorMark) markItem;
                    float rate = 0.5f;
                    int mid = ColorUtils.getBlendColor(paletteColor, rate);
                    mark.setColors(mid, paletteColor);
                }
            }
            TaskLandmarkView<Landmark> view = playPageTaskView;
            if (view != null) {
                view.setProgressColor(paletteColor);
            }
            refreshTask();
        }
    }

    /**
     * Only the MODE_ONE login status passes. Any other status opens the login jump with this
     * page's source and returns false.
     */
    private boolean loginCheck() {
        if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
            AccountLoginLauncher.jumpByPsrc(psrcInfo, "");
            return false;
        }
        return true;
    }

    /**
     * Does nothing when skipBgAd has cleared the controller or onStop has not yet built one.
     */
    private void requestBgAd() {
        if (mPlayBgMgr != null) {
            mPlayBgMgr.loadAd();
        }
    }


    @Override
    public void onDestroy() {
        InfoFlowAdManager.getInstance().release(asmInfoAdEntity);
        playPageScrollViewLogger.release();
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();

        if (!UserManager.getVideoManager().isVideoPlaying()) {
            requestBgAd();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        initBgAdMgr();
    }

    /**
     * Null until the first onStop, and after each skipBgAd.
     */
    @Nullable
    private BgAdController<?> mPlayBgMgr;

    @Override
    public void skipBgAd() {
        if (mPlayBgMgr != null) {
            mPlayBgMgr.release();
            mPlayBgMgr = null;
        }
    }

    private void initBgAdMgr() {
        skipBgAd();

        if (!isVideoAdPlay()) {
            BookBean currentBook = UserManager.getPlayControl().getCurrentBook();
            ChapterBean currentChapter = UserManager.getPlayControl().getCurrentChapter();

            mPlayBgMgr = new BgAdControllerImpl();
            mPlayBgMgr.init(currentBook != null ? currentBook.mBookId : 0, currentChapter != null ? currentChapter.mRid2 : 0);
        }
    }

    /**
     * Records one exposure block in the scroll logger with type 0 for banner, 1 for ad items, 2
     * for games or 3 for albums. The call is posted to the container's queue so it runs after the
     * current work, and it is skipped if the items are null or the logger is gone.
     */
    private void addExpLogViewInfo(final View adContainer, final @ExpConstants int type, final List<ExpInfo.Item> items, final PsrcInfo psrc) {
        if (adContainer != null) {
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (items != null && playPageScrollViewLogger != null) {
                        playPageScrollViewLogger.addExpInfo(type, new ExpInfo(adContainer, items, psrc));
                    }
                }
            });
        }
    }

}
