/*
 * Drives the now-playing screen for a book chapter: clicks on the playing layout become presenter
 * calls, and the presenter answers through the NowPlayContract methods, which redraw title, cover,
 * progress, play state, timing, speed, subscription, download and danmaku. Playback values such as
 * position, duration, speed and status are read straight from UserManager.getPlayControl() instead
 * of being passed in. The danmaku views and the dialog rows stay null until they are first opened,
 * so most update methods first check that their views exist. Opening or closing the danmaku panel
 * cross-fades it against playingContent. onDestroyView dismisses the dialogs, stops the download
 * spinner, releases the presenter and detaches the danmaku listeners.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.KwSeekBar;
import cn.zenrevik.base.uilib.swipeback.SwipeBackLayout;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.UiConstants;
import cn.zenrevik.base.utils.ViewAnimHelper;
import cn.zenrevik.base.utils.KeyboardUtils;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.mod.barrage.chat.ChatBarrageView;
import cn.zenrevik.mod.barrage.chat.ChatBarrageView.ChatBarrageListener;
import cn.zenrevik.mod.barrage.chat.LikeHeartView;
import cn.zenrevik.mod.barrage.chat.ChatDanmaku;
import cn.zenrevik.player.App;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.ChapterBean.PayState;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.seekbar.PlaySeekBar;
import cn.zenrevik.tingshu.util.FontManager;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.SimpleOnClickListener;
import cn.zenrevik.ui.danmaku.InputDanmakuFragment;
import cn.zenrevik.ui.danmaku.InputDanmakuFragment.InputResultCallback;
import cn.zenrevik.ui.danmaku.DanmakuInputController;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.ui.widget.IconView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.enrique.stackblur.NativeBlurProcess;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import cn.zenrevik.tingshuweb.mvp.contract.nowplay.NowPlayContract;
import cn.zenrevik.tingshuweb.mvp.contract.nowplay.NowPlayPresenter;
import cn.zenrevik.tingshuweb.mvp.contract.nowplay.NowPlayView;
import cn.zenrevik.tingshuweb.mvp.presenter.NowPlayPresenterBase;
import cn.zenrevik.tingshuweb.mvp.presenter.NowPlayPresenterImpl;
import cn.zenrevik.tingshuweb.control.TimingControl;
import cn.zenrevik.tingshuweb.control.TimingControl.TimingListener;
import app.core.mod.manager.UserManager;
import lib.app.base.image.config.ImageConfig;
import shared.lib.media.image.callback.ImageLoadCallback;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.emoji.EmojiBoardParams;
import cn.zenrevik.mod.barrage.chat.BarrageManager;
import cn.zenrevik.mod.barrage.chat.DanmakuItemHolder;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.sing.util.ColorUtil;
import cn.zenrevik.tingshu.download.DownloadState;
import cn.zenrevik.tingshu.ui.dialog.BaseDialog;
import lib.app.base.image.ImageLoader;
import g.a.a.d.b.d_2;

/**
 * Now-playing page: the view side of the now-playing MVP pair, with the presenter built in
 * initPresenter. The danmaku layout is inflated from a ViewStub on first use, and the speed and
 * "more" bottom dialogs are each built on first open and then reused.
 */
public class TsNowPlayFragment extends BaseMVPFragment<NowPlayPresenter, NowPlayView> implements NowPlayContract {

    private TextView timingText;
    private TextView timingIcon;
    private TextView downloadIcon;
    private TextView playModeIcon;
    /**
     * Null until the danmaku button is first tapped. Once set it keeps the inflated stub content,
     * so later taps only change its visibility and alpha.
     */
    private View danmakuLayout;
    private ChatBarrageView barrageView;
    private LikeHeartView likeHeartView;
    private View danmakuCloseView;
    private View danmakuInputView;
    private KwTipView danmakuTipView;
    private View playingContent;
    private ChatBarrageListener barrageListener;
    private InputResultCallback inputListener;
    private ImageView blurBackground;
    private ImageView paletteBackground;
    private TextView subscribeView;
    private IconView danmakuIcon;
    private TextView danmakuCountView;
    private TextView titleView;
    private TextView artistView;
    private SimpleDraweeView coverView;
    private TextView playButton;
    private PlaySeekBar progressSeekBar;
    private ImageView loadingView;
    private View adLayout;
    private TextView downloadText;
    private TextView playModeText;
    private TextView speedText;
    private TextView speedIcon;
    private SimpleDraweeView adCoverView;
    private TextView adTitleView;
    private TextView adSubTitleView;
    private TextView spareText;
    private KwSeekBar volumeSeekBar;
    private PlaySeekBar spareSeekBar;
    /**
     * The inflated page layout, kept from initUI so the danmaku ViewStub can be found later and
     * keepScreenOn has a view to act on.
     */
    private View rootView;
    /**
     * Until a dialog is first built, its child views (download, play mode and volume) stay null,
     * which is why the matching update methods return early.
     */
    private Dialog multipleDialog;
    private Dialog moreDialog;
    /**
     * Last value passed to setPlaying, starting at false. setPlaying uses it to skip repeated
     * calls with the same value, so the switch animation is not restarted.
     */
    private boolean playing = false;
    /**
     * Speed choices for the speed dialog, filled by the instance initializer below. The adapter is
     * given this list directly, so the list order is the row order.
     */
    private List<Float> speedList = new ArrayList<>();
    /**
     * Animator returned by the last ViewAnimHelper.switchView call. It is kept so the next switch,
     * or a missing chapter, can end it first.
     */
    private ValueAnimator playAnimator = null;
    /**
     * Spins the download icon while a download is in progress. It is built once in
     * startDownloadAnimation and stopped with end(), so its end listener resets the rotation.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Cross-fade between playingContent and danmakuLayout. The update listener nulls this field
     * when the fade completes, so a non-null value means a fade is still running.
     */
    private ValueAnimator fadeAnimator;

