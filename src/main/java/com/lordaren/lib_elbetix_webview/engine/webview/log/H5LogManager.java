/*
 * Funnels web-view diagnostics into WebLogger under a shared rate limit and a substring block
 * list. Each public logcat method first checks mDisableWebLog, builds a line prefixed with the
 * container number that increaseWebViewInstance recorded for the given webViewId, and passes it to
 * addH5log, which truncates, filters and throttles it. increaseWebViewInstance also reloads the
 * disable flag, limit and block list from WebLogConfigManager, so until it has run once the
 * defaults apply: enabled, limit 100, empty block list. All state lives in the one instance
 * returned by getInstance.
 */
package com.lordaren.lib_elbetix_webview.engine.webview.log;

import app.common.util.DisplayUtil;
import app.common.util.WebLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class H5LogManager {
    public static String TAG = "H5LogManager";

    /**
     * Holder class; mInstance is created when the holder is first initialized, which is the first
     * getInstance call.
     */
    public static class Singleton {
        public static H5LogManager mInstance = new H5LogManager();

        private Singleton() {}
    }

    private ArrayList<String> mWebLogBlackList;
    /**
     * Counter handed out by increaseWebViewInstance; the first registered web view gets 1.
     */
    private volatile int mWebViewContainerId = 0;
    /**
     * Lines written in the current five-second window; zero means no window has started yet.
     */
    private volatile int logTimes = 0;
    /**
     * A value of 1 turns off every logcat method; addH5log itself does not check it.
     */
    private int mDisableWebLog = 0;
    /**
     * Maximum lines per five-second window; further lines are dropped until the window expires.
     */
    private int mWebLogLimit = 100;
    /**
     * Start of the current window, in wall-clock milliseconds.
     */
    private long startCountTimeStamp = 0;

    /**
     * Maps a caller's webViewId to its container number; an id never registered prints as null in
     * log lines.
     */
    private HashMap<Integer,Integer> mWebViewIdMap;

    private H5LogManager(){
        mWebLogBlackList = new ArrayList<>(4);
        mWebViewIdMap = new HashMap<>(4);
    }

    public static H5LogManager getInstance(){
        return Singleton.mInstance;
    }

    /**
     * Runs on every registration, so config changes take effect the next time a web view is
     * registered.
     */
    private void initWebLogMapConfig(){
        WebLogConfig.LogConfig webLogConfig = WebLogConfigManager.Companion.getInstance().getH5LogConfig();
        mDisableWebLog = webLogConfig.getDisableWebLog();
        mWebLogLimit = webLogConfig.getWeblogLimit();
        mWebLogBlackList = webLogConfig.getWebLogBlackList();
    }

    /**
     * Example with limit 100: the first call starts the window; calls within 5000 ms are written
     * until 100 have been written, after which lines are dropped; the first unblocked call after
     * 5000 ms starts a new window, writes its line and sets the count to 1.
     */
    public void addH5log(String log) {
        if (logTimes == 0) {
            startCountTimeStamp = System.currentTimeMillis();
        }
        // Caps the line at 1024 characters before matching, so a block-list entry that appears
        // only past that point cannot match.
        if (log.length() > 1024) {
            log = log.substring(0, 1024);
        }
        boolean isSkip = false;
        // Any block-list entry found anywhere in the line drops it; blocked lines do not count
        // toward the limit.
        for (int i = 0; i < mWebLogBlackList.size(); i++) {
            if (log.contains(mWebLogBlackList.get(i))) {
                isSkip = true;
                break;
            }
        }
        if (!isSkip) {
            if (System.currentTimeMillis() - startCountTimeStamp <= 5000) {
                if (logTimes < mWebLogLimit) {
                    WebLogger.info("WebLog","[WebLog][H5]"+log);
                    logTimes++;
                }
            } else {
                // Window expired: this line opens a new window and counts as its first.
                logTimes = 1;
                startCountTimeStamp = System.currentTimeMillis();
                WebLogger.info("WebLog","[WebLog][H5]"+log);
            }
        }
    }

    /**
     * Registers a web view by giving webViewId the next container number, replacing any earlier
     * number for the same id, and then reloads config.
     */
    public void increaseWebViewInstance(int webViewId){
        mWebViewContainerId++;
        mWebViewIdMap.put(webViewId,mWebViewContainerId);
        initWebLogMapConfig();
    }

    /**
     * Logs the view size, the screen size from DisplayUtil, the user agent and the isHalf flag in
     * $$key:value form.
     */
    public void logcatWebViewCreate(int webViewId, boolean isHalf,int virtualViewWidth,int virtualViewHeight,String userAgent){
        if (mDisableWebLog == 1) {
            return;
        }

        String logStr = "$$webId:" + mWebViewIdMap.get(webViewId) +
                " $$webviewSize:{" + virtualViewWidth +
                "," + virtualViewHeight + "}" +
                " $$screenSize:{" + DisplayUtil.getScreenWidth() +
                "," + DisplayUtil.getStableScreenHeight() + "}" +
                " $$userAgent:" + userAgent +
                " $$isHalf:" + isHalf;
        addH5log(logStr);
    }

    public void logcatWebViewH5Interactive(int webViewId,int type, String path, String content){
        if (mDisableWebLog == 1) {
            return;
        }
        String url;
        // Only paths starting with http are parsed, and for those only the URL path part is kept,
        // dropping host and query; a parse failure keeps the full string.
        if(path.startsWith("http")) {
            try {
                URL pathUrl = new URL(path);
                url = pathUrl.getPath();
            } catch (MalformedURLException e) {
                WebLogger.info(TAG,"MalformedURLException url = " + path);
                url = path;
            }
        }else{
            url = path;
        }
        String logStr = "$$webId:" + mWebViewIdMap.get(webViewId)+" ";
        switch (type) {
            case WebViewH5InteractiveType.TYPE_COOKIE:
                // The cookie case logs the raw path as the key, not the parsed url.
                logStr += "$$k:" + path + " $$v:" + content;
                break;
            case WebViewH5InteractiveType.TYPE_SCHEMA:
                logStr += "$$path:" + url + " $$scheme:" + content;
                break;
            case WebViewH5InteractiveType.TYPE_LOAD_URL:
                logStr += "$$path:" + url + " $$script:" + content;
                break;
            // Unknown types still log the id prefix on its own.
            default:
                break;
        }
        addH5log(logStr);
    }

    public void logcatWebViewLifeCycle(int webViewId,int status,String url){
        if (mDisableWebLog == 1) {
            return;
        }
        String logStr = "$$webId:" + mWebViewIdMap.get(webViewId) + " ";
        // Each status appends a fixed label and the url; STATUS_PROCESS_TERMINATE omits the url,
        // and unknown statuses log only the id prefix.
        switch(status){
            case LogWebViewLifeCycleType.STATUS_REQUEST:
                logStr+="$$lifeCycle:发起页面请求"+" $$loadurl:"+url;
                break;
            case LogWebViewLifeCycleType.STATUS_START_LOAD:
                logStr+="$$lifeCycle:页面开始加载"+" $$url:"+url;
                break;
            case LogWebViewLifeCycleType.STATUS_LOAD_FAILED:
                logStr+="$$lifeCycle:页面加载失败(didFailNavigation)"+" $$url:"+url;
                break;
            case LogWebViewLifeCycleType.STATUS_LOAD_SUCCESS:
                logStr+="$$lifeCycle:页面加载成功"+" $$url:"+url;
                break;
            case LogWebViewLifeCycleType.STATUS_PAGE_DESTROY:
                logStr+="$$lifeCycle:webview容器已销毁"+" $$url:"+url;
                break;
            case LogWebViewLifeCycleType.STATUS_PROCESS_TERMINATE:
                logStr+="$$webViewWebContentProcessDidTerminate";
                break;
            default:
                break;
        }
        addH5log(logStr);
    }

    /**
     * Status codes accepted by logcatWebViewLifeCycle.
     */
    public interface LogWebViewLifeCycleType{
        int STATUS_REQUEST = 1;
        int STATUS_START_LOAD = 2;
        int STATUS_LOAD_SUCCESS = 3;
        int STATUS_LOAD_FAILED = 4;
        int STATUS_PAGE_DESTROY = 5;
        int STATUS_PROCESS_TERMINATE = 6;
    }

    /**
     * Type codes accepted by logcatWebViewH5Interactive.
     */
    public interface WebViewH5InteractiveType{
        int TYPE_COOKIE = 1;
        int TYPE_SCHEMA = 2;
        int TYPE_LOAD_URL = 3;
    }

}
