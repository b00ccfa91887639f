/*
 * Serves Weex HTTP requests either from the local file system or over the network. sendRequest
 * reads the hot_refresh flag: when it is on and the URL starts with http, the request goes to
 * OkHttp through loadJSBundle; otherwise the URL is treated as a file path and read on a small
 * thread pool. Local .js files, and only those, pass through BaseJsInjector before the listener
 * sees them. When a listener is given, each outcome ends in onHttpFinish with a WXResponse whose
 * statusCode is the HTTP code, 200 for a local file, or -1 for a failure without an HTTP status.
 */
package cn.zenrevik.ui.weex.adapter;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.mod.weex.ass.BaseJsInjector;
import cn.zenrevik.mod.weex.ass.FileManager;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import app.dns.HttpClientHolder;

import okio.Buffer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

public class KwWxHttpAdapter implements IWXHttpAdapter {

    /**
     * Created with three threads on first use by execute and kept for the life of the adapter.
     */
    private ExecutorService mExecutorService;
    private BaseJsInjector mInjector;

    public KwWxHttpAdapter() {
        mInjector = BaseJsInjector.getInstance();
    }

    private void execute(Runnable r) {
        if (null == mExecutorService) {
            mExecutorService = Executors.newFixedThreadPool(3);
        }
        mExecutorService.execute(r);
    }

    /**
     * 读取本地文件
     *
     * @param request     请求
     * @param listener    请求监听
     */
    private void doInterceptor(WXRequest request,
                               OnHttpListener listener) {
        WXResponse wxResponse = new WXResponse();

        // An empty URL finishes at once with status and error code -1 and never calls onHttpStart;
        // every other URL calls onHttpStart before the file check.
        String url = request.url;
        if (TextUtils.isEmpty(url)) {
            if(listener != null){
                wxResponse.statusCode = "-1";
                wxResponse.errorCode = "-1";
                wxResponse.errorMsg = "路径不能为空";
                listener.onHttpFinish(wxResponse);
            }
            return;
        }
        Log.e("bus", "bus>>>>>>>" + url);

        if (listener != null) {
            listener.onHttpStart();
        }
        // The URL string is used as a file path just as it stands; a missing file finishes with -1
        // and the absolute path in errorMsg.
        File file = new File(url);
        if (file.exists()) {
            //从本地获取文件
            byte[] bytes = FileManager.loadLocalFile(file.getAbsolutePath());
            // .js files reach onHttpFinish via base JS injection. Any other existing file is
            // finished directly with its bytes.
            if (listener != null) {
                wxResponse.statusCode = "200";
                // Only originalData is filled for a local file; data and extendParams stay unset.
                wxResponse.originalData = bytes;
                if (isInterceptor(url)) {
                    appendBaseJs(wxResponse, listener);
                } else {
                    listener.onHttpFinish(wxResponse);
                }
            }
        } else {
            if (listener != null) {
                wxResponse.statusCode = "-1";
                wxResponse.errorCode = "-1";
                wxResponse.errorMsg = "文件不存在" + file.getAbsolutePath();
                listener.onHttpFinish(wxResponse);
            }
        }

    }

    /**
     * 从网络拉取bundle
     */
    private void fetchUrl(WXRequest request,
                          OnHttpListener listener) {
        loadJSBundle(request, new JSBundleCallback() {
            @Override
            public void onResponse(WXResponse response) {
                if(listener != null){
                    listener.onHttpFinish(response);
                }
            }

            @Override
            public void onFailure(WXResponse errorResponse) {
                if(listener != null){
                    listener.onHttpFinish(errorResponse);
                }
            }
        });
    }

    /**
     * 判断请求后拿到的文件，是否需要拦截处理。仅拦截.js文件。
     *
     * @param url 拦截的文件路径
     * @return true，拦截；否则不拦截
     */
    private boolean isInterceptor(String url) {
        // A plain suffix test on the whole string: a.js is intercepted, a.json and a.js?v=1 are
        // not.
        return url.endsWith(".js");
    }

