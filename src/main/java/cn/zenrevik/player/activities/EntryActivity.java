/*
 * Runs the app's launch screen. On a cold start it passes a privacy check, starts SDKs and
 * services, may show a splash ad, and opens the main screen once the shared startTrigger has
 * received enough countDown calls. Those calls come from separate paths: ad outcomes or the
 * countdown timer, the service connection, EntryHelper.prepare, the app observer's init callback
 * and the remote connection. On later launches the static sStarted flag skips all of this. A
 * hot-screen intent inside its time window shows only the splash ad, and other launches go
 * straight to the main screen or hand their intent to the running MainActivity. startMainActivity
 * finishes this activity and nulls the trigger, so any signal that arrives later is dropped by the
 * callers' null checks.
 */
package cn.zenrevik.player.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.kwactivity.KwActivity;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.CountDownTimer;
import cn.zenrevik.base.utils.CountTrigger;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.ProcessUtil;
import cn.zenrevik.base.utils.Reporter;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.base.utils.permission.rationale.DefaultRationale;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.core.observers.adapter.AppObserver;
import cn.zenrevik.mod.mobilead.hotscreen.HotScreenChecker;
import cn.zenrevik.mod.mobilead.longaudio.bean.AdPost;
import cn.zenrevik.mod.mobilead.longaudio.report.post.AdPostManager;
import cn.zenrevik.mod.mobilead.thirdparty.register.AdSdkRegistrar;
import cn.zenrevik.mod.mobilead.thirdparty.setup.AdSdkInitializer;
import cn.zenrevik.player.App;
import cn.zenrevik.player.EntryHelper;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.service.connection.RemoteConnection;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.cmgame.MiniGameManager;
import cn.zenrevik.tingshu.util.PushTokenUtil;
import cn.zenrevik.tingshu.util.TsSettingsUtil;
import com.lordaren.modular.common.base.util.WindowUtils;
import cn.zenrevik.tingshu.utils.AdConfigManager;
import cn.zenrevik.tingshu.utils.splash.SplashAdInfo;
import cn.zenrevik.tingshu.utils.splash.SplashAdManager;
import cn.zenrevik.ui.utils.UiUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;
import com.tencent.smtt.sdk.QbSdk;
import com.xiaomi.mipush.sdk.MiPushMessage;

