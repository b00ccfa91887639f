/*
 * Turns headset plug, Bluetooth connection, audio-becoming-noisy, media-button and a custom
 * music-control broadcast into playback commands on UserManager.getPlayControl(). The plug state
 * is kept in DisplayUtils.headsetPlugged, and onReceive compares each new reading against it so
 * that only a change calls onHeadsetPlugged or pauseOnHeadsetUnplug. Media-button events go to
 * handleKeyEvent. Single-purpose keys map straight to a command there. For a wired headset's
 * play/pause or hook key, short presses are counted in static fields and settled after a delay
 * into toggle, next or previous. In ksing mode handleKsingKey runs the same counting but only
 * logs, and the static enable/disable methods register or unregister this class as the
 * media-button receiver by reflection on AudioManager.
 */
package cn.zenrevik.mod.playcontrol;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.lang.reflect.Method;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.ProcessUtil;
import cn.zenrevik.core.observers.BluetoothStateObserver;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.ui.utils.KeyboardUtils;

import app.shared.base.log.ActionReporter;
import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.message.observer.ObserverManager.ObserverCallback;
import app.core.message.observer.ObserverManager.Task;
import app.core.mod.manager.UserManager;
import app.shared.data.list.ListTypeUtils;
import app.shared.ksing.state.LoginChecker;

/**
 * The only instance state is telephonyManager and wiredHeadsetOn. The click-tracking and
 * plug-debounce fields are static, so they persist from one broadcast to the next and are shared
 * with the delayed tasks that read clickCount.
 */
