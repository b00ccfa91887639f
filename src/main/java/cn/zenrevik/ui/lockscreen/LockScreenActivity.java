/*
 * Shows playback controls over the lock screen. The window is asked to appear above the keyguard
 * and turn the screen on, and the play, previous and next buttons drive the shared play
 * controller. onCreate attaches observers keyed by the current content type, so playback events
 * refresh the play button and song line; for music, the lyrics observer also supplies background
 * pictures. The screen closes itself on back, when the user leaves it, on app exit, on an unlock
 * broadcast, or once a secure keyguard is unlocked. onDestroy undoes each registration onCreate
 * makes, and the static IS_SHOWING flag is true between those two calls.
 */
package cn.zenrevik.ui.lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.IContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.swipeback.app.SwipeBackActivity;
import cn.zenrevik.base.utils.ActivityTracker;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.AppState;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.core.observers.LockScreenObserver;
import cn.zenrevik.core.observers.LyricsObserver;
import cn.zenrevik.core.observers.adapter.AppObserver;
import cn.zenrevik.core.observers.adapter.PlayControlObserver;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.player.App;
import cn.zenrevik.service.PlayDelegate.ErrorCode;
import cn.zenrevik.service.PlayDelegate.PlayContent;
import cn.zenrevik.service.PlayProxy.Status;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import framework.base.utils.config.FeatureKey;
import framework.base.utils.config.FeatureSwitch;
import lib.core.base.log.ErrorReporter;
import app.core.base.log.LogType;
import app.core.base.log.Logger;
import app.core.mod.manager.UserManager;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.base.service.lyrics.LyricLine;
import app.base.service.lyrics.LyricsData.LyricItem;
import app.base.service.lyrics.LyricsData.SearchResult;
import app.base.service.notification.NotificationHelper;
import app.base.ui.util.favorite.DownloadManager;

import java.util.List;