import app.core.base.database.DatabaseManager;
import framework.base.utils.config.FeatureSwitch;
import shared.base.data.log.launch.LaunchTracker;
import shared.base.mod.intent.IntentHelper;
import app.core.mod.manager.UserManager;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import shared.base.sdk.init.SdkBootstrap;
import shared.base.startup.LaunchState;
import shared.base.task.config.ConfigFetcher;
import modules.common.feature.newuser.NewUserConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public final class EntryActivity extends Activity {
    /**
     * Created only by the database-upgrade callback, on the top-most parent activity, and
     * cancelled when the main screen opens if this activity is not finishing.
     */
    private ProgressDialog progressDialog;
    /**
     * Null before onCreate sets it and again after startMainActivity, which is why every countDown
     * call is guarded by a null check.
     */
    private CountTrigger startTrigger;

    /**
     * Kept so that the same instance can be detached both on the first main-screen launch and in
     * onDestroy.
     */
    private AppObserver appObserver;
    /**
     * Number of countDown calls the startTrigger is built with in onCreate.
     */
    private static final int RETRY_COUNT = 3;
    private CountDownTimer countdownTimer;

    /**
     * Set to 4000 in onCreate; startCountdown turns it into whole seconds, here 4.
     */
    private int splashTimeoutMs;
    /**
     * Set to 1000 in onCreate; startCountdown replaces any value outside 1000–2000 ms with 1000.
     */
    private int timerIntervalMs;
    /**
     * Set when the splash SDK reports that the ad started. It lets the end and error callbacks
     * move on, and it stops the countdown from leaving at its second-to-last tick.
     */
    private boolean adPlaying;
    /**
     * Cleared by the task posted on the first focused window, so that path schedules initApp for
     * this instance.
     */
    private boolean waitingForFocus;

    /**
     * Time of the last cancelled permission request. It starts at 0, so the first cancel is always
     * far enough apart to ask again.
     */
    private long lastPermissionTime;
    public static final String TAG = "EntryActivity";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_SCHEME = "scheme";
    public static final String EXTRA_AD_PSRC_INFO = "ad_psrc_info";
    public static final String EXTRA_FROM_MINI_PRO = "cn_zenrevik_from_mini_pro";
    public static final String ACTION_HOT_SCREEN = "cn.zenrevik.player.action.hot_screen";
    public static final String EXTRA_HOT_SCREEN_BACKGROUND_TIME = "extra_hot_screen_background_time";
    public static final String EXTRA_FROM_SHARE_URI = "cn_zenrevik_from_share_uri";
    /**
     * Static, so it survives finished instances within the process; it is set on the first
     * main-screen launch.
     */
    private static boolean sStarted;

    /**
     * Gives the splash container to SplashAdManager with a listener that turns ad outcomes into
     * goToMainOrFallback. It then starts the countdown, which also calls goToMainOrFallback when
     * it runs out.
     */
    private void showSplashAd(final boolean isHotScreen) {
        SplashAdManager.show(this, (ViewGroup) findViewById(R.id.splash_container), new SplashAdManager.SplashAdListener() {
            // After 500 ms, builds an ad report with fixed position codes and saves it through the
            // ad report manager.
            private void reportAdShow() {
                ObserverManager.getInstance().post(500, new ObserverManager.Task() {
                    @Override
                    public void call() {
                        AdPost pathShow = AdPostManager.getInstance().buildPost("90010101", "AD_LOCATE_SP_HOT");
                        UserManager.getAdReportMgr().save(pathShow);
                    }
                });
            }

            @Override
            public void onAdInfo(SplashAdInfo adInfo) {
                // Type 3 ads carry a scheme. Writing it into this activity's own intent lets
                // copyLaunchExtras, which copies every extra of getIntent, pass it to the main
                // screen.
                if (adInfo != null && adInfo.type == 3) {
                    getIntent().putExtra(EntryActivity.EXTRA_ACTION, TAG);
                    getIntent().putExtra(EntryActivity.EXTRA_SCHEME, adInfo.scheme);
                    getIntent().putExtra(EntryActivity.EXTRA_AD_PSRC_INFO, adInfo.psrcInfo);
                    goToMainOrFallback(isHotScreen);
                }
            }

            @Override
            public void onAdStart(int sdkType) {
                // The countdown stops once the ad is showing, so leaving the splash then depends
                // on the ad's end, close, skip or error callbacks.
                adPlaying = true;
                if (countdownTimer != null && countdownTimer.isRunning()) {
                    countdownTimer.cancel();
                }
            }

            @Override
            public void onAdEnd(int sdkType) {
                // End and error move on only after the ad has started; before that, the countdown
                // is what leaves the splash.
                if (adPlaying) {
                    onAdSkip();
                }
            }

            @Override
            public void onAdClose(int sdkType) {
                goToMainOrFallback(isHotScreen);
                // Closing reports the hot-screen display only for SDK type 1, while skipping
                // reports it for any SDK.
                if (isHotScreen && sdkType == 1) {
                    reportAdShow();
                }
            }

            @Override
            public void onAdSkip() {
                goToMainOrFallback(isHotScreen);
                if (isHotScreen) {
                    reportAdShow();
                }
            }

            @Override
            public void onError(int sdkType, int errorExtra, String errorText) {
                if (adPlaying) {
                    onAdSkip();
                }
            }
        }, isHotScreen);
        startCountdown(isHotScreen);
    }

    /**
     * A hot screen has no other startup work, so it opens the main screen directly. A cold start
     * only counts down, and the launch is left to the trigger.
     */
    private void goToMainOrFallback(boolean isHotScreen) {
        if (isHotScreen) {
            startMainActivity();
        } else {
            if (startTrigger != null) {
                startTrigger.countDown();
            }
        }
    }

    private void startMainActivity() {
        // The dialog is cancelled only while this activity is not finishing.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.cancel();
        }
        Intent intent = new Intent(this, KwActivity.getLaunchActivity());
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_APP, new ObserverManager.ObserverCallback<IAppObserver>() {
            @Override
            public void call() {
                ob.IAppObserver_WelcomePageDisappear();
            }
        });
        // Extras are copied before startActivity so that the target receives them in its launch
        // intent.
        copyLaunchExtras(intent);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // sStarted is static and outlives this instance. Later launches skip the splash-and-init
        // path; the app observer is unregistered here on the first launch, and in onDestroy.
        if (!sStarted) {
            sStarted = true;
            ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_APP, appObserver);
        }
        // Splash ad resources are released before this activity finishes.
        SplashAdManager.release();
        finish();
        // With the trigger nulled, every later countDown path does nothing because of its null
        // check.
        startTrigger = null;
    }

    /**
     * Builds the forwarded intent. Known share schemes become EXTRA_FROM_SHARE_URI, a push message
     * with content sets the push-handler flag, and then the data, action and all extras of this
     * activity's intent are copied over.
     */
    private void copyLaunchExtras(Intent dest) {
        Intent src = getIntent();
        Uri data = src.getData();
        if (data != null) {
            String uri = data.toString();
            // A kwtingshu URI is URL-decoded as UTF-8 before it is forwarded, so %2F becomes /. If
            // decoding throws, the extra is an empty string.
            if (uri.contains("kwtingshu")) {
                String decodedUri = "";
                try {
                    decodedUri = URLDecoder.decode(data.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                dest.putExtra(EXTRA_FROM_SHARE_URI, decodedUri);
            } else if (uri.contains("kwbooklite") || uri.contains("kwbook")) {
                dest.putExtra(EXTRA_FROM_SHARE_URI, uri);
            }
            // The push message is only looked at when the intent has data; a message with empty
            // content adds nothing.
            MiPushMessage message = (MiPushMessage)src.getSerializableExtra("key_message");
            if (message != null && !TextUtils.isEmpty(message.getContent())) {
                dest.putExtra("cn.zenrevik.tingshu.lite.PushHandler", true);
            }
        }
        dest.setData(getIntent().getData());
        dest.setAction(getIntent().getAction());
        // putExtras runs after the share and push extras, so an incoming extra with the same key
        // replaces them.
        dest.putExtras(getIntent());
    }

    /**
     * Reached only from the privacy dialog's accept callback.
     */
    private void initAndNavigate() {
        // The start time is recorded only if AppInfo has not already recorded one, and the same
        // moment is also stored under the push config.
        if (!AppInfo.startTimeRecorded) {
            AppInfo.appStartTime = System.currentTimeMillis();
            ConfigStore.setLong("push", "key_push_start_time", System.currentTimeMillis(), false);
        }
        // The first launch in this process takes the full init and splash path.
        if (!sStarted) {
            showSplashOrStart();
        } else {
            long backgroundTime = getIntent().getLongExtra(EXTRA_HOT_SCREEN_BACKGROUND_TIME, 0);
            // The splash shows again only when the action matches, a positive background time was
            // passed and HotScreenChecker accepts it. A missing extra reads as 0 and goes straight
            // to the main screen.
            if (ACTION_HOT_SCREEN.equals(getIntent().getAction()) && backgroundTime > 0 && HotScreenChecker.isWithinWindow(backgroundTime)) {
                showSplashAd(true);
            } else {
                startMainActivity();
            }
        }
        LaunchState.setStartFlag(true);
    }

    /**
     * Posted from onWindowFocusChanged, so it starts after the window first gains focus. It runs
     * App init on this thread, then a background runnable that posts the service setup as an
     * observer task and prepares the database.
     */
    private void initApp() {
        App.getInstance().init(this, true, TAG, null);
        TaskExecutor.execute(TaskExecutor.ThreadMode.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                ObserverManager.getInstance().post(new ObserverManager.Task() {
                    @Override
                    public void call() {
                        boolean start = false;
                        // An already bound service counts as one readiness signal; otherwise this
                        // connects without counting here.
                        if (!ServiceMgr.isConnected()) {
                            // A leftover service process is unbound before reconnecting
                            if (ProcessUtil.isProcessRunning("cn.zenrevik.tingshu.lite:service")) {
                                start = true;
                                ServiceMgr.unBind();
                                try {
                                    // Waits one second between unbinding the leftover process and
                                    // connecting again; an interrupt only ends the wait early.
                                    Thread.sleep(1000);
                                } catch (Exception ignored) {
                                }
                            }
                            ServiceMgr.connect(null);
                        } else {
                            if (startTrigger != null) {
                                startTrigger.countDown();
                            }
                        }
                        // The completion of EntryHelper.prepare is one more readiness signal.
                        EntryHelper.prepare(EntryActivity.this);
                        if (startTrigger != null) {
                            startTrigger.countDown();
                        }
                        checkServiceConnected(start);
                    }
                });
                // Runs on the executor thread after the service task has been posted. Errors
                // thrown by database preparation are printed and swallowed, so the launch
                // continues.
                try {
                    DatabaseManager.prepare();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        });
    }

    /**
     * Cold-start path: starts the SDKs, then either shows the splash ad or, when skipSplash is
     * set, counts the splash signal at once.
     */
    private void showSplashOrStart() {
        initSdks();
        if (!AppInfo.skipSplash) {
            showSplashAd(false);
        } else {
            if (startTrigger != null) {
                startTrigger.countDown();
            }
        }
    }

    /**
     * Does something only when a leftover service process was unbound. Two seconds later, a
     * service that is still unconnected but already has a play proxy is marked connected; any
     * other state counts one readiness signal.
     */
    private void checkServiceConnected(final boolean processStart) {
        if (processStart) {
            ObserverManager.getInstance().post(2000, new ObserverManager.Task() {
                @Override
                public void call() {
                    if (!ServiceMgr.isConnected() && ServiceMgr.getPlayProxy() != null) {
                        ServiceMgr.setConnected();
                    } else {
                        if (startTrigger != null) {
                            startTrigger.countDown();
                        }
                    }
                }
            });
        }
    }

    /**
     * The app observer is attached first, so its callbacks can count down, show the upgrade dialog
     * or finish this activity while the SDKs below start.
     */
    private void initSdks() {
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_APP, appObserver = new AppObserver() {
            @Override
            public void IAppObserver_InitFinished() {
                if (startTrigger != null) {
                    startTrigger.countDown();
                }
            }

            @Override
            public void IAppObserver_OnUpdateDatabase() {
                // Shows at most one upgrade dialog, and none once the app has started. The dialog
                // is attached to the top-most parent activity.
                if (!sStarted && progressDialog == null) {
                    Activity activity = EntryActivity.this;
                    while (activity.getParent() != null) {
                        activity = activity.getParent();
                    }
                    progressDialog = new ReportProgressDialog(activity);
                    progressDialog.setMessage("数据升级，请耐心等待");
                    progressDialog.setCanceledOnTouchOutside(false);
                    // A failure to show the dialog is swallowed and the launch continues without
                    // it.
                    try {
                        progressDialog.show();
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public void IAppObserver_PrepareExitApp() {
                finish();
            }
        });
        AdSdkInitializer.init(this);
        // An already connected remote service counts as one readiness signal right away.
        if (RemoteConnection.getInstance().isConnected()) {
            if (startTrigger != null) {
                startTrigger.countDown();
            }
        }

        KsAdSDK.init(this, new SdkConfig.Builder()
          .appId("YOUR_KSAD_APP_ID")
          .appName("示例听书")
          .showNotification(true)
          .debug(false)
          .build());

        PushTokenUtil.init(this);
        MiniGameManager.getInstance().init(App.getInstance());
        App.setMainProgress(true);
        SdkBootstrap.init(App.getInstance());
        // TBS settings are passed before initX5Environment runs.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", Boolean.TRUE);
        map.put("use_dexloader_service", Boolean.TRUE);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(getApplicationContext(), null);
        DisplayUtils.init(this);
        // AppInfo.init runs before AppInfo.setup, and DisplayUtils.init has already run before the
        // tablet check below.
        AppInfo.init();
        AdConfigManager.getInstance().load();
        FeatureSwitch.init(this);
        AppInfo.setup();
        ConfigFetcher.getInstance().fetch(true, null);
        Reporter.start();
        if (DisplayUtils.isTablet()) {
            UiUtils.init();
        }
        UserManager.getUserInfoMgr().refresh(null);
        NewUserConfigManager.getInstance().refresh();
        AdSdkRegistrar.register(this);
        App.getInstance().lazyInit();
    }

    /**
     * Returns true whenever the app has not started yet, even when App.sInit is false and nothing
     * is launched. Returns false once started.
     */
    public static boolean startFrom(Activity activity) {
        if (!sStarted) {
            if (App.sInit) {
                Intent intent = new Intent(activity, EntryActivity.class);
                IntentHelper.copyExtras(activity.getIntent(), intent);
                activity.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * With the defaults, 4000 ms gives 4 seconds. At 1000 ms per tick the count goes 3, 2, 1, and
     * at 1 it leaves after about three seconds unless an ad is playing. Reaching 0 always leaves.
     */
    private void startCountdown(final boolean isHotScreen) {
        // A one-element array lets the anonymous listener change the count.
        final int[] countdownSec = new int[] {
            splashTimeoutMs / 1000
        };
        // An earlier timer is cancelled so that only one countdown runs.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer(new CountDownTimer.TickListener() {
            @Override
            public void onTimer(CountDownTimer timer) {
                countdownSec[0]--;
                if (countdownSec[0] == 1) {
                    if (!adPlaying) {
                        timer.cancel();
                        goToMainOrFallback(isHotScreen);
                    }
                }
                if (countdownSec[0] == 0) {
                    goToMainOrFallback(isHotScreen);
                }
            }
        });
        // Values of 500 or 2500 both become 1000; 1500 stays as it is.
        if (timerIntervalMs > 2000 || timerIntervalMs < 1000) {
            timerIntervalMs = 1000;
        }
        countdownTimer.start(timerIntervalMs, countdownSec[0]);
    }

    /**
     * Counts one readiness signal at once when the prompt has been shown before, or else once the
     * request ends. Success and failure both store the shown flag, so later launches skip the
     * prompt.
     */
    private void requestStartupPermissions() {
        if (ConfigStore.getBoolean("sec_permission", "key_permission_init_showed", false)) {
            if (startTrigger != null) {
                startTrigger.countDown();
            }
        } else {
            PermissionUtils.requestPermissions(this, 1,
                App.INIT_PERMISSIONS, new PermissionCallback() {
                @Override
                public void onSuccess(int requestCode) {
                    ConfigStore.setBoolean("sec_permission", "key_permission_init_showed", true, false);
                    if (startTrigger != null) {
                        startTrigger.countDown();
                    }
                }

                @Override
                public void onCancel(int requestCode) {
                    long curTime = System.currentTimeMillis();
                    // A cancel right after the previous one counts as a refusal; otherwise ask again
                    if (curTime - lastPermissionTime < 100) {
                        ConfigStore.setBoolean("sec_permission", "key_permission_init_showed", true, false);
                        if (startTrigger != null) {
                            startTrigger.countDown();
                        }
                    } else {
                        lastPermissionTime = curTime;
                        requestStartupPermissions();
                    }
                }

                @Override
                public void onFail(int requestCode, String[] permissions, int[] grantResults) {
                    ConfigStore.setBoolean("sec_permission", "key_permission_init_showed", true, false);
                    if (startTrigger != null) {
                        startTrigger.countDown();
                    }
                }
            }, new DefaultRationale());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PermissionUtils receives every activity result after the framework's own handling.
        PermissionUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Already started: hand the launch intent to the main screen instead of showing the splash
        if (sStarted && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 &&
            MainActivity.getInstance() != null && !ACTION_HOT_SCREEN.equals(getIntent().getAction())) {
            // Only the extras are rebuilt here. The main screen gets them through setIntent
            // instead of a new launch.
            Intent intent = new Intent();
            copyLaunchExtras(intent);
            finish();
            MainActivity.getInstance().setIntent(intent);
            return;
        }
        // FLAG_TRANSLUCENT_STATUS exists from API 19 onward.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Window features must be requested before setContentView adds content, which happens
        // later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitingForFocus = true;
        splashTimeoutMs = 4000;
        timerIntervalMs = 1000;
        // Opens the main screen once RETRY_COUNT readiness signals have arrived
        startTrigger = new CountTrigger(RETRY_COUNT, new CountTrigger.TriggerCallback() {
            @Override
            public void trigger() {
                // The trigger posts startMainActivity as an observer task instead of calling it
                // inside the countDown that completed it.
                ObserverManager.getInstance().post(new ObserverManager.Task() {
                    @Override
                    public void call() {
                        EntryActivity.this.startMainActivity();
                    }
                });
            }
        });
        adPlaying = false;
        WindowUtils.setupWindow(getWindow());
        // On devices with a display cutout, the layout extends into the short-edge cutout area.
        if (DisplayUtils.isCutoutSupported()) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(params);
        }
        setContentView(R.layout.tingshuweex_activity_welcome);
        // Registered with App here and removed again in onDestroy.
        App.addActivity(this);
        TsSettingsUtil.checkPrivacy(this, new TsSettingsUtil.PrivacyCallback() {
            @Override
            public void onAccept() {
                initAndNavigate();
            }

            @Override
            public void onReject() {
                // Rejecting the privacy dialog ends the whole process.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                LaunchState.setStartFlag(false);
            }
        });
        LaunchTracker.track(getIntent());
    }

    @Override
    protected void onDestroy() {
        App.removeActivity(this);
        // Detaching here covers instances destroyed before startMainActivity detached the
        // observer.
        if (appObserver != null) {
            ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_APP, appObserver);
        }
        // Cancelling keeps a pending tick from calling goToMainOrFallback after destruction.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils receives the permission results after the framework's own handling.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppInfo.updateActivityState();
        // The splash ad is resumed on every start of this activity.
        SplashAdManager.resume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a focus gain while waitingForFocus is set and the app has not started schedules
        // initApp; the flag is cleared inside the posted task.
        if (hasFocus && !sStarted && waitingForFocus) {
            ObserverManager.getInstance().post(new ObserverManager.Task() {
                @Override
                public void call() {
                    EntryActivity.this.waitingForFocus = false;
                    initApp();
                }
            });
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The collector sees each touch before dispatch and again afterwards, together with the
        // dispatch result.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean dispatchResult = super.dispatchTouchEvent(motionEvent);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, motionEvent, dispatchResult, false);
         return dispatchResult;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Configuration changes are passed on to the same event collector.
        EventCollector.getInstance().onActivityConfigurationChanged(this, configuration);
    }


}