public class HeadsetControlReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "HeadsetControlReceiver";

    /**
     * Wait before a pending click sequence is evaluated. onHeadsetPlugged reuses the same delay
     * before it registers the media-button receiver again.
     */
    private static final int CLICK_DELAY_MS = 900;
    /**
     * A press whose down-to-up time is at most 250 ms counts as a short click. A longer hold
     * clears the count and acts at once instead.
     */
    private static final int CLICK_WINDOW_MS = 250;
    /**
     * If more than 800 ms have passed since the previous short click, the count restarts at zero
     * before this click is added.
     */
    private static final int CLICK_RESET_MS = 800;

    private TelephonyManager telephonyManager = null;

    /**
     * Refreshed from AudioManager in onReceive just before each media-button event is handled.
     * Click counting is used only while it is true.
     */
    private boolean wiredHeadsetOn;
    /**
     * Holds the key code of the latest event seen by handleKeyEvent, in ksing mode as well.
     */
    static int lastKeyCode = -1;
    
    /**
     * Event time of the first ACTION_DOWN not yet matched by an ACTION_UP. Because keyDownPending
     * is set, repeated DOWN events while the key is held do not move it.
     */
    private static long lastKeyDownTime = 0;
    private static long lastClickTime = 0;
    /**
     * Counts short clicks in the current sequence. It is reset to zero by the evaluation task, by
     * a long press, or by a gap longer than CLICK_RESET_MS.
     */
    private static int clickCount = 0;
    /**
     * Set on ACTION_DOWN and cleared on the matching ACTION_UP. An UP that arrives with no pending
     * DOWN is ignored.
     */
    private static boolean keyDownPending = false;

    /**
     * Time from System.currentTimeMillis of the last plug or noisy broadcast that was accepted; 0
     * means none has been seen yet.
     */
    private static long lastPlugTime = 0;
    private static final int PLUG_DEBOUNCE_MS = 500;

    /**
     * When false, isTingshuProcessActive checks whether the named process is running before key
     * commands are allowed. It becomes true again on its own once that process is gone.
     */
    public static boolean headsetControlEnabled = true;

    /**
     * Raw key codes matched in handleKeyEvent. 126 resumes through playMusic and 127 pauses
     * through pausePlayback.
     */
    private static final int KEY_MEDIA_PLAY = 126;
    private static final int KEY_MEDIA_PAUSE = 127;

    /**
     * Callers must set wiredHeadsetOn first, as onReceive does. In ksing mode all handling goes to
     * handleKsingKey. Otherwise stop, next, previous, pause and play act only on ACTION_UP, and
     * only when isTingshuProcessActive returns false.
     */
    private synchronized void handleKeyEvent(KeyEvent event) {
        Assertions.assertMainThread();

        int keyCode = event.getKeyCode();
        int action = event.getAction();

        Logger.info(LOG_TAG, "onKey: " + keyCode + ", action: " + (action == KeyEvent.ACTION_DOWN ? "Down" : "Up"));

        long eventTime = event.getEventTime();
        lastKeyCode = keyCode;

        if (LoginChecker.isKsingMode()) {
            handleKsingKey(action, keyCode, eventTime);
            return;
        }

        switch (keyCode) {
        case KeyEvent.KEYCODE_MEDIA_STOP:
            if (action == KeyEvent.ACTION_UP && !isTingshuProcessActive()) {
                stopPlayback();
            }
            break;

        case KeyEvent.KEYCODE_MEDIA_NEXT:
            if (action == KeyEvent.ACTION_UP && !isTingshuProcessActive()) {
                playNextMusic();
            }
            break;

        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            if (action == KeyEvent.ACTION_UP && !isTingshuProcessActive()) {
                playPreviousMusic();
            }
            break;

        case KEY_MEDIA_PAUSE:
            if (action == KeyEvent.ACTION_UP && !isTingshuProcessActive()) {
                pausePlayback();
            }
            break;

        case KEY_MEDIA_PLAY:
            if (action == KeyEvent.ACTION_UP && !isTingshuProcessActive()) {
                playMusic();
            }
            break;

        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        case KeyEvent.KEYCODE_HEADSETHOOK:
            // Only a wired headset gets multi-click handling. The action is chosen on release,
            // from how long the key was held and how many short clicks came before.
            if (wiredHeadsetOn) {
                if (!isTingshuProcessActive()) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        if (!keyDownPending) {
                            lastKeyDownTime = eventTime;
                            keyDownPending = true;
                        }
                    } else if (action == KeyEvent.ACTION_UP) {
                        if (keyDownPending) {
                            keyDownPending = false;
                            long duration = eventTime - lastKeyDownTime;

                            if (duration <= CLICK_WINDOW_MS) {
                                long timeSinceLastClick = eventTime - lastClickTime;
                                if (timeSinceLastClick > CLICK_RESET_MS) {
                                    clickCount = 0;
                                }

                                clickCount++;
                                lastClickTime = eventTime;

                                // The first short press schedules evaluation of the whole click sequence
                                if (clickCount == 1) {
                                    ObserverManager.getInstance().post(CLICK_DELAY_MS, new Task() {
                                        
                                        @Override
                                        public void call() {
                                            // Reads clickCount as it stands 900 ms after the first
                                            // click. For example, short clicks released at 0, 300
                                            // and 600 ms give 3, so the previous track plays; 2
                                            // plays the next track and 1 toggles. 0, left by a
                                            // long press in the meantime, does nothing.
                                            if (clickCount > 2) {
                                                Logger.info(LOG_TAG, "three click");
                                                playPreviousMusic();
                                            } else if (clickCount == 2) {
                                                Logger.info(LOG_TAG, "double click");
                                                playNextMusic();
                                            } else if (clickCount == 1) {
                                                Logger.info(LOG_TAG, "common click");
                                                togglePlayPause();
                                            }
                                            clickCount = 0;
                                        }
                                    });
                                }
                            } else {
                                // A long press clears any sequence in progress, so a task already
                                // posted then finds 0 and does nothing. The press toggles right
                                // away.
                                clickCount = 0;
                                lastClickTime = eventTime;
                                togglePlayPause();
                            }
                        }
                    }
                }
            } else {
                // Without a wired headset, each ACTION_DOWN toggles once. There is no click
                // counting and no isTingshuProcessActive check.
                if (action == KeyEvent.ACTION_DOWN) {
                    togglePlayPause();
                }
            }
            break;
        }
    }

    /**
     * Returns true only while headsetControlEnabled is false and the named process is running. If
     * the process is not running, it sets the flag back to true, so later calls skip the process
     * lookup.
     */
    private boolean isTingshuProcessActive() {
        if (!headsetControlEnabled) {
            String processName = "cn.zenrevik.tingshu.lite:show";
            if (ProcessUtil.isProcessRunning(processName)) {
                return true;
            }
            headsetControlEnabled = true;
        }
        return false;
    }

    /**
     * Does nothing while the play-limit manager reports a limit. playMusic and playPreviousMusic
     * follow the same rule.
     */
    private void playNextMusic() {
        if (!UserManager.getPlayLimitMgr().isLimited()) {
            UserManager.getPlayControl().playNext();
        }
    }

    /**
     * Calls setNoRecoverPause on the play proxy before pausing, which togglePlayPause does not. It
     * also reports the pause with the HEADSET_USER source.
     */
    private void pausePlayback() {
        ServiceMgr.getPlayProxy().setNoRecoverPause();
        ActionReporter.report(new ActionReporter.ActionEvent("PAUSE", "HEADSET_USER"));
        UserManager.getPlayControl().pause(PlayPauseReason.REASON_ZT);
    }

    private void playMusic() {
        if (!UserManager.getPlayLimitMgr().isLimited()) {
            UserManager.getPlayControl().continuePlay();
        }
    }

    /**
     * Pauses only when the status is exactly PLAYING; every other status resumes. Unlike
     * playMusic, the resume branch does not check the play-limit manager.
     */
    private void togglePlayPause() {
        if (UserManager.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
            ActionReporter.report(new ActionReporter.ActionEvent("PAUSE", "HEADSET_USER"));
            UserManager.getPlayControl().pause(PlayPauseReason.REASON_ZT);
        } else {
            UserManager.getPlayControl().continuePlay();
        }
    }

    private void playPreviousMusic() {
        if (!UserManager.getPlayLimitMgr().isLimited()) {
            UserManager.getPlayControl().playPrev();
        }
    }

    private void stopPlayback() {
        ActionReporter.report(new ActionReporter.ActionEvent("STOP", "HEADSET_STOP"));
        UserManager.getPlayControl().stop();
    }

    /**
     * Follows the same down/up and click-count rules as handleKeyEvent's wired branch, sharing the
     * same static fields. Every outcome is only logged. Stop, next and previous are logged on both
     * down and up.
     */
    private void handleKsingKey(int action, int keyCode, long eventTime) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MEDIA_STOP:
            Logger.debug(LOG_TAG, "ksing KEYCODE_MEDIA_STOP");
            break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
            Logger.debug(LOG_TAG, "ksing KEYCODE_MEDIA_NEXT");
            break;
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            Logger.debug(LOG_TAG, "ksing KEYCODE_MEDIA_PREVIOUS");
            break;
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        case KeyEvent.KEYCODE_HEADSETHOOK:
            if (wiredHeadsetOn) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (!keyDownPending) {
                        lastKeyDownTime = eventTime;
                        keyDownPending = true;
                    }
                } else if (action == KeyEvent.ACTION_UP) {
                    if (keyDownPending) {
                        keyDownPending = false;
                        long duration = eventTime - lastKeyDownTime;

                        if (duration <= CLICK_WINDOW_MS) {
                            long timeSinceLastClick = eventTime - lastClickTime;
                            if (timeSinceLastClick > CLICK_RESET_MS) {
                                clickCount = 0;
                            }

                            clickCount++;
                            lastClickTime = eventTime;

                            if (clickCount == 1) {
                                ObserverManager.getInstance().post(CLICK_DELAY_MS, new Task() {
                                    @Override
                                    public void call() {
                                        if (clickCount > 2) {
                                            Logger.debug(LOG_TAG, "ksing three click");
                                        } else if (clickCount == 2) {
                                            Logger.debug(LOG_TAG, "ksing double click");
                                        } else if (clickCount == 1) {
                                            Logger.debug(LOG_TAG, "ksing common click");
                                        }
                                        clickCount = 0;
                                    }
                                });
                            }
                        } else {
                            clickCount = 0;
                            Logger.debug(LOG_TAG, "ksing 1 common click");
                            lastClickTime = eventTime;
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Same press counting as handleKsingKey, but only for the hook and play/pause keys with a
     * wired headset. Its delayed task only clears clickCount.
     */
    private void handleKsingKeyLegacy(int action, int keyCode, long eventTime) {
        if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) && wiredHeadsetOn) {
            int stat = action;

            if (stat == KeyEvent.ACTION_DOWN) {
                if (!keyDownPending) {
                    lastKeyDownTime = eventTime;
                    keyDownPending = true;
                }
            } else if (stat == KeyEvent.ACTION_UP) {
                if (!keyDownPending) {
                    return;
                }

                keyDownPending = false;

                long duration = eventTime - lastKeyDownTime;
                if (duration <= CLICK_WINDOW_MS) {
                    long cnttime = eventTime - lastClickTime;
                    if (cnttime > CLICK_RESET_MS) {
                        clickCount = 0;
                    }
                    clickCount++;
                    lastClickTime = eventTime;

                    if (clickCount == 1) {
                        ObserverManager.getInstance().post(CLICK_DELAY_MS, new Task() {
                            @Override
                            public void call() {
                                // The click count is only inspected here, no action is taken
                                if (clickCount > 2) {
                                } else if (clickCount == 2) {
                                } else if (clickCount == 1) {
                                }

                                clickCount = 0;
                            }
                        });
                    }
                } else {
                    clickCount = 0;
                    Logger.debug(LOG_TAG, "ksing 1 common click");
                    lastClickTime = eventTime;
                }
            }
        }
    }

    /**
     * Unregisters this class as the AudioManager media-button receiver through
     * setMediaButtonReceiver.
     */
    public static void disableHeadsetControl(Context context) {
        Logger.info(LOG_TAG, "disable headcontrol");
        setMediaButtonReceiver(context, false);
    }

    /**
     * Registers this class with AudioManager as the media-button receiver. Any reflection failure
     * is swallowed.
     */
    public static void enableHeadsetControl(Context context) {
        Logger.info(LOG_TAG, "enable headcontrol");
        setMediaButtonReceiver(context, true);
    }

    /** True when a wired or Bluetooth headset is connected. */
    public static boolean isConnected() {
        // A missing AudioManager counts as no wired headset, and the Bluetooth check still runs.
        AudioManager audio = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        return (audio != null && audio.isWiredHeadsetOn()) || isBluetoothHeadsetConnected();
    }

    @SuppressLint("NewApi")
    public static boolean isBluetoothHeadsetConnected() {
        boolean isBlueHeadset = false;
        if (Build.VERSION.SDK_INT >= 11) {
            BluetoothAdapter dapter = BluetoothAdapter.getDefaultAdapter();
            boolean Connected2 = false;
            boolean Connected1;
            try {
                // A profile that is connecting or disconnecting also counts as connected, because
                // only STATE_DISCONNECTED is excluded.
                Connected2 = dapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_DISCONNECTED;
                Connected1 = dapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED;
            } catch (Throwable e) {
                // If the first query throws, for example because there is no default adapter, both
                // flags stay false. If only the second throws, the A2DP result is kept.
                Connected1 = false;
            }
            if (Connected2 || Connected1) {
                isBlueHeadset = true;
            }

        }
        return isBlueHeadset;
    }

    /**
     * Reads the wired state through the receiving context's AudioManager; used only for the
     * media-button path.
     */
    private boolean isWiredHeadsetOn2(Context context) {
        AudioManager audioManager =
            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Pauses with reason REASON_XKZD after setting no-recover on the play proxy. Any exception is
     * printed and swallowed, so the receiver carries on.
     */
    private void pauseOnHeadsetUnplug() {
        try {
            ServiceMgr.getPlayProxy().setNoRecoverPause();
            ActionReporter.report(new ActionReporter.ActionEvent("PAUSE", "HEADSET_OFF"));
            UserManager.getPlayControl().pause(PlayPauseReason.REASON_XKZD);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on each transition to plugged, from the Bluetooth branch or from ACTION_HEADSET_PLUG.
     */
    private void onHeadsetPlugged() {
        Logger.info(LOG_TAG, "耳机插入");

        boolean has_show_earphone = ConfigStore.getBoolean("", "has_show_earphone_new", false);
        if (!has_show_earphone) {
            try {
                if (MainActivity.getInstance() != null) {
                    KeyboardUtils.showEarphoneTip(MainActivity.getInstance());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The flag is written even when no MainActivity exists or showing the tip throws, so
            // the tip is tried at most once.
            ConfigStore.setBoolean("", "has_show_earphone_new", true, false);
        }

        // Registers the media-button receiver 900 ms later, using MainActivity's context if it
        // exists and the application context otherwise.
        ObserverManager.getInstance().post(CLICK_DELAY_MS, new Task() {
            @Override
            public void call() {
                if (MainActivity.getInstance() != null) {
                    enableHeadsetControl(MainActivity.getInstance());
                } else {
                    enableHeadsetControl(App.getInstance());
                }
            }
        });
    }

    /**
     * Looks up the register or unregister method by name on AudioManager and calls it with this
     * class's ComponentName. Any Throwable is caught, so the caller never sees a failure.
     */
    public static void setMediaButtonReceiver(Context context, boolean res) {

        try {
            AudioManager aManager =
                (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);

            ComponentName aCompName = new ComponentName(context, HeadsetControlReceiver.class);
            if (res) {
                Method mRegisterMediaButtonEventReceiver =
                    AudioManager.class.getMethod("registerMediaButtonEventReceiver",
                                                 ComponentName.class);
                mRegisterMediaButtonEventReceiver.invoke(aManager, aCompName);
            } else {
                Method mRegisterMediaButtonEventReceiver =
                    AudioManager.class.getMethod("unregisterMediaButtonEventReceiver",
                                                 ComponentName.class);
                mRegisterMediaButtonEventReceiver.invoke(aManager, aCompName);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Nothing is handled when the intent is null or ServiceMgr is not connected. Each branch is
     * chosen by the intent action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!ServiceMgr.isConnected()) {
            return;
        }
        String action = intent.getAction();

        // The stored flag is set to wired-or-Bluetooth. A change from false to true calls
        // onHeadsetPlugged and a change from true to false pauses; readings that match the flag do
        // nothing.
        if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action) || BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            boolean statebt = DisplayUtils.headsetPlugged;
            boolean stateline = false;
            try {
                // If the AudioManager lookup or call throws, the wired state is taken as false.
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                stateline = audioManager.isWiredHeadsetOn();
            } catch (Exception e) {}
            DisplayUtils.headsetPlugged = stateline || isBluetoothHeadsetConnected();
            if (DisplayUtils.headsetPlugged != statebt) {
                if (DisplayUtils.headsetPlugged) {
                    onHeadsetPlugged();
                } else {
                    pauseOnHeadsetUnplug();
                }
            }
            try {
                // Stops lower-priority receivers of an ordered broadcast from getting this event.
                // Any Throwable is swallowed.
                this.abortBroadcast();
            } catch (Throwable e) {}
        } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) || AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            // Ignore plug events that follow each other too closely
            long cur = System.currentTimeMillis();
            // A dropped event returns before lastPlugTime is updated. For example, events at 1000,
            // 1300 and 1600 ms: 1300 is dropped (300 < 500), and 1600 passes because its gap to
            // 1000 is 600. An event whose time is not later than lastPlugTime also passes.
            if (lastPlugTime == 0) {
                lastPlugTime = cur;
            } else if (cur - lastPlugTime < PLUG_DEBOUNCE_MS && cur > lastPlugTime) {
                return;
            }
            lastPlugTime = cur;

            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing "state" extra defaults to 4, which is not 1. A connected Bluetooth
                // headset still counts as plugged.
                boolean headsetPlugState = intent.getIntExtra("state", 4) == 1 || isBluetoothHeadsetConnected();
                // A repeated report of the same state is ignored, so plug handling runs once for
                // each transition.
                if (headsetPlugState == DisplayUtils.headsetPlugged) {
                    return;
                }

                DisplayUtils.headsetPlugged = headsetPlugState;
                if (DisplayUtils.headsetPlugged) {
                    onHeadsetPlugged();
                    
                    // Observers are told about the connection asynchronously, after
                    // onHeadsetPlugged has run.
                    ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_BLUETOOTH_STATE, new ObserverCallback<BluetoothStateObserver>() {
                        @Override
                        public void call() {
                            ob.onHeadsetConnected();
                        }
                    });
                } else if (!headsetPlugState) {
                    Logger.info(LOG_TAG, "耳机拔出");
                    pauseOnHeadsetUnplug();
                }

            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                // A noisy broadcast while the stored flag is already false only logs, so a pause
                // does not follow an unplug that was already handled.
                if (!DisplayUtils.headsetPlugged) {
                    Logger.info(LOG_TAG, "耳机拔出判断" + DisplayUtils.headsetPlugged + ",blueHeadset:" + isBluetoothHeadsetConnected());
                    return;
                }
                Logger.info(LOG_TAG, "耳机拔出");
                DisplayUtils.headsetPlugged = false;
                pauseOnHeadsetUnplug();
                
                // Only this noisy path notifies onHeadsetDisconnected; an unplug seen through
                // ACTION_HEADSET_PLUG pauses without notifying.
                ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_BLUETOOTH_STATE, new ObserverCallback<BluetoothStateObserver>() {
                    @Override
                    public void call() {
                        ob.onHeadsetDisconnected();
                    }
                });
            }
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // The TelephonyManager is looked up again on each media-button broadcast.
            telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

            if (telephonyManager == null) {
                return;
            }
            // During a ringing or active call the method returns before aborting, so the key event
            // goes on to other receivers.
            if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                Logger.info(LOG_TAG, "calling");
                return;
            }

            try {
                // The broadcast is consumed before the KeyEvent is read, so it is aborted even
                // when the extra turns out to be missing.
                setResultCode(0);
                this.abortBroadcast();
            } catch (Throwable e) {
            }
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }

            // The wired state must be current before handleKeyEvent decides between click counting
            // and a toggle on key-down.
            this.wiredHeadsetOn = this.isWiredHeadsetOn2(context);
            this.handleKeyEvent(event);
        } else if (intent.getAction().equals("cn.zenrevik.tingshu.lite.imcs.action.MUSIC_CONTROL")) {
            boolean needabort = false;
            int action2 = intent.getIntExtra("extra_event", 0);
            int arg = intent.getIntExtra("extra_arg1", 0);
            switch (action2) {
            // With extra_arg1 equal to 1 playback resumes, with 2 or 3 it pauses through
            // pausePlayback, and any other value toggles.
            case 8:
                needabort = true;
                if (!isTingshuProcessActive()) {
                    switch (arg) {
                    case 1:
                        playMusic();
                        break;
                    case 2:
                    case 3:
                        pausePlayback();
                        break;
                    default:
                        togglePlayPause();
                        break;
                    }
                }
                break;
            // Aborts even when isTingshuProcessActive suppresses the skip; case 7 does the same.
            case 6:
                needabort = true;
                if (!isTingshuProcessActive()) {
                    Logger.info(LOG_TAG, "IMCS1,next music");
                    playNextMusic();
                }
                break;
            case 7:
                needabort = true;
                if (!isTingshuProcessActive()) {
                    Logger.info(LOG_TAG, "IMCS1,pre music");
                    playPreviousMusic();
                }
                break;
            // Toggles the playing song's membership in the named list. If indexOfSame finds it, it
            // is removed at that index; if it returns -1, the song is inserted. A toast confirms
            // either outcome.
            case 1:
                needabort = true;
                Music music = UserManager.getPlayControl().getNowPlayingMusic();
                MusicList list = UserManager.getListMgr().getList("我喜欢听");
                if (music != null && list != null) {
                    int index = list.indexOfSame(music);
                    if (index != -1) {
                        UserManager.getListMgr().deleteMusicAt("我喜欢听", index);
                        ToastUtils.show("歌曲成功已从我喜欢听列表移除");
                    } else {
                        UserManager.getListMgr().insertMusic("我喜欢听", music);
                        ToastUtils.show("歌曲成功添加至我喜欢听列表");
                    }
                }
                break;
            // For a download-type list the song is deleted through the download proxy; otherwise
            // it is removed from the playing list by name.
            case 2:
                needabort = true;
                music = UserManager.getPlayControl().getNowPlayingMusic();
                MusicList ml = UserManager.getPlayControl().getNowPlayingList();
                if (music != null && ml != null) {
                    ListType type = ml.getType();
                    if (ListTypeUtils.isDownloadType(type)) {
                        ServiceMgr.getDownloadProxy().deleteDownloadMusic(music);
                    } else {
                        UserManager.getListMgr().deleteMusic(ml.getName(), music);
                    }
                }
                break;
            // Cycles the play mode through 0 to 3. For example, mode 3 becomes 4 and wraps to 0.
            case 4:
                needabort = true;
                int mode = UserManager.getPlayControl().getPlayMode();
                mode++;
                if (mode >= 4)
                    mode = 0;
                UserManager.getPlayControl().setPlayMode(mode);
                break;
            }
            // Only a handled event sets the result code to 0 and aborts. Any Throwable from the
            // abort is swallowed.
            if (needabort) {
                try {
                    setResultCode(0);
                    this.abortBroadcast();
                } catch (Throwable e) {
                }
            }
        }
    }
    
    
}
