/*
 * Scans QR codes from a live camera preview or from a picked image and turns the decoded text into
 * navigation or playback. Camera permission is requested in onCreate, and the camera is opened
 * once both the permission and the preview surface exist; either the permission callback,
 * surfaceCreated or onResume can trigger it. CameraManager drives the hardware and CaptureHandler
 * receives preview control messages. Decoded text from either source goes through
 * handleScanResult, which picks a destination from the "type" parameter or the URL scheme and
 * otherwise shows the failure layout. The flags cameraOpened, previewing, surfaceReady and
 * released keep open, pause, restart and release in a valid order.
 */
package cn.zenrevik.sing.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.uilib.LoadingDialog;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.kwactivity.KwActivity;
import cn.zenrevik.base.utils.CountDownTimer;
import cn.zenrevik.base.utils.ActivityTracker;
import cn.zenrevik.base.utils.permission.helper.ActivityPermissionHelper;
import cn.zenrevik.base.utils.FilePathUtils;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.sing.ui.fragment.scanner.Utils.KsingViewFinderView;
import cn.zenrevik.sing.ui.fragment.scanner.Utils.ScanResultCallback;
import cn.zenrevik.sing.ui.fragment.scanner.Utils.ScanType;
import cn.zenrevik.sing.ui.fragment.scanner.Utils.ScanUtils;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.utils.AccountNavigator;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.base.ui.navigation.NavigableID;

import app.base.ui.navigation.NavigationSource;
import app.base.ui.navigation.NavigationMode;
import app.core.mod.manager.UserManager;
import modules.app.mod.scan.camera.CameraManager;
import framework.core.scan.qrcode.decoding.CaptureHandler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Vector;

/**
 * Registers the activity under this route path so the router can start it by path.
 */
