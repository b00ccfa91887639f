/*
 * Bridges a WebView page and native code: methods marked @JavascriptInterface are called from page
 * script, and nativeCallJavascript answers by loading a javascript: URL into the WebWindow's
 * WebView. A recording flow shares the path fields across calls: StartRecorder picks the directory
 * and a timestamped raw/mp3 pair, StopRecorder finishes the recorder, StartMediaPlayer plays the
 * mp3 back, and uploadFile posts it as multipart data. Playback and upload outcomes reach the page
 * through its feedback_h5_record function as JSON carrying an action, a status or callback data,
 * and the platform. get_dev_info collects device, account, network and config state into one JSON
 * string for the page.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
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
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.KeyboardUtils;
import cn.zenrevik.ui.web.WebFragment;

import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;
import com.tencent.qqlive.module.videoreport.dtreport.audio.playback.ReportMediaPlayer;

import app.core.mod.manager.UserManager;
import app.core.base.log.LogType;
import app.core.base.log.Logger;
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
import java.util.UUID;

import org.json.JSONObject;

public class KwJavaScriptInterface {
    private static final String CHARSET = "utf-8";

    /**
     * Static, so every instance shares it; sendmessage appends it to the ring log line.
     */
    public static String fromsource = "";
    /**
     * Script to load into the page: it passes the inner HTML of the first h1 element to webSource
     * on the page's bridge object, and the try/catch keeps pages without an h1 silent.
     */
    public static final String httpStatusCodeJS = "javascript:try{window.KuwoInterface.webSource" +
            "(document.getElementsByTagName('h1')[0].innerHTML);}catch(e){}";
    private static final String TAG = "KwJavaScriptInterface";
    private MediaPlayer myPlayer;
    public  String key = "";
    public  int state = 0;
    protected WebWindow webWindow = null;
    /**
     * Static ring id shared by every instance; getRingplaystate and sendmessage read it.
     */
    public  static String RingId = "";
    public  String ringplaystate = "";
    public  String ringwebplayerid = "";
    private boolean isVipPayFinished = false;
    /**
     * 10,000 ms, used for both the connect and the read timeout in uploadFile.
     */
    private static final int TIME_OUT = 10*1000;
    static String provider = "";




    /**
     * Logs a ring event under the CaiLing_ring category. Any type other than "0", including null,
     * yields "PVD:<provider>|LFS:<fromsource>". A type of "0" uses FS in place of LFS and appends
     * the ring id, e.g. provider "a", fromsource "b" and RingId "7" give "PVD:a|FS:b|RD:7".
     */
    public static void sendmessage(String getUserid_type){
        StringBuilder sb = new StringBuilder(128);
        if (!"0".equals(getUserid_type)){
            sb.append("PVD:").append(provider).append("|LFS:").append(fromsource);
        }else{
            sb.append("PVD:").append(provider).append("|FS:").append(fromsource).append("|RD:").append(RingId);
        }

        Logger.sendLog(LogType.LogCategory.CaiLing_ring.name(),sb.toString(),0);
    }

    /**
     * Stores the new state first, so the JSON that ReSetRingplayer builds carries it to the page.
     */
    public void ChangeWebplayer(String ringwebplayerstate) {
        ringplaystate = ringwebplayerstate;
        ReSetRingplayer();
    }

    /**
     * Sends getRingplaystate's JSON to the page's ReSetPlayer function and logs any exception.
     */
    public void ReSetRingplayer() {
        String ReSetPlayer_ring = getRingplaystate();
        try {
            this.nativeCallJavascript("ReSetPlayer", ReSetPlayer_ring);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Same payload shape as getRingplaystate, but the "rindid" key takes the instance field
     * ringwebplayerid instead of the static RingId.
     */
    public void ReSetwebplayer() {
        HashMap<String, String> conditionList = new HashMap<>();
        try {
            conditionList.put("rindid", ringwebplayerid);
            conditionList.put("ringplaystate", ringplaystate);
        } catch (Exception e2) {
        }

        JSONObject json = null;
        try {
            json = new JSONObject(conditionList);
        } catch (Exception e1) {
        }

        String ReSetPlayer_ring = "{}";
        try {
            ReSetPlayer_ring = json.toString();
        } catch (Exception e) {
        }
        try {
            nativeCallJavascript("ReSetPlayer", ReSetPlayer_ring);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @JavascriptInterface
    public void StartRingplayer(String url) {
    }

    /**
     * Does nothing until a recording has set mPathMp3, and nothing while a player is already
     * playing, so a repeat call during playback is ignored. A paused or stopped player is reused,
     * and reset() returns it to the idle state that setDataSource requires.
     */
    public void StartMediaPlayer() {
        if (TextUtils.isEmpty(mPathMp3))
            return;
        if (myPlayer == null || (myPlayer != null && !myPlayer.isPlaying())) {
            if (myPlayer == null)
                myPlayer = new ReportMediaPlayer();
            try {
                myPlayer.reset();
                myPlayer.setDataSource(mPathMp3);
                myPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Releases the failed player and clears the field, so the next
                        // StartMediaPlayer builds a fresh one, then tells the page status "-1".
                        mp.stop();
                        mp.release();
                        myPlayer = null;
                        notifyPlayError();
                        return false;
                    }

                });
                myPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Status "0" is sent to the page just before playback starts.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("action", "playStatus");
                            jsonObject.put("status", "0");
                            jsonObject.put("platform", "android");
                            nativeCallJavascript("feedback_h5_record", jsonObject.toString());
                        } catch (Exception e) {
                            Logger.logError(e);
                        }
                        myPlayer.start();
                    }
                });
                myPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When playback ends, the player is released and cleared, and status "1"
                        // is sent to the page.
                        myPlayer.stop();
                        myPlayer.release();
                        myPlayer = null;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("action", "playStatus");
                            jsonObject.put("status", "1");
                            jsonObject.put("platform", "android");
                            nativeCallJavascript("feedback_h5_record", jsonObject.toString());
                        } catch (Exception e) {
                            Logger.logError(e);
                        }

                    }
                });
                // prepare() loads the file on the calling thread. Any listed exception from the
                // setup calls is reported to the page as status "-1".
                myPlayer.prepare();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                notifyPlayError();
            } catch (SecurityException e) {
                e.printStackTrace();
                notifyPlayError();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                notifyPlayError();
            } catch (IOException e) {
                e.printStackTrace();
                notifyPlayError();
            }
        }
    }

    private void notifyPlayError() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "playStatus");
            jsonObject.put("status", "-1");
            jsonObject.put("platform", "android");
            nativeCallJavascript("feedback_h5_record", jsonObject.toString());
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void ReleacePlayer() {

    }

    public void Releace() {

    }

    /**
     * Needs the main activity, for its files directory and as the recorder's context. The
     * directory is chosen once: external storage if it is mounted, otherwise the app's files
     * directory.
     */
    public void StartRecorder() {
        if (MainActivity.getInstance() == null) {
            return;
        }
        if (TextUtils.isEmpty(mPathDirectory)) {
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                mPathDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "KWRECORDERS";
            } else {
                mPathDirectory = MainActivity.getInstance().getFilesDir().getAbsolutePath() + File.separator + "KWRECORDERS";
            }
        }
        File file = new File(mPathDirectory);
        if (!file.exists())
            file.mkdirs();
        // A new file pair is made only when no recorder is active. A repeat call while recording
        // restarts the same recorder on the same files.
        if (mAudioUtil == null) {
            // Clears earlier recordings but keeps the directory, so only the newest recording
            // stays on disk.
            deleteFolderFile(mPathDirectory, false);
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            // The file name is the current time as 14 digits (yyyyMMddHHmmss), shared by the .raw
            // and .mp3 paths.
            mPathFileName = sDateFormat.format(System.currentTimeMillis());
            mPathRaw = mPathDirectory + File.separator + mPathFileName + ".raw";
            mPathMp3 = mPathDirectory + File.separator + mPathFileName + ".mp3";
            mAudioUtil = new AudioRecorder(MainActivity.getInstance(), mPathRaw, mPathMp3);
        }
        mAudioUtil.start();
    }

    /**
     * Clearing mAudioUtil makes the next StartRecorder begin a new file pair. mPathMp3 is kept, so
     * playback and upload use the latest recording.
     */
    public void StopRecorder() {
        if (mAudioUtil != null) {
            mAudioUtil.stop();
            mAudioUtil.finish(1);
            mAudioUtil.cleanup();
            mAudioUtil = null;
        }
    }


    private AudioRecorder mAudioUtil;
    private String mPathDirectory;
    private String mPathFileName;
    private String mPathRaw;

    /**
     * Recursively deletes files under the path. Children are always visited with deleteThisPath
     * true, but only non-directories are deleted, so the folder tree stays and only its files go.
     * An empty path does nothing; a null listing is logged; exceptions are printed and swallowed.
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果下面还有文件
                    File files[] = file.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            deleteFolderFile(files[i].getAbsolutePath(), true);
                        }
                    } else {
                        Logger.debug(TAG, "deleteFolderFile--->" + filePath);
                    }
                }
                if (deleteThisPath && !file.isDirectory()) {// 如果是文件，删除
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds {"rindid": RingId, "ringplaystate": ...} as a string and falls back to "{}" if the
     * JSON cannot be built.
     */
    public  String getRingplaystate() {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("rindid", RingId);
            hashMap.put("ringplaystate", ringplaystate);
        } catch (Exception ignored) {
        }

        JSONObject json = null;
        try {
            json = new JSONObject(hashMap);
        } catch (Exception ignored) {
        }

        String result = "{}";
        try {
            result = json.toString();
        } catch (Exception e) {
        }
        return result;
    }

    public  WebWindow getWebWindow() {
        return webWindow;
    }

    public void setWebWindow(WebWindow webWindow) {
        this.webWindow = webWindow;
    }

    /**
     * Called by page script; returns one JSON string of fixed capability flags plus live device,
     * user, permission, network and screen state.
     */
    @JavascriptInterface
    public String get_dev_info() {
        HashMap<String, String> conditionList = new HashMap<>();


        conditionList.put("app_type", "kwbooklite");
        conditionList.put("isksingnew", "1");
        conditionList.put("iscomment", "1");
        conditionList.put("bg", "1");
        conditionList.put("changeSkin", "V3");
        conditionList.put("dev_id", DisplayUtils.deviceId);
        conditionList.put("hitlist", "1");
        conditionList.put("version", AppInfo.versionName);
        conditionList.put("supportSuper", "1");
        conditionList.put("version_name", AppInfo.versionName);
        conditionList.put("source", AppInfo.SOURCE);
        conditionList.put("dev_name", DeviceInfoMonitor.getModel());
        conditionList.put("batch_pay", "1");
        conditionList.put("isarearadio", "1");
        conditionList.put("supportConfmgr", "1");
        int iFitSystem = Build.VERSION.SDK_INT;
        conditionList.put("new_ring", "0");
        conditionList.put("sys_version", String.valueOf(iFitSystem));
        conditionList.put("device_uid", AppInfo.getDeviceUid());
        long totalMemory = DisplayUtils.getTotalMemory();
        conditionList.put("total_mem", "" + totalMemory);
        // 控制订阅入口
        boolean subscribeOn = ConfigStore.getBoolean("quku", "quku_subscribe_on", false);

        conditionList.put("unicom_phone_number", "");

        conditionList.put("subscribe_enabled", Boolean.toString(subscribeOn));
        conditionList.put("cache_enabled", "false");

        UserInfo ui = UserManager.getUserInfoMgr().getUserInfo();

        String userName = ui.getUserName();
        // The name is blanked when it is empty or when the login status is MODE_ZERO.
        if (TextUtils.isEmpty(userName) || UserManager.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ZERO) {
            userName = "";
        }
        conditionList.put("uname", userName);
        conditionList.put("uid", "" + ui.getUid());
        // The bound phone number is sent only for login status MODE_ONE; otherwise an empty string
        // is sent.
        if (UserManager.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ONE) {
            conditionList.put("userphone", "" + UserBindInfoBean.getInstance().getMobile());
        } else {
            conditionList.put("userphone", "");
        }
        try {
            if (MainActivity.getInstance() == null) {
                conditionList.put("isAllowContacts", "0");
            } else {
                // A result of 0 (PERMISSION_GRANTED) maps to "1"; no activity, a denial or an
                // exception all map to "0".
                int isAllowContacts = ContextCompat.checkSelfPermission(MainActivity.getInstance(), "android.permission.READ_CONTACTS");
                if (isAllowContacts == 0) {
                    conditionList.put("isAllowContacts", "1");
                } else {
                    conditionList.put("isAllowContacts", "0");
                }
            }
        } catch (Exception e1) {
            conditionList.put("isAllowContacts", "0");
        }


        // Defaults to uid -1 and an empty sid when the player session has no current user.
        int tempUid = -1;
        String tempSid = "";
        UserInfo curUser = PlayerStatus.getCurrentUser();
        if (curUser != null) {
            tempUid = curUser.getUid();
            tempSid = curUser.getSid();
        }
        conditionList.put("temporary_uid", "" + tempUid);
        conditionList.put("temporary_sid", tempSid);

        conditionList.put("sid", ui.getSid());
        // Maps the stored login type: "0" gives "1"/kw; "1", "2" and "3" give "3" with qq, sina or
        // wechat; "4" or "6" give "4"/sms; any other value gives "3"/unknown. A null type leaves
        // "0" and an empty label.
        String logintype = "0";
        String logintypeShow = "";
        if (ui.getLoginType() != null) {
            if (ui.getLoginType().equals("0")) {
                logintype = "1";
                logintypeShow = "kw";
            } else if (ui.getLoginType().equals("1")) {
                logintype = "3";
                logintypeShow = "qq";
            } else if (ui.getLoginType().equals("2")) {
                logintype = "3";
                logintypeShow = "sina";
            } else if (ui.getLoginType().equals("3")) {
                logintype = "3";
                logintypeShow = "wechat";
            } else if (ui.getLoginType().equals("4") || ui.getLoginType().equals("6")) {
                logintype = "4";
                logintypeShow = "sms";
            } else {
                logintype = "3";
                logintypeShow = "unknown";
            }
        }
        conditionList.put("logintype", logintype);
        conditionList.put("logintype_show", logintypeShow);

        conditionList.put("channel", AppInfo.CHANNEL);

        // "2" means connected over wifi, "1" means connected but not wifi, and "0" means no
        // network.
        String netstatus = "2";
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (!NetworkStateUtil.isWifi()) {
                netstatus = "1";
            }
        } else {
            netstatus = "0";
        }

        conditionList.put("netstatus", netstatus);
        conditionList.put("isStarTheme", "0");

        boolean supportHideMiniPlayer = false;
        // Reports "1" only when the top fragment is a WebFragment whose type is 0.
        Fragment fragment = FragmentNavigator.getInstance().getTopFragment();
        if (fragment != null && fragment instanceof WebFragment) {
            WebFragment webFragment = (WebFragment) fragment;
            if (webFragment.getFragmentType() == 0) {
                supportHideMiniPlayer = true;
            }
        }
        conditionList.put("supportHideMiniController", supportHideMiniPlayer ? "1" : "0");
        conditionList.put("isnewuser", "1");
        conditionList.put("hasclosebutton", "1");
        conditionList.put("jumpSetAualityView", "1");

        try {
            JSONObject json = new JSONObject(conditionList);
            try {
                // The stored sign data is nested as a JSON object. If it does not parse, the inner
                // catch drops signInfo and the rest of the payload is still returned.
                String signData = ConfigStore.getString("", "user_sign_data", "");
                JSONObject signInfo = new JSONObject(signData);
                json.put("signInfo", signInfo);
            } catch (Exception e) {
            }
            return json.toString();
        } catch (Exception e1) {
            return "{}";
        }
    }

    /**
     * Builds "javascript:method(...)". Null data gives "method()", empty data gives "method('')",
     * and other data is wrapped in single quotes after backslashes are doubled and single quotes
     * become &#39;. For example a'b\c is sent as method('a&#39;b\\c'). An empty method name, or no
     * WebView attached, means nothing is sent.
     */
    public  void nativeCallJavascript(String method, String data) {

        if (TextUtils.isEmpty(method)) {
            return;
        }

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:").append(method);

            if (data == null) {
                sb.append("()");
            } else {
                if (!"".equals(data)) {
                    data = data.replace("\\", "\\\\").replaceAll("'", "&#39;"); // 防止单引号引
                    // 起参数分割错误
                    sb.append("('").append(data).append("')");
                } else {
                    sb.append("('')");
                }
            }
            if (webWindow != null && webWindow.getWebView_WebWindow() != null) {
                webWindow.getWebView_WebWindow().loadUrl(sb.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the call.
     */
    @JavascriptInterface
    public void jsCallNative(String call) {
        Log.d(TAG, "jsCallNative: " + call);
    }

    /**
     * Flags the window to reload when it resumes; ignored if no window is attached.
     */
    @JavascriptInterface
    public void set_resume_reload() {
        Log.d(TAG, "set_resume_reload: ");
        if (webWindow != null)
            webWindow.setResume_Reload(true);
    }

    /**
     * With no window, the page callbacks and nativeCallJavascript do nothing until setWebWindow is
     * called.
     */
    public KwJavaScriptInterface() {

    }

    @JavascriptInterface
    public void set_title(String title) {
        Log.d(TAG, "set_title: " + title);
        if (webWindow != null)
            webWindow.setTitle_WebWindow(title);
    }

    /**
     * Receives the h1 text gathered by httpStatusCodeJS. Both patterns must match the whole
     * string: "HTTP Status 404 - Not Found" triggers the error, but "HTTP Status 404" does not,
     * because " -" is required; the second pattern matches only that exact phrase.
     */
    @JavascriptInterface
    public void webSource(String source) {
        Log.d(TAG, "webSource: " + source);
        if (TextUtils.isEmpty(source)) {
            return;
        }
        try {
            if (source.matches("HTTP Status \\d+ -[\\s\\S]*")) {
                if (webWindow != null) {
                    webWindow.onWebError_WebWindow();
                }
            } else if (source.matches("Service Temporarily Unavailable")) {
                if (webWindow != null) {
                    webWindow.onWebError_WebWindow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw JSON unparsed to the window.
     */
    @JavascriptInterface
    public void web_command(String json) {
        Log.d(TAG, "web_command:" + json);
        if (webWindow != null)
            webWindow.webCommand_WebWindow(json);
    }

    public KwJavaScriptInterface(WebWindow webWindow) {
        this.webWindow = webWindow;
    }


    /**
     * Stops the player only if it is playing, since it is released either way. The recorder is
     * finished with code 3 here, where StopRecorder uses 1.
     */
    protected void onDestroy() {
        if (myPlayer != null) {
            if (myPlayer.isPlaying()){
                myPlayer.stop();
            }
            myPlayer.release();
            myPlayer = null;
        }
        if (mAudioUtil != null) {
            mAudioUtil.stop();
            mAudioUtil.finish(3);
            mAudioUtil.cleanup();
            mAudioUtil = null;
        }
    }


    private String mPathMp3;
    public void setMusic(Music music) {

    }


    public boolean isVipPayFinished() {
        return isVipPayFinished;
    }

    public void setVipPayFinished(boolean vipPayFinished) {
        isVipPayFinished = vipPayFinished;
    }


    /**
     * Must run on the main thread, which is asserted. Choice 0 runs the connect callback if one is
     * given, choice 1 opens login, and any other choice does nothing.
     */
    public static void showWifiOnlyDialog(Context context, final ConnectCallback connectCallback) {
        Assertions.assertMainThread();
        KeyboardUtils.showConnectDialog(context, new KeyboardUtils.OnChoiceListener() {
            @Override
            public void onChoice(int which) {
                switch (which) {
                    case 0:
                        if (connectCallback != null) {
                            connectCallback.onClickConnect();
                        }
                        break;
                    case 1:
                        AccountNavigator.jumpToLogin("", "");
                        break;
                }
            }
        });
    }

    /**
     * Posts the latest mp3 as multipart/form-data on the calling thread. It returns the body text
     * on HTTP 200, and null on any other status, when there is no recording, or on an I/O or URL
     * error. The connection is disconnected in every case.
     */
    public String uploadFile() {
        String response = null;
        // A random UUID serves as the part delimiter, so it is unlikely to appear inside the audio
        // bytes.
        String BOUNDARY = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        String newLine = "\r\n";
        String boundaryPrefix = "--";
        String url = "http://sale.example/sale/RecorderServlet";

        try {
            URL mURL = new URL(url);
            conn = (HttpURLConnection) mURL.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);//允许输入流
            conn.setDoOutput(true);//允许输出流
            conn.setUseCaches(false);  //不允许缓存
            conn.setRequestMethod("POST");//请求方式
            conn.setRequestProperty("Charset", "UTF-8");//设置编码

            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);

            // This check comes after the connection is configured but before any bytes are
            // written; the finally block still disconnects.
            if(mPathMp3==null){
                return null;
            }
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();
            sb.append(boundaryPrefix);
            sb.append(BOUNDARY);
            sb.append(newLine);

            // The form field name is the timestamp file name, and the filename is the full mp3
            // path.
            sb.append("Content-Disposition: form-data; name=\"" + mPathFileName + "\"; filename=\"" + mPathMp3 + "\"" + newLine);
            sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + newLine);
            // The blank line ends the part headers; the file bytes follow it directly.
            sb.append(newLine);
            dos.write(sb.toString().getBytes());

            InputStream is = new FileInputStream(new File(mPathMp3));
            try {
                byte[] bytes = new byte[1024];
                int len = 0;
                // Copies the file in 1024-byte chunks; the finally block closes the file even if a
                // write fails.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
            } finally {
                is.close();
            }

            // A CRLF ends the file data, then the closing delimiter "--<boundary>--" ends the
            // body.
            dos.write(newLine.getBytes());

            byte[] end = (boundaryPrefix + BOUNDARY + boundaryPrefix + newLine).getBytes();
            dos.write(end);
            dos.flush();
            dos.close();

            // Reading the status code sends the request and waits for the reply.
            int res = conn.getResponseCode();
            if (res == 200) {
                InputStream input = conn.getInputStream();
                StringBuffer sb1 = new StringBuffer();
                int ss;
                while ((ss = input.read()) != -1) {
                    sb1.append((char) ss);
                }
                input.close();
                response = sb1.toString();
            } else {
                return null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return response;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after a 200. The response must parse as JSON to be sent to the page under
        // callBackData; otherwise the exception is logged, nothing is sent, and the raw text is
        // still returned.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "uploadStatus");
            JSONObject object = new JSONObject(response);
            jsonObject.put("callBackData", object);
            jsonObject.put("platform", "android");
            nativeCallJavascript("feedback_h5_record", jsonObject.toString());

        } catch (Exception e) {
            Logger.logError(e);
        }
        return response;
    }


}