public final class LockScreenActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String LOG_TAG = "LockScreenActivity";
    private ImageView playButton = null;
    private ImageView prevButton = null;
    private ImageView nextButton = null;
    private ImageView backgroundView = null;
    private ImageView arrowView = null;
    private TextView songInfoView = null;
    private AnimationDrawable arrowAnimation = null;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private PlayControl playController = null;
    private PlayContent attachedContentType = null;
    private boolean bigPictureEnabled = false;
    /**
     * Set in onCreate and cleared in onDestroy, so the flag reads true while an instance sits
     * between those two calls.
     */
    public static boolean IS_SHOWING = false;
    /**
     * Message code that the handler below answers by finishing the activity without a transition
     * animation.
     */
    public static int MSG_FINISH = 1;
    /**
     * ARGB color whose alpha 0x7f is about half opacity over black, so applying it as the
     * background's color filter darkens any shown image by roughly half.
     */
    private static final int DIM_COLOR = 0x7f000000;
    private KeyguardManager keyguardManager;  
    /**
     * Closes the screen once the user unlocks a secure keyguard; with no secure lock it stays open
     * after ACTION_USER_PRESENT. The SDK check is needed because isKeyguardSecure exists only from
     * API 16.
     */
    private BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {  
                if (Build.VERSION.SDK_INT >= 16) {  
                    if (keyguardManager.isKeyguardSecure()) {
                        Logger.debug(LOG_TAG, "--------------------KeyguardSecure---------------------!");
                        finish();
                    }  
                }  
            }  
        }  
    };

    private void setDefaultBackground() {
        backgroundView.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.lock_bk));
    }

    /**
     * Posted 300 ms after each resume and removed in onPause. It starts the arrow hint animation
     * and refreshes the song line once the screen is visible.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            if (arrowAnimation != null) {
                arrowAnimation.start();
            }
            updateSongInfo();
        }
    };
    private AppObserver appObserver = new AppObserver() {
        @Override
        public void IAppObserver_PrepareExitApp() {
            LockScreenActivity.this.finish();
        }
    };
    /**
     * Only the background-picture callback does anything. The SUCCESS and BEGIN states both
     * replace the background, and other states leave it unchanged.
     */
    private LyricsObserver lyricObserver = new LyricsObserver() {
        @Override
        public void ILyricObserver_BackgroundPic(LyricItem s, Bitmap bitmap, boolean isFromWeb) {
            if (LyricItem.SUCCESS == s || LyricItem.BEGIN == s) {
                LockScreenActivity.this.setBackgroundBitmap(bitmap);
            }
        }

        public void ILyricObserver_Lyrics(LyricItem s, LyricLine l1, LyricLine l2, boolean isFromWeb) {
        }

        public void ILyricObserver_HeadPic(LyricItem s, Bitmap bitmap) {
        }

        public void ILyricObserver_SearchList(LyricItem s, List<SearchResult> list) {
        }

        public void ILyricObserver_ArtistPicList(LyricItem s, List<String> urlList) {
        }

        public void ILyricObserver_AutoDownloadNotify(int hasDown, int all) {
        }

        public void ILyricObserver_AutoDownloadFinished(Music music) {
        }
    };

    private void favoriteCurrentSong() {
        Music music = UserManager.getPlayControl().getNowPlayingMusic();
        if (music != null) {
            DownloadManager.markFavorite(music);
        }
    }

    private void toggleFavorite() {
        DownloadManager.favorite(UserManager.getPlayControl().getNowPlayingMusic(), new DownloadManager.FavoriteCallback() {
            @Override
            public void onUnfavorited(int result) {
                if (1 == result) {
                    favoriteCurrentSong();
                } else {
                    ToastUtils.show("取消喜欢失败");
                }
            }

            @Override
            public void onFavorited(int result) {
                Log.d("", ">>onFavoritedEvent");
                ErrorReporter.logEvent(LogType.StatsKeys.FAVORITESONG.toString(), "FAVORITETYPE:FAVORITE");
                if (-1 == result) {
                    ToastUtils.show("喜欢失败");
                } else if (-2 == result) {
                    ToastUtils.show("喜欢失败，列表已达到上限");
                } else {
                    favoriteCurrentSong();
                }
            }

        }, true);
    }

    /**
     * Status changes refresh the play-button icon. A new track instead refreshes the song line and
     * resets the background to the default until a lyrics picture arrives.
     */
    private PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_PlayFailed(ErrorCode err) {
            updatePlayButton();
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean isPlayingSong) {
            updatePlayButton();
        }

        @Override
        public void IPlayControlObserver_Play() {
            updateSongInfo();
            setBackgroundBitmap(null);
        }

        @Override
        public void IPlayControlObserver_RealPlay() {
            updatePlayButton();

        }

        @Override
        public void IPlayControlObserver_Pause() {
            updatePlayButton();
        }

        @Override
        public void IPlayControlObserver_Continue() {
            updatePlayButton();
        }
    };

    /**
     * The flag lets register and unregister be called more than once without effect. Because this
     * is a non-static inner class, each subclass needs an enclosing activity instance.
     */
    public abstract class ReceiverRegistration {
        boolean registered = false;
        public abstract void register();
        public abstract void unregister();
    }

    ReceiverRegistration  unlockRegistration = new UnlockReceiverRegistration(this);

    public final static String ACTION_UNLOCK = "cn.zenrevik.tingshu.lite.intent.action.unlock";
    /**
     * Finishes the screen on the unlock action. It is registered through unlockRegistration on the
     * application context, not on the activity itself.
     */
    BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UserManager.getPlayControl().getStatus();
            try {
                if (ACTION_UNLOCK.equals(action)) {
                    finish();
                }
            } catch (Exception e) {
            }
        }
    };

    private boolean isMusicContent() {
        return UserManager.getPlayControl().getContentType() == PlayContent.MUSIC;
    }

    private void switchPlayMode() {
        int playMode = UserManager.getPlayControl().getPlayMode();
        playMode = (playMode + 1) % 4;
        UserManager.getPlayControl().setPlayMode(playMode);
    }

    private void playNext() {
        if (playController == null)
            return;
        playController.playNext();
    }

    /**
     * Both paused and stopped resume playback, playing pauses, and any other status is ignored.
     */
    private void togglePlayPause() {
        if (playController == null)
            return;
        Status status = playController.getStatus();
        if (Status.PAUSE == status || Status.STOP == status) {
            playController.continuePlay();
        } else if (Status.PLAYING == status) {
            playController.pause("ZT");
        }
    }

    private void playPrevious() {
        if (playController == null)
            return;
        playController.playPrev();
    }

    /**
     * The status is read on the calling thread, and only the icon change goes through
     * runOnUiThread. That call runs the update at once when already on the UI thread and posts it
     * otherwise.
     */
    private void updatePlayButton() {
        if (playController == null)
            return;
        final Status status = playController.getStatus();
        if (status == null)
            return;
        final boolean isPlaying = (status == Status.PLAYING);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPlaying) {
                        playButton.setImageResource(R.drawable.player_btn_pause_selector);
                    } else {
                        playButton.setImageResource(R.drawable.player_btn_play_selector);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Joins name and description with an em dash, so "Song " and " Singer" become "Song—Singer". A
     * null controller, content, name or description leaves the previous text in place.
     */
    private void updateSongInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playController == null)
                    return;
                IContent content = playController.getCurrentContent();
                if (content == null)
                    return;
                String desc = content.getDescription();
                String name = content.getName();
                if (desc == null || name == null)
                    return;

                try {
                    songInfoView.setText(name.trim() + "\u2014" + desc.trim());
                } catch (Throwable e) {
                }
            }
        });
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.play_play:
            togglePlayPause();
            break;
        case R.id.play_nxt:
            playNext();
            break;
        case R.id.play_pre:
            playPrevious();
            break;
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IS_SHOWING = true;
        Logger.debug("xsp", "name" + LogType.StatsKeys.LOCKSCREEN.toString());
        ErrorReporter.logEvent(LogType.StatsKeys.LOCKSCREEN.toString(), null);
        // These flags let the window appear over the keyguard and wake the screen. Translucent
        // status is available only from API 19.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 19)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        
        // If the layout fails to inflate, the method returns before any observer or receiver is
        // registered. attachedContentType then stays null, which onDestroy checks for.
        try {
            setContentView(R.layout.lock_screen);
        } catch (Throwable e) {
            Logger.error(LOG_TAG, e);
            return;
        }

        playButton = (ImageView) findViewById(R.id.play_play);
        playButton.setOnClickListener(this);
        prevButton = (ImageView) findViewById(R.id.play_pre);
        prevButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.play_nxt);
        nextButton.setOnClickListener(this);
        songInfoView = (TextView) findViewById(R.id.song_artist);
        songInfoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        backgroundView = (ImageView) findViewById(R.id.lockscreen_bg);
        backgroundView.setColorFilter(DIM_COLOR);
        
        arrowView = (ImageView) findViewById(R.id.getup_arrow);
       
        try {
            // A missing drawable or one that is not an animation leaves arrowAnimation null, and
            // every start and stop call checks for that.
            arrowAnimation = (AnimationDrawable) getResources().getDrawable(R.anim.slider_tip_anim);
            arrowView.setImageDrawable(arrowAnimation);
        } catch (Throwable e) {

        }
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_APP, appObserver);
        // The observer key depends on the content type, which is recorded so that onDestroy
        // detaches from the same keys. Types other than MUSIC, KSING and TINGSHU register no play
        // observer.
        attachedContentType = UserManager.getPlayControl().getContentType();
        if (attachedContentType == PlayContent.MUSIC) {
            ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_PLAYCONTROL, playControlObserver);
            ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_LYRICS, lyricObserver);
        } else {
            switch (attachedContentType) {
                case KSING:
                    ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_KSINGCONTROL, playControlObserver);
                    break;
                case TINGSHU:
                    ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_TINGSHUCONTROL, playControlObserver);
                    break;
            }
        }
        // Stored for the button handlers, each of which does nothing while this is null.
        playController = UserManager.getPlayControl();
        unlockRegistration.register();
        updatePlayButton();
        updateSongInfo();

        // The stored config value wins, with the feature switch as its default. When the value is
        // off or the content is not music, the fixed background is shown from the start.
        bigPictureEnabled = ConfigStore.getBoolean("", "artist_big_picture_enable",
                FeatureSwitch.isEnabled(FeatureKey.ARTIST_PICTURE));
        if (!bigPictureEnabled || !isMusicContent())
            setDefaultBackground();
        
        AppState.inForeground = true;

        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_LOCKSCREEN,
                new ObserverManager.ObserverCallback<LockScreenObserver>() {

                    @Override
                    public void call() {
                        ob.onLockScreenCreated();
                    }
                });
        
        // Must be assigned before the receiver is registered, because onReceive calls
        // isKeyguardSecure on it.
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            registerReceiver(userPresentReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onDestroy() {
        try {
            // An IllegalArgumentException means the receiver was never registered, for example
            // after an early return in onCreate, so it is ignored.
            unregisterReceiver(userPresentReceiver);
        } catch (IllegalArgumentException e) {
        }
        userPresentReceiver = null;
        
        super.onDestroy();
        IS_SHOWING = false;
        AppState.inForeground = false;
        AppInfo.updateActivityState();
        unlockRegistration.unregister();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_APP, appObserver);
        // The type recorded in onCreate picks the keys to detach, not the current type. A null
        // type means onCreate returned before attaching anything.
        if (attachedContentType == PlayContent.MUSIC) {
            ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_PLAYCONTROL, playControlObserver);
            ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_LYRICS, lyricObserver);
        } else if (attachedContentType != null) {
            switch (attachedContentType) {
                case KSING:
                    ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_KSINGCONTROL, playControlObserver);
                    break;
                case TINGSHU:
                    ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_TINGSHUCONTROL, playControlObserver);
                    break;
            }
        }
        // Pairs with the registration made in the handler when MSG_FINISH arrives.
        NotificationHelper.unregister(getApplicationContext());
        try {
            backgroundView.setImageDrawable(null);
        } catch (Throwable e) {
        }
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_LOCKSCREEN,
                new ObserverManager.ObserverCallback<LockScreenObserver>() {

                    @Override
                    public void call() {
                        ob.onLockScreenDestroyed();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the lock screen and consumes the key instead of passing it on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void onLowMemory() {
        // Marks low memory globally and notifies app observers before asking for a garbage
        // collection.
        AppState.isLowMemory = true;
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_APP,
                new ObserverManager.ObserverCallback<IAppObserver>() {

                    @Override
                    public void call() {
                        ob.IAppObserver_OnLowMemory();
                    }

                });
        super.onLowMemory();
        System.gc();
    }

    protected void onPause() {
        if (arrowAnimation != null) {
            arrowAnimation.stop();
        }
        // The refresh runnable is removed here so it cannot fire after the screen is hidden;
        // onResume posts it again.
        handler.removeCallbacks(refreshRunnable);
        super.onPause();
        // Kept under the same condition as the resumeFromLockScreen call in onResume, so the two
        // calls stay paired.
        if (bigPictureEnabled && isMusicContent()) {
            UserManager.getPlayControl().pauseForLockScreen();
        }
        ActivityTracker.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        handler.postDelayed(refreshRunnable, 300);
        if (bigPictureEnabled && isMusicContent()) {
            UserManager.getPlayControl().resumeFromLockScreen();
        }
        ActivityTracker.onResume(this);
        UserManager.getDataManager().refresh();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Pressing Home or a similar user action closes the screen instead of leaving it in the
        // back stack.
        finish();
    }

    /**
     * On MSG_FINISH it registers the notification helper with an empty callback, then finishes
     * with no exit animation. onDestroy unregisters the helper again.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (MSG_FINISH == msg.what) {
                NotificationHelper.register(getApplicationContext());
                NotificationHelper.setCallback(new NotificationHelper.Callback() {
                    @Override
                    public void onNotificationAction() {

                    }
                });
                finish();
                overridePendingTransition(0, 0);
            }
        }
    };

    public void setBackgroundBitmap(final Bitmap bitmap) {
        // Pictures are ignored for non-music content, keeping the default background there. A null
        // bitmap restores the default image, and any other bitmap fills the view cropped to its
        // center.
        if (!isMusicContent())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bitmap == null) {
                        setDefaultBackground();
                        return;
                    }
                    if (bitmap != null) {
                        backgroundView.setImageBitmap(bitmap);
                        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event collector sees each touch twice: once before dispatch, and once after with
        // whether it was consumed.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean isConsume = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, isConsume, false);
        return isConsume;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