    /**
     * Decodes with the platform default charset and reports the running character count after each
     * read of up to 2048 chars. Returns null for a null stream and closes the reader when done.
     */
    private String readInputStream(InputStream inputStream, OnHttpListener listener) throws IOException {
        if (inputStream == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        char[] data = new char[2048];
        int len;
        while ((len = reader.read(data)) != -1) {
            builder.append(data, 0, len);
            if (listener != null) {
                listener.onHttpResponseProgress(builder.length());
            }
        }
        reader.close();
        return builder.toString();
    }

    /**
     * Keeps raw bytes and reports the running byte total, for example 2048, 4096 and 5000 for a
     * 5000-byte stream when each read fills the buffer. Closing the stream is left to the caller.
     */
    private byte[] readInputStreamAsBytes(InputStream inputStream, OnHttpListener listener) throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] data = new byte[2048];
        int readCount = 0;
        int len;
        while ((len = inputStream.read(data, 0, 2048)) != -1) {
            output.write(data, 0, len);
            readCount += len;
            if (listener != null) {
                listener.onHttpResponseProgress(readCount);
            }
        }
        output.flush();
        return output.toByteArray();
    }

    /**
     * The listener gets the injected response on success, or the response as loaded if injection
     * fails, so a .js request finishes either way.
     */
    private void appendBaseJs(final WXResponse response, final OnHttpListener listener) {
        mInjector.injectBaseJs(response, new BaseJsInjector.InjectJsListener() {

            @Override
            public void onInjectStart(String rawJs) {

            }

            @Override
            public void onInjectFinish(WXResponse response) {
                if (null != listener) {
                    listener.onHttpFinish(response);
                }
            }

            @Override
            public void onInjectError() {
                Log.e("DefaultWXHttpAdapter", "baseJs注入失败");
                if (null != listener) {
                    listener.onHttpFinish(response);
                }
            }
        });
    }

    @Override
    public void sendRequest(final WXRequest request,
                            final OnHttpListener listener) {
        // Read on every request, so a change to hot_refresh applies to the next request without
        // recreating the adapter.
        boolean hotRefresh = ConfigStore.getBoolean("", "hot_refresh", false);

        final String url = request.url;

        // Network fetches skip the pool because OkHttp's enqueue already runs the call off this
        // thread.
        if (hotRefresh && (url.startsWith("http") || url.startsWith("https"))) {
            fetchUrl(request, listener);
        } else {
            execute(new Runnable() {
                @Override
                public void run() {
                    doInterceptor(request, listener);
                }
            });
        }
    }


    /**
     * 通过OkHttp请求bundle
     *
     * @param request
     * @param callback
     */
    public void loadJSBundle(final WXRequest request, JSBundleCallback callback) {
        final WXResponse wxResponse = new WXResponse();
        // The method defaults to GET and is upper-cased. The body text defaults to {} but is
        // attached only for methods OkHttp allows a body on, so a GET never sends one.
        String method = request.method == null ? "GET" : request.method.toUpperCase();
        RequestBody body = null;
        String requestBody = request.body == null ? "{}" : request.body;
        // The content type comes from a Content-Type entry in paramMap when there is one, else
        // form-urlencoded UTF-8.
        if (request.paramMap != null && request.paramMap.containsKey("Content-Type")) {
            if (HttpMethod.permitsRequestBody(method)) {
                body = RequestBody.create(
                        MediaType.parse(request.paramMap.get("Content-Type")), requestBody);
            }
        } else {
            if (HttpMethod.permitsRequestBody(method)) {
                body = RequestBody.create(
                        MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"),
                        requestBody);
            }
        }
        Request.Builder builder = new Request.Builder().url(request.url).method(method, body);
        // Every paramMap entry, Content-Type included, is also sent as a header after
        // non-printable characters are replaced by ?.
        if (request.paramMap != null) {
            for (Map.Entry<String, String> entry : request.paramMap.entrySet()) {
                builder.addHeader(entry.getKey(), toHumanReadableAscii(entry.getValue()));
            }
        }

        OkHttpClient okHttpClient = HttpClientHolder.INSTANCE.getClient();
        // OkHttp runs these callbacks on its own threads, not on the caller's.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                wxResponse.errorMsg = e.getMessage();
                wxResponse.errorCode = "-1";
                wxResponse.statusCode = "-1";
                if (null != callback) {
                    callback.onFailure(wxResponse);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] data = new byte[0];
                try {
                    // If reading the body fails, the callback gets onFailure with -1 codes and the
                    // error message, and no other field is filled in.
                    data = response.body().bytes();
                } catch (IOException e) {
                    e.printStackTrace();
                    wxResponse.errorMsg = e.getMessage();
                    wxResponse.errorCode = "-1";
                    wxResponse.statusCode = "-1";
                    if (null != callback) {
                        callback.onFailure(wxResponse);
                    }
                    return;
                }
                // data is the body decoded with the platform default charset; originalData keeps
                // the raw bytes.
                wxResponse.data = new String(data);
                wxResponse.statusCode = String.valueOf(response.code());
                wxResponse.originalData = data;
                wxResponse.extendParams = new HashMap<>();
                for (Map.Entry<String, List<String>> entry : response.headers().toMultimap().entrySet()) {
                    wxResponse.extendParams.put(entry.getKey(), entry.getValue());
                }

                // Only 2xx counts as success. A 404, for instance, goes to onFailure but still
                // carries its body, headers and status 404, with the reason phrase in errorMsg.
                if (response.code() >= 200 && response.code() <= 299) {
                    if (null != callback) {
                        callback.onResponse(wxResponse);
                    }
                } else {
                    wxResponse.errorMsg = response.message();
                    if (null != callback) {
                        callback.onFailure(wxResponse);
                    }
                }
            }
        });
    }

    /**
     * Keeps code points from 0x20 to 0x7E and returns the input itself when every one is in that
     * range. Otherwise it copies the printable prefix and replaces each later code point outside
     * that range with one ?, so a tab turns a<TAB>b into a?b and an emoji outside the BMP becomes
     * a single ?.
     */
    public  static String toHumanReadableAscii(String headerValue) {
        int length = headerValue.length();
        for (int i = 0, c; i < length; i += Character.charCount(c)) {
            c = headerValue.codePointAt(i);
            if (c > '\u001f' && c < '\u007f') continue;

            // Header value has 1+ characters that are not printable ASCII. Replace them with '?'.
            Buffer headerValue2 = new Buffer();
            headerValue2.writeUtf8(headerValue, 0, i);
            for (; i < length; i += Character.charCount(c)) {
                c = headerValue.codePointAt(i);
                headerValue2.writeUtf8CodePoint(c > '\u001f' && c < '\u007f' ? c : '?');
            }
            return headerValue2.readUtf8();
        }

        return headerValue;
    }

    /**
     * loadJSBundle calls one of these once per request, and onResponse only for 2xx status codes.
     */
    public interface JSBundleCallback {
        void onResponse(WXResponse response);
        void onFailure(WXResponse errorResponse);
    }
}
