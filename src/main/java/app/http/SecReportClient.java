/*
 * Runs a repeating background report on top of HttpClient and also acts as the ReportClient that
 * TMESec reads device and app fields from. start() allows one run per process through a static
 * flag, only in the main process, and scheduleReport() then fires a timer task 30 seconds later
 * and every five minutes after that. Each run first gets a session token through sendTypeZero if
 * none is held. It then either does a full refresh, when the uid changed or an hour has passed, or
 * resends whichever report the stored flags mark as not done. The three Callback2 fields parse the
 * server replies and write those success flags into DataStore, where the next run reads them back.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.security.tmesec.TMESec;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import mp.ClientInfo;
import mp.EmuaCallback;
import mp.InfoProvider;
import mp.ReportClient;
import mp.ReportRequest;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import sp.NativeLibConfig;
import tp.DataStore;
import tp.NativeBridgeConfig;

public class SecReportClient extends HttpClient implements ReportClient {
    /**
     * Static, so every instance shares it: once any client has started, later start() calls return
     * without scheduling, and only an exception in start() clears it again.
     */
    public static final AtomicBoolean reporting = new AtomicBoolean(false);
    /**
     * Static uid seen by the last shouldRefresh() call; since getUid() maps null and empty to an
     * empty string, only a non-empty uid counts as a change on the first run.
     */
    public static String lastUid = "";
    /**
     * Epoch seconds of the last refresh, as a string; set in the refresh branch, otherwise
     * reloaded from DataStore, and handed out by getTraceId().
     */
    public String traceId = "";
    /**
     * Filled by tokenCallback and returned by getSessionToken(); while it is empty, each timer run
     * requests a token before anything else.
     */
    public String token = "";
    /**
     * Set by casting the ClientInfo in start(), so start() must run before any of the getters
     * below, which all dereference it.
     */
    public InfoProvider provider = null;


    /**
     * Handles the sendTypeZero reply: on HTTP success with a top-level code of 0 it takes the
     * object under RESULT_KEY, then its data object, and stores the TOKEN_KEY string in token.
     */
    public final Callback2 tokenCallback = new Callback2() {
        @Override
        public boolean onError(int i, String s) {
            // Token stays empty here, so the next timer run requests it again.
            return false;
        }

        @Override
        public boolean onResponse(Response response) {
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String respStr = body.string();
                        // Malformed JSON or missing keys are swallowed: token keeps its old value
                        // and true is still returned.
                        try {
                            if (!TextUtils.isEmpty(respStr)) {
                                JSONObject respData = new JSONObject(respStr);
                                int code1 = respData.getInt("code");
                                if (code1 == 0) {
                                    JSONObject cfgData = respData.getJSONObject(NativeLibConfig.RESULT_KEY);
                                    JSONObject dataObj = cfgData.getJSONObject("data");
                                    token = dataObj.getString(NativeLibConfig.TOKEN_KEY);
                                }
                            }
                        } catch (Exception ignored) {

                        }
                    }
                    // Reached only after the body was read; an exception from body.string() jumps
                    // to the outer catch instead and returns false.
                    if (body != null) {
                        body.close();
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {

                return false;
            }

            return true;
        }


    };

    /**
     * Records the result of the sendTypeOne report under EMUA_FLAG_KEY: true only when both the
     * top-level code and the nested result code are 0.
     */
    public final Callback2 emuaCallback = new Callback2() {
        @Override
        public boolean onError(int i, String s) {
            // A transport error marks the report as not done, so the next non-refresh timer run
            // resends it.
            storeFlag(NativeLibConfig.EMUA_FLAG_KEY, false);
            return true;
        }

        @Override
        public boolean onResponse(Response response) {

            try {
                // A null or unsuccessful response writes nothing, so the stored flag keeps
                // whatever value it had before.
                if (response != null && response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String respStr = body.string();
                        try {
                            if (!TextUtils.isEmpty(respStr)) {
                                JSONObject respData = new JSONObject(respStr);
                                int code1 = respData.getInt("code");
                                // A non-zero top-level code also leaves the flag untouched; only a
                                // non-zero nested code or a parse failure stores false.
                                if (code1 == 0) {
                                    JSONObject cfgData = respData.getJSONObject(NativeLibConfig.RESULT_KEY);
                                    int subCode = cfgData.getInt("code");
                                    if (subCode == 0) {
                                        storeFlag(NativeLibConfig.EMUA_FLAG_KEY, true);
                                    } else {
                                        storeFlag(NativeLibConfig.EMUA_FLAG_KEY, false);
                                    }
                                }
                            }
                        } catch (Exception e) {

                            storeFlag(NativeLibConfig.EMUA_FLAG_KEY, false);
                        }
                    }
                    if (body != null) {
                        body.close();
                    }
                }
            } catch (Exception ex) {

            }
            return true;
        }
    };

    /**
     * Same parsing as emuaCallback, but records the sendTypeTwo result under EMUA_EX_FLAG_KEY,
     * which the timer reads to decide whether to rerun reportUidDelayed.
     */
    public final Callback2 reportCallback = new Callback2() {
        @Override
        public boolean onError(int i, String s) {

            storeFlag(NativeLibConfig.EMUA_EX_FLAG_KEY, false);
            return true;
        }

        @Override
        public boolean onResponse(Response response) {

            try {
                if (response != null && response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String respStr = body.string();
                        try {
                            if (!TextUtils.isEmpty(respStr)) {
                                JSONObject respData = new JSONObject(respStr);
                                int code1 = respData.getInt("code");
                                if (code1 == 0) {
                                    JSONObject cfgData = respData.getJSONObject(NativeLibConfig.RESULT_KEY);
                                    int subCode = cfgData.getInt("code");
                                    if (subCode == 0) {
                                        storeFlag(NativeLibConfig.EMUA_EX_FLAG_KEY, true);
                                    } else {
                                        storeFlag(NativeLibConfig.EMUA_EX_FLAG_KEY, false);
                                    }
                                }
                            }
                        } catch (Exception e) {

                            storeFlag(NativeLibConfig.EMUA_EX_FLAG_KEY, false);
                        }
                    }
                    if (body != null) {
                        body.close();
                    }
                }
            } catch (Exception ex) {

            }
            return true;
        }
    };

    @Override
    public void sendTypeOne(String appId, String path, String token, Callback2 callback2) {
        //判断是否为空
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(path) || TextUtils.isEmpty(token)) {
            // Empty input never reaches the network: the callback gets -4000 at once, which for
            // emuaCallback stores false for EMUA_FLAG_KEY.
            callback2.onError(-4000, "post error");
            return;
        }

        super.sendTypeOne(appId, path, token, callback2);
    }

    @Override
    public void sendTypeTwo(String appId, String path, String token, Callback2 callback2) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(path) || TextUtils.isEmpty(token)) {
            // Same local check for the sendTypeTwo path; with reportCallback the error stores
            // false for EMUA_EX_FLAG_KEY.
            callback2.onError(-4000, "post error");
            return;
        }
        super.sendTypeTwo(appId, path, token, callback2);
    }

    /**
     * Unlike the other two senders, an empty attestation is still sent; only appId and path are
     * required.
     */
    @Override
    public void sendTypeZero(String appId, String path, String attestation, Callback2 callback2) {
        //判断是否为空
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(path)) {
            callback2.onError(-4000, "post error");
            return;
        }

        super.sendTypeZero(appId, path, attestation, callback2);
    }

    /**
     * Uses the DataStore of TMESec's global context rather than the context passed to start(); the
     * timer task reads the same keys through DataStore.getInstance(context).
     */
    public static void storeFlag(String flagType, boolean isSuccess) {
        DataStore dataStore = DataStore.getInstance(TMESec.getGlobalContext());
        dataStore.putBoolean(flagType, isSuccess);
    }

    /**
     * True while the timer is resending a report that the stored flags mark as not done; each
     * refresh sets it back to false.
     */
    @Override
    public boolean isRetry() {
        return retryPending.get();
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    public final AtomicBoolean retryPending = new AtomicBoolean(false);

    /**
     * Tracks whether this instance has sent a sendTypeOne report since it was created; the first
     * non-refresh run sends one even when the stored flag already says it is done.
     */
    public final AtomicBoolean readyFlag = new AtomicBoolean(false);

    public SecReportClient(Builder builder) {
        super(builder);
    }


    /**
     * build2() runs on the parent builder before the client is built from it.
     */
    public static final class Builder extends HttpClient.Builder {

        public Builder() {
            super();
        }

        public Builder withInterceptor(Interceptor interceptor) {
            super.setInterceptor(interceptor);
            return this;
        }

        public SecReportClient build() {
            super.build2();
            return new SecReportClient(this);
        }
    }


    /**
     * Returns without scheduling if reporting is already running or the process is not the main
     * one; otherwise it sets the static flag and starts the timer.
     */
    public void start(final Context context, final ClientInfo clientInfo, final ReportRequest request) {
        try {

            // Runs before the running check, so every call replaces provider, even one that then
            // returns early.
            provider = (InfoProvider) clientInfo;
            AtomicBoolean running = SecReportClient.reporting;

            if (!running.get()) {

                boolean isMainProc = NativeBridgeConfig.isMainProcess(context);
                if (!isMainProc) {
                    return;
                }
            } else {
                return;
            }

            running.set(true);
            scheduleReport(context, clientInfo, request);
        } catch (Throwable e) {
            // Any failure, including a ClassCastException from the cast above, clears the flag so
            // a later start() can try again.
            SecReportClient.reporting.set(false);
        }
    }

    /**
     * Each call creates its own timer thread; the sleeps inside the task block that thread, and
     * because schedule() uses fixed delay, time spent sleeping pushes later runs back.
     */
    public final void scheduleReport(final Context context, final ClientInfo clientInfo, final ReportRequest request) {

        Timer timer = new Timer("tmesec-report");
        TimerTask task = new TimerTask() {
            public void run() {

                try {
                    // With no session token, asks for one through sendTypeZero and waits 10
                    // seconds so tokenCallback can fill it before the reports below.
                    if (TextUtils.isEmpty(token)) {

                        reportIdStatic(SecReportClient.this, request);

                        Thread.sleep(10000l);
                    }
                    //是否大于1小时

                    DataStore dataStore = DataStore.getInstance(context);
                    // shouldRefresh also stores the new uid in lastUid, so one uid change triggers
                    // one refresh, not a refresh on every run.
                    boolean anticheat = shouldRefreshStatic(SecReportClient.this, dataStore);

                    if (anticheat) {

                        //需要刷新：重置上报标志，更新traceId和上报时间，再重新上报
                        dataStore.putBoolean(NativeLibConfig.EMUA_FLAG_KEY, false);
                        dataStore.putBoolean(NativeLibConfig.EMUA_EX_FLAG_KEY, false);

                        // Trace id in whole seconds, e.g. 1234567890123 ms becomes "1234567890";
                        // it is also saved so later runs reuse it.
                        traceId = String.valueOf(System.currentTimeMillis() / 1000);
                        dataStore.setTraceId(traceId);

                        // A refresh counts as a new report, not a retry, so isRetry() is false for
                        // these sends.
                        getRetryFlag(SecReportClient.this).set(false);



                        getReadyFlag(SecReportClient.this).set(true);

                        // Recording the time here starts the one-hour window that shouldRefresh
                        // checks on later runs.
                        dataStore.setLastReportTime(System.currentTimeMillis());



                        // Sends sendTypeOne now, starts the async sendTypeTwo flow, then sends
                        // sendTypeOne again after one minute.
                        reportDirect(SecReportClient.this, request);



                        reportUidDelayed(SecReportClient.this, request);


                        // Blocks the timer thread for 60 seconds, so this run takes at least a
                        // minute.
                        Thread.sleep(60000l);
                        reportDirect(SecReportClient.this, request);

                    } else {


                        // After a restart the in-memory trace id is empty, so the one saved at the
                        // last refresh is used.
                        if (TextUtils.isEmpty(traceId)) {
                            traceId = dataStore.getTraceId();
                        }

                        if (!getReadyFlag(SecReportClient.this).get()) {

                            //上报id接口
                            reportDirect(SecReportClient.this, request);

                            getReadyFlag(SecReportClient.this).set(true);
                        }

                        //判断是否有上报过id

                        boolean reportFlag = dataStore.getBoolean(NativeLibConfig.EMUA_FLAG_KEY);

                        // Both flags were written by the callbacks of earlier runs; false means
                        // the last attempt failed or was never made, so that report is resent with
                        // isRetry() true.
                        boolean netFlag = dataStore.getBoolean(NativeLibConfig.EMUA_EX_FLAG_KEY);

                        //如果id没有上报，则上报id

                        if (!reportFlag) {
                            //上报id接口
                            traceId = dataStore.getTraceId();
                            getRetryFlag(SecReportClient.this).set(true);
                            reportDirect(SecReportClient.this, request);
                        }

                        if (!netFlag) {
                            traceId = dataStore.getTraceId();
                            getRetryFlag(SecReportClient.this).set(true);
                            reportUidDelayed(SecReportClient.this, request);
                        }

                    }

                } catch (Exception e) {
                    // Exceptions, including an interrupted sleep, end only this run; the timer
                    // keeps its schedule.
                    e.printStackTrace();
                }
            }
        };
        // 首次延迟30秒，之后每5分钟执行一次
        timer.schedule(task, 30000l, 300000l);
    }


    /**
     * Sends sendTypeOne only when TMESec returns a value of at least 50 characters; a shorter or
     * empty value stores a failed flag without any request, so the next non-refresh run tries
     * again.
     */
    public static void reportDirect(final SecReportClient _this, final ReportRequest req) {
        String token = TMESec.getEmua(_this);

        if (!TextUtils.isEmpty(token) && token.length() >= 50) {
            //开始上报id
            _this.sendTypeOne(req.appId(), req.path(), token, _this.emuaCallback);
        } else {
            storeFlag(NativeLibConfig.EMUA_FLAG_KEY, false);
        }
    }

    /**
     * Gets a value from TMESec.getEmuaId and posts it through sendTypeZero; the reply fills token
     * through tokenCallback.
     */
    public static void reportIdStatic(SecReportClient _this, final ReportRequest req) {
        String emuaId = TMESec.getEmuaId(_this);

        _this.sendTypeZero(req.appId(), req.path(), emuaId, _this.tokenCallback);
    }

    public static AtomicBoolean getRetryFlag(SecReportClient _this) {

        return _this.retryPending;
    }

    public static AtomicBoolean getReadyFlag(SecReportClient _this) {
        return _this.readyFlag;
    }

    public static boolean shouldRefreshStatic(SecReportClient _this, DataStore dataStore) {
        return _this.shouldRefresh(dataStore);
    }

    /**
     * Asynchronous: TMESec.getEmuaEx hands a value to the callback, which then posts it through
     * sendTypeTwo with reportCallback; if getEmuaEx fails, EMUA_EX_FLAG_KEY is set to false
     * without any request.
     */
    public static void reportUidDelayed(final SecReportClient _this, final ReportRequest req) {

        TMESec.getEmuaEx(_this, new EmuaCallback() {
            @Override
            public void onSuccess(String token) {

                _this.sendTypeTwo(req.appId(), req.path(), token, getReportCallback(_this));

            }

            @Override
            public void onError(int i, String s) {
                storeFlag(NativeLibConfig.EMUA_EX_FLAG_KEY, false);
            }
        });

    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static String setTraceId(SecReportClient _this, String traceId) {
        _this.traceId = traceId;
        return traceId;
    }

    public static String getTraceIdValue(SecReportClient _this) {
        return _this.traceId;
    }

    public static Callback2 getReportCallback(SecReportClient _this) {
        return _this.reportCallback;
    }

    public static String setToken(SecReportClient client, String newToken) {
        client.token = newToken;
        return newToken;
    }

    public static String getToken(SecReportClient client) {
        return client.token;
    }


    /**
     * This getter and most below follow one pattern: ask provider and turn null or empty into an
     * empty string, so TMESec never receives null from them.
     */
    @Override
    public String getDeviceId() {
        String result = provider.getDeviceId();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getDeviceModel() {
        String result = provider.getDeviceModel();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getDeviceBrand() {
        String result = provider.getDeviceBrand();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getUid() {
        String result = provider.getUid();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getOsVersion() {
        String result = provider.getOsVersion();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getSdkVersion() {
        String result = provider.getSdkVersion();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getPackageName() {
        String result = provider.getPackageName();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getNetworkType() {
        String result = provider.getNetworkType();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getCarrier() {
        String result = provider.getCarrier();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getImei() {
        String result = provider.getImei();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getAndroidId() {
        String result = provider.getAndroidId();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getMacAddress() {
        String result = provider.getMacAddress();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getOaid() {
        String result = provider.getOaid();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getLanguage() {
        String result = provider.getLanguage();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getTimeZone() {
        String result = provider.getTimeZone();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getScreenSize() {
        String result = provider.getScreenSize();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getLocalIp() {
        String result = provider.getLocalIp();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getCpuAbi() {
        String result = provider.getCpuAbi();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getBuildFingerprint() {
        String result = provider.getBuildFingerprint();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    /**
     * Unlike the getters around it, passes the provider's value through unchanged, so it may be
     * null or empty.
     */
    @Override
    public String getExtraInfo() {
        String result = provider.getExtraInfo();
        return result;
    }

    /**
     * Empty until the first successful sendTypeZero reply has been parsed by tokenCallback.
     */
    @Override
    public String getSessionToken() {
        return token;
    }

    /**
     * Returns true when the uid differs from the static lastUid, recording the new one, or when an
     * hour or more has passed since the stored report time; with a null dataStore it always
     * returns true.
     */
    public final boolean shouldRefresh(DataStore dataStore) {

        String uid = getUid();
        boolean refresh = true;

        // uid变化时立即刷新
        if (uid != null && !uid.equals(lastUid)) {
            lastUid = uid;
            return true;
        }

        if (dataStore != null) {
            long lastReportTime = dataStore.getLastReportTime();
            long currentTime = System.currentTimeMillis();
            // One hour is 3,600,000 ms: a report 59 minutes ago (3,540,000 ms) gives false, and
            // one 61 minutes ago (3,660,000 ms) gives true.
            if ((currentTime - lastReportTime) < 1000l * 60 * 60) {
                refresh = false;
            }
        }
        return refresh;

    }

    /**
     * The app id of the client passed to start(); TMESec checks it on every call.
     */
    @Override
    public String getAppId() {
        // Returned without the empty-string mapping the other getters use.
        return provider.getAppId();
    }

    @Override
    public String getAppVersion() {
        String result = provider.getAppVersion();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getChannel() {
        String result = provider.getChannel();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    public String getAppName() {
        String result = provider.getAppName();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }
}
