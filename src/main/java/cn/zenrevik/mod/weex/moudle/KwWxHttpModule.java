/*
 * Runs HTTP requests for scripts. fetch hands the JSON request description to a network thread,
 * where request parses it, builds the URL, optionally answers first from the WX_CACHE cache, then
 * performs a GET or POST and returns the status and body through the callback. The callback can
 * fire twice, once with cached data kept alive and again with fresh data. Non-empty successful
 * bodies are written back to the cache when caching is on.
 */
package cn.zenrevik.mod.weex.moudle;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.Reporter;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.ui.online.loader.OnlineLoader;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import kw.core.account.login.LoginChecker;
import framework.core.base.cache.CacheManager;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;

import lib.json.parser.JsonObjectWrapper;
import lib.json.parser.JsonUtils;

import java.util.Map;

/**
 * Weex 网络请求模块
 */
public class KwWxHttpModule extends KwBaseModule {

    private static int SUCCESS_CODE = 200;
    /**
     * Sent both when the network is unavailable and when no response object was produced.
     */
    private static int NET_ERROR_CODE = 4;
    private static int ONLY_WIFI_CODE = 5;

    /**
     * Fields missing from info keep the defaults below. If parsing throws midway, values read so
     * far remain and the rest stay at their defaults.
     */
    private void request(String info, JSCallback callback) {
        String method = "";
        String url = "";
        String body = "";
        String request = "";
        Map<String, Object> header = null;
        Map<String, Object> params = null;
        boolean isSaveCache = false;
        boolean isUseCurrentCall = true;
        int cacheTime = 0;
        boolean encryptResponse = false;
        boolean encryptRequest = false;
        boolean zipResponse = false;
        boolean ignoreCacheArgument = false;

        //GET or POST ?
        try {
            // Parse failures are swallowed. Without a url, request stays empty or null and the
            // method returns without calling back.
            JsonObjectWrapper jsonObject = JsonUtils.parseObject(info);
            method = jsonObject.getString("method");
            url = jsonObject.getString("url");
            request = url;
            body = jsonObject.getString("data");
            if (jsonObject.get("cache") != null) {
                isSaveCache = jsonObject.getBoolean("cache");
            }
            if (jsonObject.get("useCurrent") != null) {
                isUseCurrentCall = jsonObject.getBoolean("useCurrent");
            }
            if (jsonObject.get("cacheTime") != null) {
                cacheTime = jsonObject.getInteger("cacheTime");
            }
            // header and data are themselves JSON strings, parsed here into maps.
            header = JsonUtils.parseBean(jsonObject.getString("header"), Map.class);
            if (jsonObject.containsKey("encryptRequest")) {
                encryptRequest = jsonObject.getBoolean("encryptRequest");
            }
            if (jsonObject.containsKey("encryptResponse")) {
                encryptResponse = jsonObject.getBoolean("encryptResponse");
            }
            if (jsonObject.containsKey("zipResponse")) {
                zipResponse = jsonObject.getBoolean("zipResponse");
            }
            if (jsonObject.containsKey("ignoreCacheArgument")) {
                ignoreCacheArgument = jsonObject.getBoolean("ignoreCacheArgument");
            }
            params = JsonUtils.parseBean(body, Map.class);
        } catch (Exception e) {
        }

        // Only GET folds params into the URL, encrypted or plain. For POST the request is the bare
        // url and the raw data string becomes the body.
        if ("GET".equalsIgnoreCase(method)) {
            if (encryptRequest) {
                request = Reporter.buildEncryptedUrl(url, params, encryptResponse);
            } else {
                request = Reporter.buildUrl(url, params);
            }
        }
        // With ignoreCacheArgument set, the key is the bare url, so GETs that differ only in
        // params share one cache entry. Otherwise the key is the full request URL.
        String key = ignoreCacheArgument ? url : request;
        if (TextUtils.isEmpty(request)) {
            return;
        }

        HttpRequest httpRequest = new HttpRequest();
        // 设置请求头
        if (header != null && !header.isEmpty()) {
            httpRequest.setHeaders(header);
        }

        String cache = "";
        if (isSaveCache) {
            cache = CacheManager.getInstance().read("WX_CACHE", key);
        }
        boolean isUseCache = false;
        // A cache hit is delivered at once, marked with 1 as the last argument, and kept alive so
        // the network result can follow on the same callback.
        if (!TextUtils.isEmpty(cache)) {
            isUseCache = true;
            //保持可以再次回调
            callback.invokeAndKeepAlive(WxDataUtil.buildHttpJsJson(SUCCESS_CODE, "", cache, 1));
        } else {
            // With no cache hit and no network, the callback gets NET_ERROR_CODE and is released.
            // After a cache hit the request is still attempted.
            if (!NetworkStateUtil.isNetworkAvailable()) {
                callback.invoke(WxDataUtil.buildNormalBackJsJson(NET_ERROR_CODE, "", ""));
                return;
            }
        }

        HttpResponse response = null;
        // Methods other than GET and POST leave response null, which is reported as
        // NET_ERROR_CODE.
        if ("GET".equalsIgnoreCase(method)) {
            response = httpRequest.get(request);
        } else if ("POST".equalsIgnoreCase(method)) {
            response = httpRequest.post(request, body == null ? new byte[0] : body.getBytes());
        }

        if (response != null && response.isOk()) {
            String data = "";
            try {
                // Zipped replies are unzipped. Otherwise the text is decrypted only when
                // encryptResponse is set. A decoding exception leaves data as an empty string, and
                // the result is still reported as a success.
                if (zipResponse) {
                    data = new String(OnlineLoader.unzipResponse(response));
                } else {
                    data = response.getContentString();
                    if (encryptResponse) {
                        data = LoginChecker.decrypt(data);
                    }
                }
            } catch (Exception e) {

            }
            // The fresh result is delivered unless useCurrent is false, caching is on and a cached
            // answer was already sent. For example, cache true, useCurrent false and a hit mean
            // the script sees only the cached copy.
            if (isUseCurrentCall
                    || (isSaveCache && !isUseCache)
                    || (!isUseCurrentCall && !isSaveCache)) {
                callback.invokeAndKeepAlive(WxDataUtil.buildHttpJsJson(response.statusCode, "", data, 0));
            }

            if (isSaveCache && !TextUtils.isEmpty(data)) {
                // A cacheTime of zero or less stores data with the arguments 24*60*60 and 1.
                // Otherwise 1 and cacheTime are passed.
                if (cacheTime <= 0) {
                    CacheManager.getInstance().cache("WX_CACHE", 24 * 60 * 60, 1, key, data);
                } else {
                    CacheManager.getInstance().cache("WX_CACHE", 1, cacheTime, key, data);
                }
            }
            Log.e("testd", "data: " + data);
        } else {
            // error
            if (response != null) {
                // Failures send the status code and the response's string form, and the callback
                // is released after this one call.
                callback.invoke(WxDataUtil.buildNormalBackJsJson(response.statusCode, "", response.toString()));
            } else {
                callback.invoke(WxDataUtil.buildNormalBackJsJson(NET_ERROR_CODE, "", ""));
            }
        }
    }

    @JSMethod(uiThread = false)
    public void fetch(String info, JSCallback callback) {

        // Runs request on the NET executor, so the blocking HTTP call does not run on the thread
        // that called fetch.
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, new Runnable() {
            @Override
            public void run() {
                request(info, callback);
            }
        });
    }


}