    public static TsNowPlayFragment newInstance() {
        TsNowPlayFragment fragment = new TsNowPlayFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    {
        // Six speeds from 0.5 to 2.0. In the dialog, 1.0 gets the normal label and 2.0, the last
        // row, gets no divider line. updateSpeed has an icon string for each of these exact
        // values.
        speedList.add(0.5F);
        speedList.add(0.75F);
        speedList.add(1.0F);
        speedList.add(1.25F);
        speedList.add(1.5F);
        speedList.add(2.0F);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on each resume, so the transparent status bar is reapplied whenever the page comes back
     * to the front.
     */
    @Override
    public void Resume() {
        super.Resume();
        StatusBarUtils.setTransparent(getActivity());
    }

    /**
     * Teardown order: the dialogs are dismissed while their owner activity can still be checked,
     * and the spinner is stopped. Next the presenter is released. Last, the danmaku listeners are
     * detached from their views and the fields are cleared, so a later lazy setup would create new
     * ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissDialogs();
        if (rotateAnimator != null) {
            // Removing the listeners before cancel() means the end callback that resets the icon's
            // rotation does not run during teardown.
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
        mPresenter.release();
        if (barrageView != null) {
            barrageView.setListener(null);
        }
        if (barrageListener != null) {
            barrageListener = null;
        }
        if (inputListener != null) {
            inputListener = null;
        }
        if (danmakuInputView != null) {
            danmakuInputView.setOnClickListener(null);
        }
        if (danmakuCloseView != null) {
            danmakuCloseView.setOnClickListener(null);
        }
    }

    private void dismissDialogs() {
        dismissDialog(multipleDialog);
        dismissDialog(moreDialog);
    }

    /**
     * Dismisses only when the dialog reports an owner activity that is not finishing; a null owner
     * leaves the dialog as it is. Any exception from the lookup or the dismiss is swallowed, so
     * the rest of onDestroyView still runs.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            try {
                Activity activity = dialog.getOwnerActivity();
                if (activity != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                // ignore exception
            }
        }
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        // Swipe-back gesture setup for leaving the page. The edge mode, the shared edge size and
        // the 0.1 scroll threshold are passed straight to SwipeBackLayout.
        SwipeBackLayout swipback = getSwipeBackLayout();
        swipback.setEdgeTrackingEnabled(4);
        swipback.setEdgeSize(UiConstants.swipeEdgeSize);
        swipback.setScrollThresHold(0.1f);

        rootView = view;
        playingContent = view.findViewById(R.id.playing_content);
        $(view, R.id.playing_return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.getInstance().back();
            }
        });
        titleView = $(view, R.id.playing_title_tv);
        $(view, R.id.playing_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.share();
            }
        });
        artistView = $(view, R.id.playing_artist);
        artistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openBookDetail();
            }
        });

        coverView = $(view, R.id.playing_cover);

        // Wires the bottom action row before the play controls. This also assigns speedText and
        // speedIcon, which updateSpeed needs.
        setupBottomControls(view);

        progressSeekBar = $(view, R.id.playing_seekbar);
        playButton = $(view, R.id.playing_play);
        loadingView = $(view, R.id.playing_loading);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playOrPause();
            }
        });
        $(view, R.id.playing_pre).setOnClickListener(new SimpleOnClickListener() {
            @Override
            protected void onSimpleClick(View v) {
                mPresenter.playPrevious();
            }
        });
        $(view, R.id.playing_next).setOnClickListener(new SimpleOnClickListener() {
            @Override
            protected void onSimpleClick(View v) {
                mPresenter.playNext();
            }
        });
        // Back and forward both call seekBy with the same 15000 amount; the boolean picks the
        // direction.
        $(view, R.id.play_time_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.seekBy(false, 15000);
            }
        });
        $(view, R.id.play_time_forward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.seekBy(true, 15000);
            }
        });

        // Only the ad container is clickable. Its cover, title and subtitle views are filled later
        // by updateBookInfo and showAd.
        adLayout = $(view, R.id.playing_ad_rl);
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAdClick();
            }
        });
        adCoverView = $(view, R.id.ad_cover_iv);
        adTitleView = $(view, R.id.ad_title_tv);
        adSubTitleView = $(view, R.id.ad_sub_title_tv);

        timingIcon = $(view, R.id.playing_timing_icon);
        timingText = $(view, R.id.playing_timing_tv);

        blurBackground = $(view, R.id.blur_bg);
        // blurBackground gets the bitmap processed from the cover, and paletteBackground gets a
        // color picked from the cover. Both are set from the image callback in updateBookInfo.
        paletteBackground = ($(view, R.id.palette_bg));

        subscribeView = ($(view, R.id.subscribe_iv));
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toggleSubscribe();
            }
        });
    }

    private SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar != null) {
                    if (isFragmentAlive()) {
                        return;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
    }

    /**
     * Skip, timing and chapter list call the presenter directly. Speed and more open this
     * fragment's own bottom dialogs, and the danmaku icon opens the danmaku panel.
     */
    public void setupBottomControls(View view) {
        $(view, R.id.playing_skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openSkipSetting();
            }
        });
        $(view, R.id.playing_time_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openTiming();
            }
        });
        speedText = $(view, R.id.playing_multiple_btn);
        speedIcon = $(view, R.id.playing_multiple_icon_view);
        // The speed dialog is built on the first tap only. The soft keyboard is hidden before the
        // same dialog instance is shown again.
        $(view, R.id.playing_multiple_btn_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multipleDialog == null) {
                    createMultipleDialog();
                }
                KeyboardUtils.hideSoftInput(getActivity());
                multipleDialog.show();
            }
        });
        $(view, R.id.playing_list_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openChapterList();
            }
        });
        $(view, R.id.playing_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        danmakuIcon = $(view, R.id.danmaku_iv);
        danmakuCountView = $(view, R.id.danmaku_count_tv);
        // The count label uses the shared FontManager typeface. The tag on this view later holds
        // the raw count set by updateDanmakuCount.
        danmakuCountView.setTypeface(FontManager.getInstance().getTypeface());
        $(view, R.id.danmaku_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDanmaku();
                    }
                }
        );
    }

    /**
     * Opens the danmaku panel over the playing content, inflating it on first use; nothing happens
     * if inflation returns null because rootView is missing. Without network the panel still fades
     * in, but it shows the retry tip instead of loading. Otherwise it requests danmaku with
     * loadDanmaku(false) and aligns the barrage with playback: it resumes at the current position
     * while playing, or is only marked running otherwise.
     */
    private void showDanmaku() {
        if (danmakuLayout == null) {
            danmakuLayout = inflateDanmakuLayout();
        }
        if (danmakuLayout != null) {
            if (!NetworkStateUtil.isNetworkAvailable()) {
                // Alpha is set to zero before the panel is made visible, so the fade in
                // animateDanmakuSwitch starts from transparent instead of showing the panel at
                // full opacity first.
                danmakuLayout.setAlpha(0f);
                danmakuLayout.setVisibility(View.VISIBLE);
                animateDanmakuSwitch(true);
                showDanmakuError("");
                return;
            }
            danmakuLayout.setAlpha(0f);
            danmakuLayout.setVisibility(View.VISIBLE);
            mPresenter.loadDanmaku(false);
            animateDanmakuSwitch(true);
            if (UserManager.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                barrageView.resume(UserManager.getPlayControl().getCurrentPos());
            } else {
                barrageView.setRunning(true);
            }
        }
    }

    /**
     * A ViewStub can be inflated only once because it replaces itself in the hierarchy, and
     * showDanmaku caches the returned view for that reason. Besides inflating, this wires the
     * retry tip, the close button, the input box and the barrage listener. It also starts the
     * barrage view before any danmaku arrive.
     */
    private View inflateDanmakuLayout() {
        if (rootView == null) {
            return null;
        }
        ViewStub vs = rootView.findViewById(R.id.playing_danmaku_layout_stub);
        View danmakuView = vs.inflate();
        likeHeartView = (danmakuView.findViewById(R.id.chat_danmaku_heart_view));
        danmakuTipView = danmakuView.findViewById(R.id.chat_danmaku_tip);
        danmakuTipView.setSkinEnable(false);
        danmakuTipView.setForceBlurBackground();
        // Retry button on the error tip. Without network it only shows a toast; otherwise it asks
        // the presenter to load again, passing true where the first load from showDanmaku passes
        // false.
        danmakuTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkStateUtil.isNetworkAvailable()){
                    ToastUtils.show("暂无网络，请先检查网络连接");
                    return;
                }
                mPresenter.loadDanmaku(true);
            }
        });
        danmakuCloseView = danmakuView.findViewById(R.id.chat_danmaku_close);
        // Closing reverses the fade: playingContent is made visible at alpha 0 first. After the
        // presenter is told, the barrage is stopped and emptied.
        danmakuCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playingContent.setAlpha(0f);
                playingContent.setVisibility(View.VISIBLE);
                animateDanmakuSwitch(false);
                mPresenter.closeDanmaku();
                barrageView.setRunning(false);
                barrageView.clear();
            }
        });
        danmakuInputView = danmakuView.findViewById(R.id.chat_danmaku_input);
        danmakuInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input dialog parameters. Any draft saved in BarrageManager is prefilled, and
                // progress and time are always sent as zero.
                EmojiBoardParams emojiParams = new EmojiBoardParams();
                emojiParams.setType("118");

                if (!TextUtils.isEmpty(BarrageManager.getInstance().getDraft())) {
                    emojiParams.setDraft(BarrageManager.getInstance().getDraft());
                }

                emojiParams.setProgress(0f);
                emojiParams.setTime(0L);
                if (inputListener == null) {
                    // Created once and reused for every input dialog, it keeps the draft in
                    // BarrageManager. Non-empty content is saved so the next open prefills it, and
                    // empty content clears it. A null controller leaves the draft as it was.
                    inputListener = new InputResultCallback() {
                        @Override
                        public void onInputResult(DanmakuInputController danmakuInput) {
                            if (danmakuInput != null) {
                                String danmaku = danmakuInput.getContent();
                                if (!TextUtils.isEmpty(danmaku)) {
                                    BarrageManager.getInstance().setDraft(danmaku);
                                } else {
                                    BarrageManager.getInstance().setDraft(null);
                                }
                            }
                        }
                    };
                }
                InputDanmakuFragment.showInputDlg(getActivity().getSupportFragmentManager(), inputListener, emojiParams);
            }
        });
        barrageView = danmakuView.findViewById(R.id.chat_danmaku_view);
        barrageView.setItemViewHolder(new DanmakuItemHolder());
        // The barrage listener is created only if none exists and forwards reply clicks and item
        // clicks to the presenter.
        if (barrageListener == null) {
            barrageListener = new ChatBarrageListener() {
                @Override
                public void onReplyClick(ChatDanmaku triggerDanmaku, ChatDanmaku clickDanmaku) {
                    mPresenter.onDanmakuReplyClick(triggerDanmaku, clickDanmaku);
                }

                @Override
                public void onItemClick(ChatDanmaku danmakuInfo) {
                    mPresenter.onDanmakuClick(danmakuInfo);
                }

                @Override
                public void onViewClick(View view) {
                }

                @Override
                public void onItemOperate(ChatDanmaku danmakuInfo, int op) {
                    switch (op) {
                    }
                }
            };
        }
        barrageView.setListener(barrageListener);
        barrageView.start();
        return danmakuView;
    }

    /**
     * Cross-fades over 320 ms. With isClose true the playing content fades out and the danmaku
     * panel fades in; with false the reverse happens. At fraction 1 the hidden side becomes GONE,
     * the shown side becomes VISIBLE, and the animator clears its own listeners and field. Both
     * views must already exist, and danmakuLayout is non-null only after inflateDanmakuLayout.
     */
    private void animateDanmakuSwitch(final boolean isClose) {
        // A fade still running is forced to its end first, so its final visibility step runs
        // before the new fade starts. On API 22 and later, setCurrentFraction(1) drives the update
        // listener to fraction 1; older versions use end().
        if (fadeAnimator != null) {
            if (Build.VERSION.SDK_INT >= 22) {
                fadeAnimator.setCurrentFraction(1.f);
            } else {
                fadeAnimator.end();
            }
            fadeAnimator = null;
        }
        fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(320);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = valueAnimator.getAnimatedFraction();
                if (isClose) {
                    playingContent.setAlpha(1f - percent);
                    danmakuLayout.setAlpha(percent);
                } else {
                    danmakuLayout.setAlpha(1f - percent);
                    playingContent.setAlpha(percent);
                }
                // Completion is detected inside the update listener, not in an end listener: a
                // fraction within 0.000001 of 1 counts as done.
                if (Math.abs(1f - percent) < 0.000001f) {
                    if (isClose) {
                        playingContent.setVisibility(View.GONE);
                        danmakuLayout.setVisibility(View.VISIBLE);
                    } else {
                        playingContent.setVisibility(View.VISIBLE);
                        danmakuLayout.setVisibility(View.GONE);
                    }
                    fadeAnimator.removeAllUpdateListeners();
                    fadeAnimator = null;
                }
            }
        });
        fadeAnimator.start();
    }

    /**
     * The refresh steps run after the dialog has been created, because onVolumeChanged returns
     * while moreDialog is null and updatePlayMode returns while playModeText is null. The volume
     * slider is set from the play proxy's current volume each time the dialog opens.
     */
    private void showMoreDialog() {
        if (moreDialog == null) {
            createMoreDialog();
        }
        KeyboardUtils.hideSoftInput(getActivity());
        moreDialog.show();
        mPresenter.refreshState();
        refreshMoreDialog();
        updatePlayMode(UserManager.getPlayControl().getPlayMode());
        onVolumeChanged(ServiceMgr.getPlayProxy().getVolume());
    }

    /**
     * Builds a full-width dialog anchored at the bottom around the given content, with a
     * transparent window background and the AnimBottom style; its dialog_close view cancels it.
     * Volume key presses first ask the play proxy to update its volume, and then the key still
     * goes through the default dialog handling.
     */
    public Dialog createBottomDialog(View contentView) {
        final Dialog dialog = new BaseDialog(getActivity()) {
            @Override
            public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        PlayProxy playProxy = ServiceMgr.getPlayProxy();
                        if (playProxy != null) {
                            playProxy.updateVolume();
                        }
                        break;
                }
                return super.onKeyDown(keyCode, event);
            }
        };
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.transparent);
        $(contentView, R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    /**
     * Inflates the more dialog and binds its rows. Dismissing the dialog stops the download
     * spinner, so the endless rotation is not left running while hidden. The download row asks the
     * presenter to download and then dismisses; share and play mode cancel first and then call the
     * presenter. The volume slider's listener comes from the presenter and is attached only when a
     * presenter exists.
     */
    public void createMoreDialog() {
        View moreDialogContentView = View.inflate(getContext(), R.layout.tingshuweb_playing_more_dialog, null);
        moreDialog = createBottomDialog(moreDialogContentView);
        moreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopDownloadAnimation();
            }
        });
        downloadText = $(moreDialogContentView, R.id.playing_download_btn);
        downloadIcon = $(moreDialogContentView, R.id.playing_download_icon_font);
        $(moreDialogContentView, R.id.playing_download_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.download();
                if (moreDialog != null) {
                    moreDialog.dismiss();
                }
            }
        });
        $(moreDialogContentView, R.id.playing_share_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.cancel();
                mPresenter.share();
            }
        });
        playModeText = $(moreDialogContentView, R.id.playing_mode_btn);
        playModeIcon = $(moreDialogContentView, R.id.playing_mode_icon_font);
        $(moreDialogContentView, R.id.playing_mode_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.cancel();
                mPresenter.switchPlayMode();
            }
        });
        volumeSeekBar = $(moreDialogContentView, R.id.Nowplay_VolumnSlide);
        if (mPresenter != null) {
            volumeSeekBar.setOnSeekBarChangeListener(mPresenter.getVolumeSeekBarListener());
        }
    }

    /**
     * Maps a device volume onto the slider range with integer division. With cur 5, a max of 15
     * and a slider max of 100, progress is 500 / 15 = 33. It does nothing before the more dialog
     * exists, and a max of 0 is skipped so there is no division by zero.
     */
    @Override
    public void onVolumeChanged(int cur) {
        if (moreDialog == null) {
            return;
        }
        int max = ServiceMgr.getPlayProxy().getMaxVolume();
        if (volumeSeekBar != null && max != 0) {
            int pro = (cur * volumeSeekBar.getMax()) / max;
            volumeSeekBar.setProgress(pro);
        }
    }

    /**
     * Builds a listener that writes the timing label and icon, applies the current timer state
     * once right away, then registers it with TimingControl under key 2. Chapter timing is checked
     * before time timing, so if both report true the chapter text is shown. removeTiming removes
     * the listener using the same key.
     */
    @Override
    public void initTiming() {
        TimingListener timingListener = new TimingListener() {
            @Override
            public void onTimingCancel() {
                timingText.setText("定时");
                timingIcon.setText(getString(R.string.now_play_page_timing));
            }

            @Override
            public void onTimeTiming(boolean needUpdateUI) {
                // needUpdateUI switches the icon to its active form; the remaining-time text is
                // rewritten on every call.
                if (needUpdateUI) {
                    timingIcon.setText(getString(R.string.now_play_page_has_timing));
                }
                String time = TimingControl.getInstance().getRemainTimeText();
                timingText.setText(time);
            }

            @Override
            public void onChapterTiming(boolean needUpdateUI) {
                if (needUpdateUI) {
                    timingIcon.setText(getString(R.string.now_play_page_has_timing));
                }
                String time = TimingControl.getInstance().getRemainChapterText();
                timingText.setText(time);
            }
        };
        if (TimingControl.getInstance().isChapterTiming()) {
            timingListener.onChapterTiming(true);
        } else if (TimingControl.getInstance().isTimeTiming()) {
            timingListener.onTimeTiming(true);
        } else {
            timingListener.onTimingCancel();
        }
        TimingControl.getInstance().addListener(2, timingListener);
    }

    @Override
    public void removeTiming() {
        TimingControl.getInstance().removeListener(2);
    }

    /**
     * Does nothing until the danmaku panel has been inflated.
     */
    @Override
    public void updateLikeHeart(int curPos, int totalCount) {
        if (likeHeartView != null) likeHeartView.update(curPos, totalCount);
    }

    @Override
    public void showDanmakuEmpty() {
        if (barrageView != null) {
            barrageView.setVisibility(View.INVISIBLE);
        }
        if (danmakuTipView != null) {
            danmakuTipView.showNewTip(R.drawable.list_empty_dark, R.string.now_play_danmaku_empty, -1, -1, -1, -1);
        }
    }

    /**
     * The empty and error states both hide the barrage and show a tip in the same view. Only the
     * error tip gets retry button text, and that button is the one wired to loadDanmaku(true).
     */
    @Override
    public void showDanmakuError(String errorMsg) {
        if (barrageView != null) {
            barrageView.setVisibility(View.INVISIBLE);
        }
        if (danmakuTipView != null) {
            danmakuTipView.showNewTip(R.drawable.list_error_dark, R.string.error_danmaku_net, -1, -1, -1, R.string.error_repeat_btn);
        }
    }

    /**
     * Any visible tip is hidden as soon as an item arrives. The barrage view is started first if
     * it reports that it has not started.
     */
    @Override
    public void addDanmaku(d_2 item) {
        if (danmakuTipView != null) {
            danmakuTipView.hideTip();
        }
        if (barrageView == null) {
            return;
        }
        if (!barrageView.isStarted()) {
            barrageView.start();
        }
        barrageView.addDanmaku(item);
    }

    @Override
    public void setDanmakuPaused(boolean pause) {
        if (barrageView != null) {
            barrageView.setPaused(pause);
        }
    }

    @Override
    public void setDanmakuRunning(boolean running) {
        if (barrageView != null) {
            barrageView.setRunning(running);
        }
    }

    /**
     * Resuming takes the current play position from the play control, as showDanmaku does;
     * stopping just pauses the barrage.
     */
    @Override
    public void syncDanmakuWithPlay(boolean play) {
        if (barrageView != null) {
            if (play) {
                barrageView.resume(UserManager.getPlayControl().getCurrentPos());
            } else {
                barrageView.pause();
            }
        }
    }

    @Override
    public void seekDanmaku() {
        if (barrageView != null) {
            barrageView.seekTo(UserManager.getPlayControl().getCurrentPos());
        }
    }

    /**
     * A sent item is inserted into the barrage, which is made visible first if an empty or error
     * tip had hidden it. The counter goes up only if updateDanmakuCount has already stored a count
     * in the view's tag. For example, a tag of 41 becomes 42 and is shown through
     * updateDanmakuCount for the current chapter.
     */
    @Override
    public void onDanmakuSent(d_2 item) {
        if (barrageView.getVisibility() != View.VISIBLE) {
            showDanmakuView();
        }
        if (barrageView != null) {
            barrageView.insert(item);
        }

        if (danmakuCountView != null) {
            Integer danmakuCount = (Integer) danmakuCountView.getTag();
            if (danmakuCount != null) {
                updateDanmakuCount(UserManager.getPlayControl().getCurrentChapter(), danmakuCount + 1);
            }
        }
    }

    /**
     * Ignores counts for any chapter object other than the current one, compared by reference. The
     * raw count goes into the view tag for onDanmakuSent, and the label is shortened: 0 or less
     * shows no text, 1 to 999 show the number, 1000 to 9999 show 999+, 10000 to 99999 show the 1万+
     * label, and 100000 or more show 10万+. Any count of 1 or more switches the icon to its active
     * form.
     */
    @Override
    public void updateDanmakuCount(ChapterBean chapterId, int danmakuCount) {
        if (chapterId != UserManager.getPlayControl().getCurrentChapter()) {
            return;
        }
        if (danmakuCountView != null) {
            danmakuCountView.setTag(danmakuCount);
            if (danmakuCount < 1) {
                danmakuCountView.setText("");
                danmakuIcon.setText(getString(R.string.now_play_page_danmaku));
            } else if (danmakuCount > 999 && danmakuCount < 10000) {
                danmakuIcon.setText(getString(R.string.now_play_page_has_danmaku));
                danmakuCountView.setText("999+");
            } else if (danmakuCount > 9999 && danmakuCount < 100000) {
                danmakuIcon.setText(getString(R.string.now_play_page_has_danmaku));
                danmakuCountView.setText("1万+");
            } else if (danmakuCount > 99999) {
                danmakuIcon.setText(getString(R.string.now_play_page_has_danmaku));
                danmakuCountView.setText("10万+");
            } else {
                danmakuIcon.setText(getString(R.string.now_play_page_has_danmaku));
                danmakuCountView.setText(danmakuCount + "");
            }
        }
    }

    /**
     * True once the panel is inflated and VISIBLE, including while a fade toward either side is
     * still running.
     */
    @Override
    public boolean isDanmakuShowing() {
        return danmakuLayout != null && danmakuLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showDanmakuView() {
        if (danmakuTipView != null) {
            danmakuTipView.setVisibility(View.INVISIBLE);
        }
        if (barrageView != null) {
            barrageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getDanmakuSize() {
        return barrageView != null ? barrageView.getLiveDanmakuSize() : 0;
    }

    @Override
    public void releaseDanmaku() {
        if (barrageView != null) {
            barrageView.stop(true);
        }
    }

    /**
     * Builds the speed dialog as a vertical list over speedList. The row equal to the play
     * control's current speed gets the check mark and the highlight color; the other rows use
     * translucent white. Tapping a row sets that speed, redraws the list so the mark moves, and
     * closes the dialog. Any exception during this is swallowed and leaves the dialog open.
     */
    public void createMultipleDialog() {
        View multipleDialogContentView = getLayoutInflater().inflate(R.layout.tingshuweb_playing_multiple_dialog, null);
        multipleDialog = createBottomDialog(multipleDialogContentView);
        RecyclerView rv = $(multipleDialogContentView, R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<Float, BaseViewHolder> adapter = new BaseQuickAdapter<Float, BaseViewHolder>(R.layout.tingshuweb_playing_multiple_item, speedList) {
            @Override
            protected void convert(BaseViewHolder holder, Float item) {
                if (item.floatValue() == 1.0f) {
                    holder.setText(R.id.multiple_tv, item + "倍速·正常");
                } else {
                    holder.setText(R.id.multiple_tv, item + "倍速");
                }
                // Selection is recomputed from the play control on every bind, so after a speed
                // change made elsewhere, reopening the dialog still marks the matching row.
                boolean isSelected = UserManager.getPlayControl().getSpeed() == item;
                holder.setVisible(R.id.multiple_line, item.floatValue() != 2.0f);
                holder.setVisible(R.id.multiple_iv, isSelected);
                holder.setTextColor(R.id.multiple_tv, Color.parseColor(isSelected ? "#FA452B" : "#ccffffff"));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                try {
                    Float item = (Float) baseQuickAdapter.getItem(position);
                    if (item != null) {
                        UserManager.getPlayControl().setSpeed(item);
                        baseQuickAdapter.notifyDataSetChanged();
                        multipleDialog.dismiss();
                    }
                } catch (Exception e) {
                    // ignore exception
                }
            }
        });
        rv.setAdapter(adapter);
    }

    /**
     * Runs once the views exist. It attaches the presenter's progress listener, draws the play
     * button, progress and subscribe state from the play control, and then asks the presenter to
     * refresh the rest.
     */
    @Override
    public void initData() {
        super.initData();
        progressSeekBar.setOnSeekBarChangeListener(mPresenter.getProgressSeekBarListener());
        updatePlayButton();
        updateProgress();
        updateSubscribeState();
        mPresenter.refreshState();
    }

    @NonNull
    @Override
    public NowPlayPresenterBase initPresenter() {
        return new NowPlayPresenterImpl();
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }

    /**
     * Acts on the whole page through its root view; before initUI has stored rootView it does
     * nothing.
     */
    @Override
    public void keepScreenOn(boolean isKeep) {
        if (rootView != null) {
            rootView.setKeepScreenOn(isKeep);
        }
    }

    /**
     * Fills the title, artist, cover and ad card from the model's current book and chapter, and
     * returns without changes if either is missing. The cover URL is loaded three times: into the
     * round-cornered cover, as a raw bitmap whose callback sets both backgrounds, and into the ad
     * cover with a smaller radius.
     */
    @Override
    public void updateBookInfo() {
        BookBean book = mIModel.getBook();
        ChapterBean chapter = mIModel.getChapter();
        if (book == null || chapter == null) {
            return;
        }
        titleView.setText(chapter.getName());
        artistView.setText(book.mArtist + getString(R.string.now_play_page_entry_small));
        ImageLoader.getInstance().load(coverView, book.mImgUrl, new ImageConfig.ImageConfigBuilder().roundRadius(16).build());

        ImageLoader.getInstance().load(book.mImgUrl, new ImageLoadCallback() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                applyBlurBackground(bitmap);
                applyPaletteBackground(bitmap);
            }
        });

        adTitleView.setText(book.mTitle);
        ImageLoader.getInstance().load(adCoverView, book.mImgUrl, new ImageConfig.ImageConfigBuilder().roundRadius(6).build());
    }

    /**
     * Makes a same-size copy of the cover, passes it with the argument 20 to NativeBlurProcess.a,
     * and shows the returned bitmap in blurBackground. A null or recycled source is skipped.
     */
    private void applyBlurBackground(Bitmap sourceBitmap) {
        // 应用高斯模糊
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            Bitmap copyBitmap = Bitmap.createScaledBitmap(
                    sourceBitmap,
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    false
            );
            Bitmap blurredBitmap = NativeBlurProcess.a(copyBitmap, 20);
            // createScaledBitmap can return the source object itself when nothing changes. This
            // check recycles only a separate copy and never the bitmap the image loader delivered.
            if (copyBitmap != sourceBitmap) {
                copyBitmap.recycle();
            }
            blurBackground.setImageBitmap(blurredBitmap);
        }
    }

    /**
     * Palette generation runs asynchronously. The callback picks the muted swatch, or else the
     * vibrant one, or else the first non-null entry of getSwatches(). That color goes through
     * ColorUtil.toBackgroundColor before it is applied. If no swatch is found, the previous
     * background stays.
     */
    private void applyPaletteBackground(Bitmap sourceBitmap) {
        // 应用 Palette
        Palette.from(sourceBitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Palette.Swatch selectedSwatch = null;

                Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                if (mutedSwatch != null) {
                    selectedSwatch = mutedSwatch;
                } else {
                    // 如果没有柔和 Swatch，可以选择其他类型的 swatch
                    Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                    if (vibrantSwatch != null) {
                        selectedSwatch = vibrantSwatch;
                    } else {
                        // 如果连 vibrant swatch 也没有，获取第一个有效的 swatch
                        for (Palette.Swatch swatch : palette.getSwatches()) {
                            if (swatch != null) {
                                selectedSwatch = swatch;
                                break;
                            }
                        }
                    }
                }
                if (selectedSwatch != null) {
                    int rgb = selectedSwatch.getRgb();
                    paletteBackground.setBackgroundColor(ColorUtil.toBackgroundColor(rgb));
                }
            }
        });
    }

    /**
     * Reads the book from the play control, not from the model used by updateBookInfo, and leaves
     * the label unchanged when there is no current book.
     */
    @Override
    public void updateSubscribeState() {
        BookBean book = UserManager.getPlayControl().getCurrentBook();
        if (book != null) {
            if (SubscribeManager.getInstance().isSubscribed(book.mBookId)) {
                subscribeView.setText(getString(R.string.now_play_page_has_subscribe));
            } else {
                subscribeView.setText(getString(R.string.now_play_page_subscribe));
            }
        }
    }

    /**
     * Maps a download state and the chapter's pay state onto the icon, its color and the label.
     * Pause, preparing, waiting and downloading count as in progress and start the spinner; every
     * other state stops it. Completed and failed get their own label. Only for the remaining
     * states does the pay state choose the icon: VIP and paid chapters get their own icons,
     * disabled ones are dimmed, and a null chapter keeps the default. Returns early until the more
     * dialog has created downloadText.
     */
    @Override
    public void updateDownloadState(DownloadState state, ChapterBean chapter) {
        if (downloadText == null) {
            return;
        }
        int colorRes = R.color.white;
        String textRes = "下载";
        PayState payType = null == chapter ? null : chapter.getPayState();
        int idRes = R.string.now_play_page_dialog_down_icon;
        if (state == DownloadState.PAUSE || state == DownloadState.PREPARING
                || state == DownloadState.WAITING || state == DownloadState.DOWNLODING) {
            idRes = R.string.now_play_page_dialog_downloading_icon;
            textRes = "下载中";
            startDownloadAnimation();
        } else {
            stopDownloadAnimation();
            if (state == DownloadState.COMPLETED) {
                idRes = R.string.now_play_page_dialog_down_complete_icon;
                textRes = "已下载";
            } else if (state == DownloadState.FAILED) {
                textRes = "下载错误";
            } else {
                if (PayState.NORMAL == payType) {
                    textRes = "下载";
                } else if (PayState.VIP == payType) {
                    idRes = R.string.now_play_page_dialog_down_vip_icon;
                    textRes = "下载";
                } else if (PayState.MONEY == payType) {
                    idRes = R.string.now_play_page_dialog_down_buy_icon;
                    textRes = "下载";
                } else if (PayState.DISABLE == payType) {
                    colorRes = R.color.white40;
                    textRes = "下载";
                }
            }
        }
        downloadIcon.setTextColor(App.getInstance().getResources().getColor(colorRes));
        downloadIcon.setText(idRes);
        downloadText.setText(textRes);
    }

    /**
     * Builds the spinner once: one full turn every 500 ms, linear, repeating without end. The end
     * listener sets the icon back to 0 degrees, so stopping it does not leave the icon tilted. A
     * spinner that is already running is not restarted, so repeated state updates keep one
     * continuous rotation.
     */
    private void startDownloadAnimation() {
        if (downloadIcon == null) {
            return;
        }
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(
                    downloadIcon,
                    View.ROTATION,
                    0f, 360f
            );
            rotateAnimator.setDuration(500);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);

            rotateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (downloadIcon != null) {
                        downloadIcon.setRotation(0f);
                    }
                }
            });
        }
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    /**
     * Stopping through end() fires the listener that resets the rotation. Before the spinner is
     * first built there is nothing to stop.
     */
    private void stopDownloadAnimation() {
        if (rotateAnimator == null) {
            return;
        }
        rotateAnimator.end();
    }

    /**
     * With no chapter in the model, any running switch animation is ended and the play icon is
     * shown. Otherwise the icon follows the play control's status: the pause icon while PLAYING,
     * the play icon for every other status.
     */
    @Override
    public void updatePlayButton() {
        if (mIModel.getChapter() == null) {
            cancelPlayAnimation();
            playButton.setText(getString(R.string.now_play_page_play_icon));
            return;
        }
        if (UserManager.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
            playButton.setText(getString(R.string.now_play_page_pause_icon));
        } else {
            playButton.setText(getString(R.string.now_play_page_play_icon));
        }
    }

    /**
     * Formats position and duration as minutes:seconds and sets the seek bar on a 0 to 1000 scale.
     * For example, a position of 30000 and a duration of 125000 give 00:30/02:05 and a progress of
     * 240; the buffered position gives the secondary progress the same way. Minutes do not wrap,
     * so 3725000 shows as 62:05. A duration of 0 resets both bars without dividing and leaves the
     * time text as it was.
     */
    @Override
    public void updateProgress() {
        final int duration = UserManager.getPlayControl().getDuration();
        final int currentPosition = UserManager.getPlayControl().getCurrentPos();
        final int curSecond = currentPosition / 1000 % 60;
        final int curMinute = currentPosition / 60000;
        final int totalSecond = duration / 1000 % 60;
        final int totalMinute = duration / 60000;
        String curTime = String.format(Locale.getDefault(), "%02d:%02d", curMinute, curSecond);
        String totalTime = String.format(Locale.getDefault(), "%02d:%02d", totalMinute, totalSecond);
        if (duration != 0) {
            int bufferPosition = UserManager.getPlayControl().getBufferedPos();
            final int progress = (int) (currentPosition * 1.0 / duration * 1000);
            final int secondaryProgress = (int) (bufferPosition * 1.0 / duration * 1000);
            // The time text and progress are written only while the bar is visible; the
            // zero-duration branch below resets the bar whether it is visible or not.
            if (progressSeekBar.getVisibility() == View.VISIBLE) {
                progressSeekBar.setTimeText(curTime + "/" + totalTime);
                progressSeekBar.setProgress(progress);
                progressSeekBar.setSecondaryProgress(secondaryProgress);
            }
        } else {
            progressSeekBar.setProgress(0);
            progressSeekBar.setSecondaryProgress(0);
        }
    }

    /**
     * Switches between the play button and the loading view through ViewAnimHelper. Any earlier
     * switch that is still running is ended first, so it reaches its end state before the new one
     * starts. Repeated calls with an unchanged value return at once.
     */
    @Override
    public void setPlaying(boolean isPlay) {
        if (playing == isPlay) {
            return;
        }
        playing = isPlay;
        if (playing) {
            cancelPlayAnimation();
            playAnimator = ViewAnimHelper.switchView(loadingView, playButton, false);
        } else {
            cancelPlayAnimation();
            playAnimator = ViewAnimHelper.switchView(playButton, loadingView, true);
        }
    }

    private void cancelPlayAnimation() {
        if (playAnimator != null && playAnimator.isRunning()) {
            playAnimator.end();
        }
    }

    /**
     * Only the subtitle is applied here: an empty or null subtitle hides the line, and anything
     * else is shown in it.
     */
    @Override
    public void showAd(String subTitle, String imageUrl, JSONObject clicks, JSONObject monitorUrl) {
        if (adSubTitleView != null) {
            if (TextUtils.isEmpty(subTitle)) {
                adSubTitleView.setVisibility(View.GONE);
            } else {
                adSubTitleView.setVisibility(View.VISIBLE);
                adSubTitleView.setText(subTitle);
            }
        }
    }

    @Override
    public void updateTime(long dt) {
    }

    /**
     * Shows the time the user is dragging to, without seeking. percent uses the same 0 to 1000
     * scale as updateProgress, so 500 with a duration of 120000 gives 60000 and the text
     * 01:00/02:00. Nothing happens once the fragment is no longer alive.
     */
    @Override
    public void onSeekProgress(int percent) {
        if (!isFragmentAlive()) {
            return;
        }

        int duration = UserManager.getPlayControl().getDuration();
        int progress = (int) (percent * 1.0 / 1000 * duration);
        int curSecond = progress / 1000 % 60;
        int curMinute = progress / 60000;
        int totalSecond = duration / 1000 % 60;
        int totalMinute = duration / 60000;
        String curTime = String.format(Locale.getDefault(), "%02d:%02d", curMinute, curSecond);
        String totalTime = String.format(Locale.getDefault(), "%02d:%02d", totalMinute, totalSecond);

        progressSeekBar.setTimeText(curTime + "/" + totalTime);
    }

    @Override
    public void refreshMoreDialog() {

    }

    @Override
    public void updateDownloadService(boolean isDownloadService) {

    }

    /**
     * Maps the play-control mode number to a label and an icon. Modes 0, 1, 2 and 3 each get their
     * own label; 0 and 2 also get their own icon, while 1, 3 and any other value keep the order
     * icon. Unknown values also keep the order label. Returns early until the more dialog has been
     * built.
     */
    @Override
    public void updatePlayMode(int mode) {
        if (playModeText == null) {
            return;
        }
        String modeContent = "顺序播放";
        int idRes = R.string.now_play_page_dialog_play_mode_order;
        switch (mode) {
            case 0:
                modeContent = "单曲循环";
                idRes = R.string.now_play_page_dialog_play_mode_single;
                break;
            case 1:
                modeContent = "顺序播放";
                break;
            case 2:
                modeContent = "循环播放";
                idRes = R.string.now_play_page_dialog_play_mode_loop;
                break;
            case 3:
                modeContent = "随机播放";
                break;
            default:
                break;
        }
        playModeIcon.setText(idRes);
        playModeText.setText(modeContent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tingshuweb_playing_fragment;
    }

    /**
     * At speed 1 the label is generic; otherwise it shows the value with a suffix, so 1.25 becomes
     * 1.25倍. The icon has a string for each of the six speeds in speedList, compared exactly, and
     * any other value leaves the icon as it was. Returns early until setupBottomControls has bound
     * the views.
     */
    @Override
    public void updateSpeed() {
        if (speedText == null || speedIcon == null) {
            return;
        }
        float speed = UserManager.getPlayControl().getSpeed();
        if (speed == 1) {
            speedText.setText("倍速");
        } else {
            speedText.setText(String.valueOf(speed + "倍"));
        }
        if (speed == 0.5f) {
            speedIcon.setText(getString(R.string.now_play_page_times_0_5));
        } else if (speed == 0.75f) {
            speedIcon.setText(getString(R.string.now_play_page_times_0_7_5));
        } else if (speed == 1f) {
            speedIcon.setText(getString(R.string.now_play_page_times_1_0));
        } else if (speed == 1.25f) {
            speedIcon.setText(getString(R.string.now_play_page_times_1_2_5));
        } else if (speed == 1.5f) {
            speedIcon.setText(getString(R.string.now_play_page_times_1_5));
        } else if (speed == 2f) {
            speedIcon.setText(getString(R.string.now_play_page_times_2_0));
        }
    }
}
