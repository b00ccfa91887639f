/*
 * Connects a web page with native code in both directions. Methods marked for JavaScript give the
 * page device, user and network facts, and let it set the title, ask for a reload on resume,
 * report its own source and send commands, all of which go to the attached WebWindow. Native code
 * calls back into the page through callJs and dispatchJsEvent, which load javascript: URLs into
 * that window's web view and do nothing when no window or view is attached. It also records audio
 * to a raw and mp3 file pair, plays the mp3 back and uploads it, and reports status through the
 * page function feedback_h5_record. The owner should call release when finished so the player and
 * recorder are freed.
 */
package cn.zenrevik.tingshuweb.web;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.AudioRecorder;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.KeyboardUtils;
import cn.zenrevik.ui.web.WebFragment;

import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;
import com.tencent.qqlive.module.videoreport.dtreport.audio.playback.ReportMediaPlayer;

import app.core.base.log.LogType;
import app.core.base.log.Logger;
import app.core.mod.manager.UserManager;
import core.framework.service.session.PlayerStatus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class TsJavaScriptInterface {

    /**
     * Static values shared by every instance; reportPlayState joins them into its log line, and
     * ringId also goes into buildPlayStateJson.
     */
    public static String fsState;
    public static String ringId;
    /**
     * Target of every page call; while it is null, callJs, dispatchJsEvent and the setters driven
     * by the page do nothing.
     */
    protected WebWindow webWindow;
    public String extraData;
    public int extraCode;
    public String playState;
    /**
     * Read only by resetPlayerWithState; buildPlayStateJson uses the static ringId instead.
     */
    public String rindId;
    /**
     * Non-null from startRecording until stopRecording or release, and while set, startRecording
     * keeps the current file names.
     */
    private AudioRecorder recorder;
    /**
     * Created on demand by startPlayback and set back to null after playback completes or on
     * release.
     */
    private MediaPlayer mediaPlayer;
    private String recordDir;
    /**
     * Timestamp base name shared by the raw and mp3 paths, and sent as the multipart field name on
     * upload.
     */
    private String recordName;
    private String rawPath;
    private String mp3Path;
    private static final String TAG = "KwJavaScriptInterface";
    private boolean customFlag;
    static String pvdState;
    /**
     * Used for both the connect timeout and the read timeout, 10 seconds each.
     */
    private final static int CONNECT_TIMEOUT_MS = 10000;
    private static final String CHARSET = "utf-8";

    /**
     * Starts with empty strings, code 0 and no window, so calls back into the page do nothing
     * until setWebWindow is called.
     */
    public TsJavaScriptInterface() {
        this.rindId = "";
        this.extraData = "";
        this.extraCode = 0;
        this.playState = "";
        this.webWindow = null;
        this.customFlag = false;
    }

    /**
     * A where of "0" builds "PVD:<pvd>|FS:<fs>|RD:<ring>". Any other value, null included, builds
     * "PVD:<pvd>|LFS:<fs>" with no ring id. For example pvdState "a", fsState "b", ringId "c" and
     * where "0" give "PVD:a|FS:b|RD:c".
     */
    public static void reportPlayState(String where) {
        StringBuilder servantName = new StringBuilder(128);
        if (!"0".equals(where)) {
            servantName.append("PVD:");
            servantName.append(TsJavaScriptInterface.pvdState);
            servantName.append("|");
            servantName.append("LFS:");
            servantName.append(TsJavaScriptInterface.fsState);
        } else {
            servantName.append("PVD:");
            servantName.append(TsJavaScriptInterface.pvdState);
            servantName.append("|");
            servantName.append("FS:");
            servantName.append(TsJavaScriptInterface.fsState);
            servantName.append("|");
            servantName.append("RD:");
            servantName.append(TsJavaScriptInterface.ringId);

        }

        Logger.sendLog(LogType.LogCategory.CaiLing_ring.name(), servantName.toString(), 0);

    }

    /**
     * Must be called on the main thread, which is asserted. Choice 0 runs the callback if one is
     * given, choice 1 opens login with empty arguments, and any other choice is ignored.
     */
    public static void showConnectDialog(Context context, final ConnectCallback callback) {
        Assertions.assertMainThread();
        KeyboardUtils.showConnectDialog(context, new KeyboardUtils.OnChoiceListener() {
            @Override
            public void onChoice(int which) {
                switch (which) {
                    case 0:
                        if (callback != null) {
                            callback.onClickConnect();
                        }
                        break;
                    case 1:
                        AccountNavigator.jumpToLogin("", "");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns the server's reply as a string, or null when nothing was recorded, when the status
     * is not 200 or when an I/O or URL error is caught. It blocks for up to both timeouts, so it
     * should run off the main thread.
     */
    public String uploadRecording() {

        String response = null;
        // A random boundary keeps the separator from turning up inside the audio bytes.
        String boundary = UUID.randomUUID().toString();

        try {
            URL url = new URL("http://sale.audio.example/sale/RecorderServlet");
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(CONNECT_TIMEOUT_MS);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            // This check comes before getOutputStream, so no body is written when there is no mp3
            // path.
            if (this.mp3Path == null) {
                return response;
            }

            final DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            StringBuffer string = new StringBuffer();
            string.append("--").append(boundary).append("\r\n");
            // The form field is named after recordName, and the filename is the full local mp3
            // path.
            string.append("Content-Disposition: form-data; name=\"" + this.recordName + "\"; filename=\"" + this.mp3Path + "\"" + "\r\n");
            string.append("Content-Type: application/octet-stream; charset=" + TsJavaScriptInterface.CHARSET + "\r\n").append("\r\n");

            dos.write(string.toString().getBytes());
            InputStream is = new FileInputStream(new File(this.mp3Path));
            byte[] bytes = new byte[1024];
            int len;
            // The file is copied in 1 KB chunks until read returns -1.
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
            is.close();
            // A CRLF ends the file part, and the boundary with a trailing "--" ends the whole
            // multipart body.
            dos.write("\r\n".getBytes());
            dos.write(("--" + boundary + "--" + "\r\n").getBytes());
            dos.flush();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return response;
            }
            InputStream isResult = conn.getInputStream();

            StringBuffer sbResult = new StringBuffer();
            int chResult;
            // Each byte read is appended as one char.
            while ((chResult = isResult.read()) != -1) {
                sbResult.append((char) chResult);
            }
            response = sbResult.toString();
            try {
                // The page is notified only if the reply parses as a JSON object. Otherwise the
                // error is logged, and the raw reply is still returned.
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("action", "uploadStatus");
                jsonResult.put("callBackData", new JSONObject(response));
                jsonResult.put("platform", "android");
                this.callJs("feedback_h5_record", jsonResult.toString());
            } catch (Exception ex) {
                Logger.logError(ex);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;

    }

    /**
     * Stores the new state and at once pushes it to the page through ReSetPlayer.
     */
    public void setPlayState(String playState) {
        this.playState = playState;
        this.resetPlayer();
    }

    public void resetPlayer() {
        String playStatus = this.buildPlayStateJson();
        try {
            this.callJs("ReSetPlayer", playStatus);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Like resetPlayer, but takes the instance rindId instead of the static ringId. It falls back
     * to "{}" if the JSON cannot be built.
     */
    public void resetPlayerWithState() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("rindid", this.rindId);
        map.put("ringplaystate", this.playState);
        String playStatus = "{}";
        try {
            playStatus = new JSONObject(map).toString();
        } catch (Exception e) {
        }
        try {
            this.callJs("ReSetPlayer", playStatus);
        } catch (Exception e2) {
            Logger.logError(e2);
        }

    }

    /**
     * Does nothing when no recording exists or while playback is running. Otherwise it reuses or
     * creates the player, resets it and prepares it. Status codes sent to the page: -1 on error, 0
     * when prepared, just before start, and 1 on completion.
     */
    public void startPlayback() {

        if (TextUtils.isEmpty(this.mp3Path)) {
            return;
        }

        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            return;
        }

        if (this.mediaPlayer == null) {
            this.mediaPlayer = new ReportMediaPlayer();
        }

        try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(this.mp3Path);
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The player that reported the error is stopped and released, and returning
                    // false marks the error as not handled.
                    mp.stop();
                    mp.release();
                    try {
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put("action", "playStatus");
                        jsonResult.put("status", "-1");
                        jsonResult.put("platform", "android");
                        TsJavaScriptInterface.this.callJs("feedback_h5_record", jsonResult.toString());
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                    return false;
                }
            });
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put("action", "playStatus");
                        jsonResult.put("status", "0");
                        jsonResult.put("platform", "android");
                        TsJavaScriptInterface.this.callJs("feedback_h5_record", jsonResult.toString());
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                    TsJavaScriptInterface.this.mediaPlayer.start();
                }
            });
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion frees the player and clears the field, so the next startPlayback
                    // builds a new one.
                    TsJavaScriptInterface.this.mediaPlayer.stop();
                    TsJavaScriptInterface.this.mediaPlayer.release();
                    TsJavaScriptInterface.this.mediaPlayer = null;
                    try {
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put("action", "playStatus");
                        jsonResult.put("status", "1");
                        jsonResult.put("platform", "android");
                        TsJavaScriptInterface.this.callJs("feedback_h5_record", jsonResult.toString());
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
            });
            // prepare is synchronous, and any failure is caught below and printed, with no status
            // sent to the page.
            this.mediaPlayer.prepare();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (SecurityException e3) {
            e3.printStackTrace();
        } catch (IllegalStateException e4) {
            e4.printStackTrace();
        } catch (IOException e5) {
            e5.printStackTrace();
        }


    }

    /**
     * Needs MainActivity as the recorder's context and returns without it. A new session first
     * removes every file in the folder (the false flag keeps the folder itself) and then names a
     * new pair, so only the latest recording stays on disk. If a recorder already exists, start is
     * called on it again with the same paths.
     */
    public void startRecording() {

        if (MainActivity.getInstance() == null) {
            return;
        }

        if (TextUtils.isEmpty(this.recordDir)) {
            // The folder is resolved once and reused by later recordings.
            this.recordDir = PathUtils.getStorageDir().getAbsolutePath() + "/KWRECORDERS";
        }
        File pathDir = new File(this.recordDir);

        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        if (this.recorder == null) {
            this.deleteFiles(this.recordDir, false);
            // The name has second precision: a pattern of 14 digits with a fixed locale, so
            // formatting does not depend on the device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            this.recordName = dateFormat.format(System.currentTimeMillis());
            this.rawPath = this.recordDir + File.separator + this.recordName + ".raw";
            this.mp3Path = this.recordDir + File.separator + this.recordName + ".mp3";
            this.recorder = new AudioRecorder(MainActivity.getInstance(), this.rawPath, this.mp3Path);
        }

        this.recorder.start();

    }

    @JavascriptInterface
    public String get_dev_info() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("app_type", "kwbooklite");
        map.put("isksingnew", "1");
        map.put("iscomment", "1");
        map.put("bg", "1");
        map.put("changeSkin", "V3");
        map.put("dev_id", DisplayUtils.deviceId);
        map.put("hitlist", "1");
        map.put("version", AppInfo.versionName);
        map.put("supportSuper", "1");
        map.put("version_name", AppInfo.versionName);
        map.put("source", AppInfo.SOURCE);
        map.put("dev_name", DeviceInfoMonitor.getModel());
        map.put("batch_pay", "1");
        map.put("isarearadio", "1");
        map.put("supportConfmgr", "1");
        map.put("isSimulator", DisplayUtils.isSimulator() ? "1" : "0");
        map.put("new_ring", "0");
        map.put("sys_version", String.valueOf(Build.VERSION.SDK_INT));
        String device_uid = AppInfo.getDeviceUid();
        map.put("device_uid", device_uid);
        long mem = DisplayUtils.getTotalMemory();
        map.put("total_mem", "" + mem);
        boolean enable = ConfigStore.getBoolean("quku", "quku_subscribe_on", false);
        String telNum = "";
        map.put("unicom_phone_number", telNum);
        map.put("subscribe_enabled", Boolean.toString(enable));
        String ringBellNum = "";
        map.put("cool_ring_num", ringBellNum);
        map.put("cache_enabled", "false");
        UserInfo loginUser = UserManager.getUserInfoMgr().getUserInfo();
        String userName = loginUser.getUserName();
        // The name is blanked when it is missing or when the login status is MODE_ZERO.
        if (TextUtils.isEmpty(userName)
                || UserManager.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ZERO) {
            userName = "";
        }
        map.put("uname", userName);
        map.put("uid", "" + loginUser.getUid());
        if (!TextUtils.isEmpty(UserBindInfoBean.getInstance().getMobile())) {
            map.put("userphone", "" + UserBindInfoBean.getInstance().getMobile());
        } else {
            map.put("userphone", "");
        }
        try {
            // Reports "1" only when the activity exists and the contacts permission is granted;
            // any exception also gives "0".
            if (MainActivity.getInstance() != null && ContextCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                map.put("isAllowContacts", "1");
            } else {
                map.put("isAllowContacts", "0");
            }
        } catch (Exception e) {
            map.put("isAllowContacts", "0");
        }
        UserInfo tmpUserInfo = PlayerStatus.getCurrentUser();
        // Without a current player user these stay -1 and empty.
        int tmp_uid = -1;
        String tmp_sid = "";
        if (tmpUserInfo != null) {
            tmp_uid = tmpUserInfo.getUid();
            tmp_sid = tmpUserInfo.getSid();
        }
        map.put("temporary_uid", "" + tmp_uid);
        map.put("temporary_sid", tmp_sid);
        map.put("sid", loginUser.getSid());
        String token_from = "0";
        String login_from = "";
        // Type "0" gives token 1, types 1 to 3 give token 3 with their own labels, 4 and 6 give
        // token 4, and any other non-null type gives 3 with "unknown". A null type leaves "0" and
        // an empty label.
        if (loginUser.getLoginType() != null) {
            if (loginUser.getLoginType().equals("0")) {
                token_from = "1";
                login_from = "kw";
            } else if (loginUser.getLoginType().equals("1")) {
                token_from = "3";
                login_from = "qq";
            } else if (loginUser.getLoginType().equals("2")) {
                token_from = "3";
                login_from = "sina";
            } else if (loginUser.getLoginType().equals("3")) {
                token_from = "3";
                login_from = "wechat";
            } else if (loginUser.getLoginType().equals("4") || loginUser.getLoginType().equals("6")) {
                token_from = "4";
                login_from = "sms";
            } else {
                token_from = "3";
                login_from = "unknown";
            }
        }
        map.put("logintype", token_from);
        map.put("logintype_show", login_from);
        map.put("channel", AppInfo.CHANNEL);
        // 0：无网络，1：非 Wi-Fi，2：Wi-Fi
        String netstatus = "0";
        if (NetworkStateUtil.isNetworkAvailable()) {
            // An available network starts at 2 and drops to 1 when it is not Wi-Fi.
            netstatus = "2";
            if (!NetworkStateUtil.isWifi()) {
                netstatus = "1";
            }
        }
        map.put("netstatus", netstatus);
        map.put("isStarTheme", "0");
        map.put("supportHideMiniController", "0");
        Fragment fragment = FragmentNavigator.getInstance().getTopFragment();
        // Set to "1" only when the top fragment is a WebFragment of type 0.
        if (fragment != null && fragment instanceof WebFragment
                && ((WebFragment) fragment).getFragmentType() == 0) {
            map.put("supportHideMiniController", "1");
        }
        map.put("isnewuser", "1");
        map.put("hasclosebutton", "1");
        map.put("jumpSetAualityView", "1");
        try {
            JSONObject dev_info = new JSONObject(map);
            try {
                // signInfo is added only if the stored string parses as a JSON object and is
                // otherwise left out without error.
                JSONObject sign_user_info = new JSONObject(ConfigStore.getString("", "user_sign_data", ""));
                dev_info.put("signInfo", sign_user_info);
            } catch (Exception e2) {
            }
            return dev_info.toString();
        } catch (Exception e3) {
        }
        return "{}";
    }

    /**
     * Clears the field after cleanup, so the next startRecording starts a new file pair.
     */
    public void stopRecording() {
        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.finish(1);
            this.recorder.cleanup();
            this.recorder = null;
        }
    }

    /**
     * Recursive. Files are deleted only when needCurrentFile is true, and folders are never
     * deleted, only emptied. For example, a folder holding a.mp3 and sub/b.raw loses both files
     * while the folder and sub remain. A top-level call on a plain file with false deletes
     * nothing.
     */
    public void deleteFiles(final String filePath, final boolean needCurrentFile) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                final File dirFile = new File(filePath);
                if (dirFile.isDirectory()) {
                    final File[] files = dirFile.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; ++i) {
                            final String fullPath = files[i].getAbsolutePath();
                            this.deleteFiles(fullPath, true);
                        }
                    } else {
                        // listFiles gives null when the folder can't be read; that is logged and
                        // nothing is deleted.
                        Logger.debug("KwJavaScriptInterface", "deleteFolderFile--->" + filePath);
                    }
                }
                if (needCurrentFile && !dirFile.isDirectory()) {
                    dirFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the state object from the static ringId and the current playState, falling back to
     * "{}" if that fails.
     */
    public String buildPlayStateJson() {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("rindid", TsJavaScriptInterface.ringId);
        map.put("ringplaystate", this.playState);
        try {
            return new JSONObject(map).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    @JavascriptInterface
    public void jsCallNative(String json) {
        Log.d("KwJavaScriptInterface", "jsCallNative: " + json);
    }

    /**
     * Builds a script that creates a CustomEvent, puts data on it as a string property, starts it
     * as non-bubbling and non-cancelable, and dispatches it on document.
     */
    public void dispatchJsEvent(String eventName, String data) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            String stringBuilder2 = "var event = document.createEvent('CustomEvent');" + "event.data = '" + data + "';";
            stringBuilder2 += "event.initEvent('" + eventName + "', false, false);";
            final String string = stringBuilder2 += "document.dispatchEvent(event);";
            stringBuilder.append("javascript:").append(string);
            if (this.webWindow != null && this.webWindow.getWebView_WebWindow() != null) {
                this.webWindow.getWebView_WebWindow().loadUrl(stringBuilder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCustomFlag() {
        return this.customFlag;
    }

    public void setCustomFlag(boolean customFlag) {
        this.customFlag = customFlag;
    }

    public WebWindow getWebWindow() {
        return this.webWindow;
    }

    public void setWebWindow(WebWindow webWindow) {
        this.webWindow = webWindow;
    }

    /**
     * A null data calls the function with no arguments, and an empty data passes ''. Any other
     * data has each backslash doubled and each single quote replaced by &#39;, so the quoted
     * argument stays closed, and the page must decode the entity. For example, a'b\c becomes
     * fn('a&#39;b\\c').
     */
    public void callJs(String strFunName, String data) {
        if (TextUtils.isEmpty(strFunName)) {
            return;
        }
        try {
            final StringBuilder buffer = new StringBuilder();
            buffer.append("javascript:");
            buffer.append(strFunName);
            if (data == null) {
                buffer.append("()");
            } else if ("".equals(data)) {
                buffer.append("('')");
            } else {
                data = data.replace("\\", "\\\\").replaceAll("'", "&#39;");
                buffer.append("('");
                buffer.append(data);
                buffer.append("')");
            }
            if (this.webWindow != null && this.webWindow.getWebView_WebWindow() != null) {
                this.webWindow.getWebView_WebWindow().loadUrl(buffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player if it is playing and releases it, then finishes the recorder with code 3
     * and cleans it up. Both fields are set to null, so a second call does nothing.
     */
    protected void release() {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.finish(3);
            this.recorder.cleanup();
            this.recorder = null;
        }
    }

    @JavascriptInterface
    public void StartRingplayer(String ringId) {
    }

    /**
     * The lifecycle hooks here and below have empty bodies.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    @JavascriptInterface
    public void set_resume_reload() {
        Log.d("KwJavaScriptInterface", "set_resume_reload: ");
        if (this.webWindow != null) {
            this.webWindow.setResume_Reload(true);
        }
    }

    public void onDestroy() {
    }

    @JavascriptInterface
    public void set_title(String title) {
        Log.d("KwJavaScriptInterface", "set_title: " + title);
        if (this.webWindow != null) {
            this.webWindow.setTitle_WebWindow(title);
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onEnd() {
    }

    public void onMusicChanged(Music music) {
    }

    @JavascriptInterface
    public void webSource(String info) {
        Log.d("KwJavaScriptInterface", "webSource: " + info);
        if (TextUtils.isEmpty(info)) {
            return;
        }
        try {
            boolean matched = false;
            if (info.matches("HTTP Status \\d+ -[\\s\\S]*")) {
                matched = true;
            }
            if (!matched && info.matches("Service Temporarily Unavailable")) {
                matched = true;
            }
            if (matched) {
                if (this.webWindow != null) {
                    this.webWindow.onWebError_WebWindow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void web_command(String type) {
        Log.d("KwJavaScriptInterface", "web_command:" + type);
        if (this.webWindow != null) {
            this.webWindow.webCommand_WebWindow(type);
        }
    }

    /**
     * Same defaults as the no-argument constructor, then attaches the given window.
     */
    public TsJavaScriptInterface(WebWindow webWindow) {
        this.rindId = "";
        this.extraData = "";
        this.extraCode = 0;
        this.playState = "";
        this.webWindow = null;
        this.customFlag = false;
        this.webWindow = webWindow;
    }

    static {
        // Starting with empty strings keeps reportPlayState from appending the text "null" before
        // these are set.
        TsJavaScriptInterface.fsState = "";
        TsJavaScriptInterface.ringId = "";
        TsJavaScriptInterface.pvdState = "";
    }
}