@Route(path = "/business_scan/scanAct")
public class KsingScannerCodeActivity extends KwActivity
        implements SurfaceHolder.Callback, View.OnClickListener,
        View.OnFocusChangeListener, ScanResultCallback {

    public static final int maxPreviewSize = 3072;

    private SurfaceView previewView;
    private TextView lightTextView;
    private TextView picTextView;
    private View actionLayout;
    private KsingViewFinderView viewFinderView;
    private RelativeLayout loadingLayout;
    private LinearLayout loadFailureLayout;
    /**
     * Set by surfaceCreated and cleared on surface destruction and release; the permission
     * callback and onResume only open the camera while it is true.
     */
    private boolean surfaceReady;
    /**
     * Created on the first successful open and dropped in surfaceDestroyed, so the next open
     * builds a fresh handler; while it exists, a later open restarts the preview instead.
     */
    private CaptureHandler captureHandler;
    /**
     * Both this and characterSet are reset to null in onResume, so a handler created after that
     * receives null formats and charset.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private CheckBox lightCheckBox;
    private KwDialog loginDialog;

    private LoadingDialog loadingDialog = null;
    /**
     * True only between a successful openDriver call and stopCamera; restartPreview and
     * pausePreview do nothing while it is false.
     */
    private boolean cameraOpened = false;
    /**
     * Tracks whether the preview is running, so pause and restart each act once and repeated calls
     * are no-ops.
     */
    private boolean previewing = false;
    /**
     * Makes releaseCamera run once even though both onPause (when finishing) and onDestroy call
     * it.
     */
    private boolean released = false;
    private int scanMode = 0;
    /**
     * Cancelled and cleared during release if it is still running.
     */
    private CountDownTimer scanTimer;

    /**
     * OK action of the login dialog: goes to the login screen, then reports the click to the event
     * collector.
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AccountNavigator.jumpToLogin("", "");
            EventCollector.getInstance().onViewClicked(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and later the status bar is made translucent so the preview can show behind
        // it, which is why the title bars get extra top padding below.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.ksing_scanner_code_qr);
        KwTitleBar titlebar = findViewById(R.id.mine_header);
        // Both title bars finish the activity on back, so back works from the scan view and from
        // the failure view.
        titlebar.setMainTitle("").setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                finish();
            }
        });

        titlebar.setStyleByThemeType(false);
        titlebar.setBackgroundColor(Color.TRANSPARENT);

        KwTitleBar scanFailLayout = findViewById(R.id.scan_fail_titlebar);
        scanFailLayout.setMainTitle("").setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                finish();
            }
        });

        applyStatusBarPadding(titlebar);
        applyStatusBarPadding(scanFailLayout);

        initViews();

        // Request code 1 is also used by the image picker's storage request.
        PermissionUtils.requestPermissions(
                this,
                1,
                new String[]{Manifest.permission.CAMERA},
                new PermissionCallback() {
                    @Override
                    public void onSuccess(int requestCode) {
                        // surfaceCreated may already have run while the permission was missing, in
                        // which case openCamera returned early; opening here covers that order.
                        CameraManager.init(getApplication());
                        if (surfaceReady && previewView != null) {
                            openCamera(previewView.getHolder());
                        }
                    }

                    @Override
                    public void onFail(int requestCode, String[] permissions, int[] grantResults) {
                        // Without camera access the scanner cannot work, so a denial closes the
                        // activity.
                        finish();
                    }
                },
                new ActivityPermissionHelper(this));

        surfaceReady = false;

    }

    /**
     * Safe to call repeatedly: it returns at once when the camera is already open or the
     * permission is missing, leaving cameraOpened false so a later surface or resume event can
     * retry.
     */
    private void openCamera(SurfaceHolder holder) {
        if (cameraOpened) {
            return;
        }

        if (!PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
            return;
        }

        try {
            CameraManager.getInstance().openDriver(holder);
        } catch (IOException ioe) {
            // An IOException leaves the camera closed with no message; a RuntimeException is shown
            // to the user as a permission problem.
            return;
        } catch (RuntimeException e) {
            ToastUtils.show("照相机权限被拒，请到权限管理中设置应用权限");
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
            previewing = true;
        } else {
            restartPreview();
        }
        cameraOpened = true;
    }

    /**
     * Switches the flash on through CameraManager, makes the label fully white and shows the lit
     * icon; turnLightOff reverses all three.
     */
    private void turnLightOn() {
        CameraManager.getInstance().openLight();
        lightTextView.setTextColor(getResources().getColor(R.color.kw_common_cl_white));
        lightCheckBox.setBackgroundResource(R.drawable.ksing_scanner_light);
    }

    /**
     * Asks for storage permission; on success stops the camera, so the preview is not held while
     * another app is in front, then launches an image picker with request code 176, which
     * onActivityResult matches.
     */
    private void openImagePicker() {
        PermissionUtils.requestPermissions(
                this,
                1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {
                    @Override
                    public void onSuccess(int requestCode) {
                        stopCamera();
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        ResolveInfo info = App.getInstance().getApplicationContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        // If no app can handle the picker intent, a toast is shown and nothing is
                        // launched.
                        if (info == null) {
                            ToastUtils.show("");
                            return;
                        }
                        // The permission result can arrive after the activity started finishing;
                        // launching then is skipped.
                        if (!isFinishing()) {
                            startActivityForResult(intent, 176);
                        }
                    }

                    @Override
                    public void onFail(int requestCode, String[] permissions, int[] grantResults) {
                        ToastUtils.show("无法获取权限");
                    }
                },
                new ActivityPermissionHelper(this));
    }

    /**
     * Tears down the camera and surface link once. The camera is only stopped when the permission
     * is held, because it cannot have been opened otherwise. Removing the surface callback and
     * nulling previewView stops later surface events and onResume from reopening the camera.
     */
    private void releaseCamera() {
        if (released) {
            return;
        }
        if (PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
            stopCamera();
        }
        PermissionUtils.onDestroy(this);
        cameraOpened = false;
        surfaceReady = false;
        if (previewView != null && previewView.getHolder() != null) {
            previewView.getHolder().removeCallback(this);
        }
        previewView = null;
        released = true;
        if (scanTimer != null && scanTimer.isRunning()) {
            scanTimer.cancel();
            scanTimer = null;
        }
    }

    /**
     * Grows a title bar by the status-bar height and pads its content down by the same amount, so
     * it sits below the translucent status bar; for example a 48-unit bar with a 24-unit status
     * bar becomes 72 units tall with 24 units of top padding.
     */
    private void applyStatusBarPadding(View titleBar) {
        if (Build.VERSION.SDK_INT >= 19 && titleBar != null) {
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            int statusBarHeight = DensityUtil.dp(DensityUtil.getStatusBarHeight());
            layoutParams.height = layoutParams.height + statusBarHeight;
            int padding = statusBarHeight;
            titleBar.setPadding(0, padding, 0, 0);
            titleBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reuses one dialog instance and only shows it when it is not already visible, so repeated
     * calls do not stack dialogs.
     */
    private void showLoginDialog() {
        if (loginDialog == null && !isFinishing()) {
            loginDialog = new KwDialog(this, -1);
        }
        loginDialog.setOnlyTitle(R.string.alert_is_login);
        loginDialog.setOkBtn(R.string.alert_confirm, loginClickListener);
        loginDialog.setCancelBtn(R.string.cancel, null);
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * Lazily creates a single loading dialog that cannot be dismissed by touching outside it.
     */
    private final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Sends the restart_preview message to the capture handler only when the camera is open and
     * the preview is paused, then marks it running.
     */
    private void restartPreview() {
        if (captureHandler != null && cameraOpened && !previewing) {
            Message obtained = Message.obtain(captureHandler, R.id.restart_preview);
            obtained.sendToTarget();
            previewing = true;
        }
    }

    /**
     * Counterpart of restartPreview: pauses through the handler only while the preview is running.
     */
    private void pausePreview() {
        if (captureHandler != null && cameraOpened && previewing) {
            captureHandler.pause();
            previewing = false;
        }
    }

    /**
     * Routes decoded text. When a "type" parameter is present it selects song list, album, single
     * track or CD; without it, http(s) and kwapp links are handled. Anything unmatched, and any
     * exception escaping the branches, shows the failure layout via onFail.
     */
    private void handleScanResult(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                onFail();
                return;
            }
            String scanType;
            if (!TextUtils.isEmpty(scanType = ScanUtils.getParameter(content, "type"))) {
                if (scanType.equalsIgnoreCase(ScanType.SONGLIST.name())) {
                    String sid = ScanUtils.getParameter(content, "pid");
                    String sname = ScanUtils.getParameter(content, "name");
                    String cmd = null;
                    // Decoding errors are swallowed, so a name that fails to URL-decode is used as
                    // scanned and the non-download path is taken.
                    try {
                        String decode = URLDecoder.decode(sname, "UTF-8");
                        sname = decode;
                        cmd = Uri.parse(content).getQueryParameter("");
                    } catch (Exception e) {
                    }
                    // A "down" command opens the download variant of the song list; any other
                    // value opens it normally.
                    if (!TextUtils.isEmpty(cmd) && "down".equals(cmd)) {
                        AccountNavigator.openSongListForDownload(sid, sname, "", -1L, 2);
                    } else {
                        AccountNavigator.openSongList(sid, sname, "", -1L);
                    }
                    finish();
                } else if (scanType.equalsIgnoreCase(ScanType.ALBUM.name())) {
                    // Album codes carry their id in "albumid" rather than "pid"; the same name
                    // decoding and "down" switch as for song lists apply.
                    String sid = ScanUtils.getParameter(content, "albumid");
                    String sname = ScanUtils.getParameter(content, "name");
                    String cmd = null;
                    try {
                        String decode = URLDecoder.decode(sname, "UTF-8");
                        sname = decode;
                        cmd = Uri.parse(content).getQueryParameter("");
                    } catch (Exception e) {
                    }
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setIdFromString(sid);
                    albumInfo.setName(sname);
                    if (!TextUtils.isEmpty(cmd) && "down".equals(cmd)) {
                        AccountNavigator.openAlbumForDownload(sid, sname, false, "", 2);
                    } else {
                        AccountNavigator.openAlbum(sid, sname, false, "");
                    }
                    finish();
                } else if (scanType.equalsIgnoreCase(ScanType.SINGLE.name())) {
                    String sname = ScanUtils.getParameter(content, "name");
                    String sid = ScanUtils.getParameter(content, "");
                    String artist = ScanUtils.getParameter(content, "artist");
                    String album = "";
                    // Album, name and artist are URL-decoded in turn; an exception stops decoding
                    // at that point, leaving the remaining fields undecoded.
                    try {
                        Uri u = Uri.parse(content);
                        album = u.getQueryParameter("album");
                        album = URLDecoder.decode(album, "UTF-8");
                        sname = URLDecoder.decode(sname, "UTF-8");
                        artist = URLDecoder.decode(artist, "UTF-8");
                    } catch (Exception e) {
                    }
                    Music music = new Music();
                    // A non-numeric or missing id makes parseLong throw, which the outer catch
                    // turns into onFail instead of playing anything.
                    music.id = Long.parseLong(sid);
                    music.name = sname;
                    music.artist = artist;
                    music.album = album;
                    // Plays the single track at once through the play proxy, then closes the
                    // scanner.
                    ServiceMgr.getPlayProxy().play(music, false, 0, false);
                    finish();
                } else if (scanType.equalsIgnoreCase(ScanType.CD.name())) {
                    String cdid = "";
                    String cdname = "";
                    try {
                        Uri u = Uri.parse(content);
                        cdname = u.getQueryParameter("name");
                        cdid = Uri.parse(content).getQueryParameter("");
                        cdname = URLDecoder.decode(cdname, "UTF-8");
                    } catch (Exception e) {
                    }
                    String url = "http://m.musicapp.example/newh5/cd/albumdetail?id=cdid".replace("cdid", String.valueOf(cdid));
                    // Only a non-empty CD id opens the web page and finishes; with an empty id
                    // nothing is opened and the activity stays on its current view.
                    if (!TextUtils.isEmpty(cdid)) {
                        AccountNavigator.jumpToWeb(url, cdname, "");
                        finish();
                    }
                } else {
                    onFail();
                }
            } else {
                if (content.startsWith("http:") || content.startsWith("https:")) {
                    // Links carrying scanlogin=1 open in the web page view used for scan login.
                    if (content.contains("scanlogin=1")) {
                        AccountNavigator.openWebPage(content, "", false, -1, null);
                        finish();
                    } else if (content.contains("")) {
                        AccountNavigator.jumpToWeb(content, "", "");
                        finish();
                    } else {
                        // Other links go to an ACTION_VIEW intent limited to this app's package;
                        // if it cannot be started, the exception is ignored and the scanner stays
                        // open.
                        try {
                            Intent it = new Intent();
                            it.setAction(Intent.ACTION_VIEW);
                            it.setData(Uri.parse(content));
                            it.setPackage("cn.zenrevik.tingshu.lite");
                            startActivity(it);
                        } catch (Exception e) {
                        }
                    }
                } else if (content.startsWith("kwapp")) {
                    try {
                        // Clears the launch-activity marker when it points at this scanner before
                        // finishing, then hands the kwapp URI to this app's own VIEW handling.
                        if (KwActivity.getLaunchActivity() == this.getClass()) {
                            KwActivity.setLaunchActivity(null);
                        }
                        finish();
                        Uri uri = Uri.parse(content);
                        final Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.setPackage("cn.zenrevik.tingshu.lite");
                        startActivity(intent);

                    } catch (Exception e) {
                    }
                } else {
                    onFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFail();
        }
    }

    /**
     * Pauses the preview and unchecks the light before closing the driver; unchecking fires the
     * checkbox listener, so closeLight runs while the camera is still open.
     */
    private void stopCamera() {
        if (cameraOpened) {
            pausePreview();
            if (lightCheckBox != null) {
                lightCheckBox.setChecked(false);
            }
            CameraManager.getInstance().close();
            cameraOpened = false;
        }
    }

    private void turnLightOff() {
        CameraManager.getInstance().closeLight();
        lightTextView.setTextColor(getResources().getColor(R.color.kw_common_cl_white_alpha_50));
        lightCheckBox.setBackgroundResource(R.drawable.ksing_scanner_light_closed);
    }

    private final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Binds the views, registers this activity for surface events and wires the light toggle and
     * the pick-image button.
     */
    private void initViews() {
        previewView = findViewById(R.id.preview_view);
        SurfaceHolder holder = previewView.getHolder();
        holder.addCallback(this);
        // Push-buffer surfaces are what the legacy camera preview expects on old platform
        // versions.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        loadingLayout = findViewById(R.id.rl_scanner_loading);
        actionLayout = findViewById(R.id.rl_ksing_scanner_action);
        loadFailureLayout = findViewById(R.id.ksing_scanner_loadfailure);
        viewFinderView = findViewById(R.id.viewfinder_view);
        lightCheckBox = findViewById(R.id.rb_ksing_scaner_light);
        picTextView = findViewById(R.id.tv_ksing_scaner_pic);
        lightTextView = findViewById(R.id.tv_ksing_scaner_light);
        // Exceptions from toggling the light are logged rather than thrown, and the event
        // collector is notified in either case.
        lightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    if (isChecked) {
                        turnLightOn();
                    } else {
                        turnLightOff();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventCollector.getInstance().onCheckedChanged(compoundButton, isChecked);
            }
        });

        actionLayout.setVisibility(View.VISIBLE);
        picTextView.setOnClickListener(this);

    }

    /**
     * Counts the user as logged in only when user info exists and the login status is not
     * MODE_ZERO.
     */
    private boolean isUserLoggedIn() {
        return UserManager.getUserInfoMgr().getUserInfo() != null && UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ksing_scaner_pic) {
            // Hides the viewfinder while the picker is open; onResume makes it visible again.
            openImagePicker();
            viewFinderView.setVisibility(View.GONE);
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    /**
     * Backgrounding only pauses the preview; the camera is fully released only when the activity
     * is finishing, and onDestroy repeats the release without harm.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePreview();
        if (isFinishing()) {
            releaseCamera();
        }

        ActivityTracker.onPause(this);
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    /**
     * Restores the viewfinder hidden by the picker, reopens the camera if it was stopped while the
     * surface survived, and resumes a paused preview.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (viewFinderView != null && View.GONE == viewFinderView.getVisibility()) {
            viewFinderView.setVisibility(View.VISIBLE);
        }
        decodeFormats = null;
        characterSet = null;
        if (!cameraOpened && surfaceReady && previewView != null) {
            openCamera(previewView.getHolder());
        }
        restartPreview();
        ActivityTracker.onResume(this);
    }


    /**
     * Opens the camera only on the first creation and marks the surface ready even when the open
     * failed, so the permission callback can open it later.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            openCamera(holder);
            surfaceReady = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Stops the camera and drops the handler, since a handler tied to the destroyed surface must
     * not be reused.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        pausePreview();
        stopCamera();
        surfaceReady = false;
        captureHandler = null;
    }

    /**
     * Handles the picker result: rechecks storage permission, resolves the URI to a file path and
     * decodes it off the UI thread, showing the failure layout when any step yields nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 176) {
            if (!PermissionUtils.hasPermissions(MainActivity.getInstance(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                onFail();
                return;
            }
            String path = FilePathUtils.getFilePath(this, data.getData());
            if (path == null) {
                onFail();
                return;
            }
            showLoadingDialog();

            if (!TextUtils.isEmpty(path)) {
                // Decoding passes this activity as the ScanResultCallback; a null return or an
                // exception reports failure.
                TaskExecutor.execute(TaskExecutor.ThreadMode.IMMEDIATELY, new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        try {
                            if (ScanUtils.decodeImage(path, KsingScannerCodeActivity.this) == null) {
                                onFail();
                            }
                        } catch (Exception e) {
                            onFail();
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the pick-image label fully white while focused and half transparent otherwise.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final int id = v.getId();
        if (id == R.id.tv_ksing_scaner_pic) {
            if (hasFocus) {
                picTextView.setTextColor(getResources().getColor(R.color.kw_common_cl_white));
            } else {
                picTextView.setTextColor(getResources().getColor(R.color.kw_common_cl_white_alpha_50));
            }
        }

    }

    /**
     * Refreshes the viewfinder view.
     */
    public void stopScanAnimation() {
        viewFinderView.refresh();
    }

    /**
     * Null before the camera has been opened and after the surface has been destroyed.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public final KsingViewFinderView getViewFinderView() {
        return viewFinderView;
    }

    /**
     * Dismisses any loading dialog, then routes the decoded text through the same handling as
     * image results.
     */
    public void handleDecodeResult(Result result) {
        dismissLoadingDialog();
        String resultStr = result.getText();
        handleScanResult(resultStr);
    }

    /**
     * May be called off the UI thread, so the view changes and routing are posted there; it swaps
     * the failure view for the loading view and treats a null result as a failure.
     */
    @Override
    public void onScanResult(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadFailureLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                if (result != null) {
                    String resultStr = result.getText();
                    handleScanResult(resultStr);
                } else {
                    onFail();
                }
            }
        });
    }

    /**
     * Posted to the UI thread so callers on any thread can report failure; it shows the failure
     * layout and hides loading and the action bar.
     */
    @Override
    public void onFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadFailureLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Closes the scanner when navigation targets the main sing screen, while still letting the
     * base class handle the navigation.
     */
    @Override
    public boolean onNavigate(NavigationSource source, NavigableID dst, NavigationMode options) {
        if (dst == NavigableID.NAVI_KSING_MAIN) {
            finish();
        }
        return super.onNavigate(source, dst, options);
    }

    /**
     * Reports each touch to the event collector before and after dispatch, passing the dispatch
     * result the second time.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean res = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, res, false);
        return res;
    }

    /**
     * Forwards configuration changes to the event collector after the base handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

}
