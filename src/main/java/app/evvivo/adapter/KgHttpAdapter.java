/*
 * Sends the engine's HTTP requests with HttpURLConnection on a shared thread pool. sendRequest
 * wraps each request and callback in an HttpTask, records it in runningTasks by id and queues it.
 * The task opens the connection, sets headers, writes the body, reads the response and tells the
 * callback of success or failure, then removes itself. destroyIfNeed sets the destroyed flag,
 * detaches request and callback from every recorded task and empties the map. After that, tasks
 * that start return early, and a running task that has not yet read its callback finds none. The
 * user agent is fetched once into a static field shared by all instances.
 */
package app.evvivo.adapter;

import android.text.TextUtils;

import com.tencent.component.utils.LogUtil;
import com.tencent.mtt.hippy.adapter.http.DefaultHttpAdapter;
import com.tencent.mtt.hippy.adapter.http.HippyHttpAdapter;
import com.tencent.mtt.hippy.adapter.http.HippyHttpRequest;
import com.tencent.mtt.hippy.adapter.http.HippyHttpResponse;
import com.tencent.threadpool.ThreadPoolHelper;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.provider.ConfigServiceProvider;

@SuppressWarnings("deprecation")
public class KgHttpAdapter extends DefaultHttpAdapter {

    /**
     * Static, so ids are unique across every adapter instance in the process, not only within one.
     */
    public static final AtomicInteger taskCounter = new AtomicInteger(0);

    public static String userAgent;

    public boolean destroyed = false;

    /**
     * Keyed by taskId. Entries are added in sendRequest and removed in run's finally block, so the
     * map holds queued and in-progress tasks.
     */
    public final ConcurrentHashMap<Integer, HttpTask> runningTasks = new ConcurrentHashMap<>();

    /**
     * Gives a URL without a path a "/" path, placed before any query string.
     */
    public static URL toURL(String urlString) throws MalformedURLException {
        URL url = new URL(urlString);
        if (url.getPath() == null || "".equals(url.getPath())) {
            if (url.getFile() != null && url.getFile().startsWith("?")) {
                int beginIndex = urlString.indexOf('?');
                if (beginIndex != -1) {
                    String begins = urlString.substring(0, beginIndex);
                    String ends = urlString.substring(beginIndex);
                    url = new URL(begins + "/" + ends);
                }
            }

            if (url.getFile() == null || "".equals(url.getFile())) {
                url = new URL(urlString + "/");
            }
        }
        return url;
    }

    @Override
    public void destroyIfNeed() {
        // Set before clearing, so sendRequest and tasks not yet started stop at their destroyed
        // check.
        destroyed = true;
        for (Map.Entry<Integer, HttpTask> task : runningTasks.entrySet()) {
            // Nulling the fields rather than cancelling lets an in-flight task finish its I/O
            // while dropping its callback.
            task.getValue().request = null;
            task.getValue().callback = null;
        }
        runningTasks.clear();
    }

    @Override
    public void sendRequest(HippyHttpRequest request, HippyHttpAdapter.HttpTaskCallback callback) {
        // After destroy, requests are dropped and their callback is never called.
        if (destroyed) {
            return;
        }
        // Fetched lazily on the first request and reused for every later one.
        if (userAgent == null) {
            userAgent = ConfigServiceProvider.getConfigService().getUserAgent();
        }
        HttpTask task = new HttpTask(request, callback);
        // Recorded before the task is queued, so destroyIfNeed can reach it before it starts
        // running.
        runningTasks.put(task.taskId, task);
        ThreadPoolHelper.cachedPool.execute(task);
    }

    public class HttpTask implements Runnable {

        public int taskId = 0;

        public HippyHttpRequest request;
        public HippyHttpAdapter.HttpTaskCallback callback;

        public HttpTask(HippyHttpRequest request, HippyHttpAdapter.HttpTaskCallback callback) {
            // addAndGet(10) on the shared counter gives ids 10, 20, 30 and so on.
            this.taskId = taskCounter.addAndGet(10);
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A task queued before destroy but started after it returns here without a callback;
            // destroyIfNeed has already cleared its map entry.
            if (destroyed) {
                LogUtil.debug("KGHttpAdapter", "engine destroyed");
                return;
            }
            HippyHttpResponse response = null;
            HttpURLConnection connection = null;
            try {
                // Order matters: headers must be set before the body is written, because writing
                // connects and HttpURLConnection rejects header changes once connected.
                connection = openConnection3(request);
                setHeaders(connection, request);
                writeBody(connection, request);
                response = readResponse(connection);
                // Copies the field into a local once, so destroyIfNeed nulling it on another
                // thread between the check and the call cannot lead to a call on null.
                HippyHttpAdapter.HttpTaskCallback currentCallback = callback;
                if (currentCallback != null) {
                    currentCallback.onTaskSuccess(request, response);
                }
            } catch (Throwable exception) {
                // Any Throwable from opening, writing or reading, including the "url is null"
                // error, goes to onTaskFailed.
                HippyHttpAdapter.HttpTaskCallback currentCallback = callback;
                if (currentCallback != null) {
                    currentCallback.onTaskFailed(request, exception);
                }
            } finally {
                // Runs on success and failure alike, so a finished task never stays in
                // runningTasks. A close or disconnect error is only logged.
                runningTasks.remove(taskId);
                try {
                    if (response != null) {
                        response.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    LogUtil.error("KGHttpAdapter", "evvivo close http request error", e);
                }
            }
        }

        public HttpURLConnection openConnection3(HippyHttpRequest request) throws Exception {
            HttpURLConnection connection;
            if (TextUtils.isEmpty(request.getUrl())) {
                throw new RuntimeException("url is null");
            }
            URL url = toURL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            // A missing method defaults to GET and is written back into the request, so the later
            // checks see "GET".
            if (TextUtils.isEmpty(request.getMethod())) {
                request.setMethod("GET");
            }
            connection.setRequestMethod(request.getMethod());
            connection.setUseCaches(request.isUseCaches());
            connection.setInstanceFollowRedirects(request.isInstanceFollowRedirects());
            // Requests to this local address get fixed 40-second connect and read timeouts (40 *
            // 1000 ms) instead of the request's own values.
            if (request.getUrl().startsWith("http://localhost:38989/dev/evvivo")) {
                connection.setConnectTimeout(40 * 1000);
                connection.setReadTimeout(40 * 1000);
            } else {
                connection.setConnectTimeout(request.getConnectTimeout());
                connection.setReadTimeout(request.getReadTimeout());
            }
            // Only these three methods, compared without case, enable output.
            if (request.getMethod().equalsIgnoreCase("POST")
                    || request.getMethod().equalsIgnoreCase("PUT")
                    || request.getMethod().equalsIgnoreCase("PATCH")) {
                connection.setDoOutput(true);
            }
            return connection;
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        public HippyHttpResponse readResponse(HttpURLConnection connection) throws Exception {
            HippyHttpResponse response = new HippyHttpResponse();
            // getResponseCode sends the request if it has not been sent yet, so status and headers
            // are filled before the body stream is opened.
            fillResponseStatus(connection, response);

            boolean fail = false;
            InputStream inputStream = null;
            try {
                // For error statuses getInputStream throws an IOException. It is caught so the
                // error body can be read instead.
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                fail = true;
                e.printStackTrace();
            }

            InputStream erStream = null;
            // The error stream is fetched when the body stream failed or the status is 400 or
            // above; it may be null.
            if (fail || connection.getResponseCode() >= 400) {
                try {
                    erStream = connection.getErrorStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure the error stream stands in as the body, so the callback can read error
            // content through the input stream too.
            response.setInputStream(fail ? erStream : inputStream);
            response.setErrorStream(erStream);
            response.setResponseMessage(connection.getResponseMessage());
            return response;
        }

        public void setHeaders(URLConnection connection, HippyHttpRequest request) {
            // Set the request headers
            Map<String, Object> requestHeaders = request.getHeaders();
            if (requestHeaders != null && !requestHeaders.isEmpty()) {
                Set<String> keySet = requestHeaders.keySet();
                for (String key : keySet) {
                    Object val = requestHeaders.get(key);
                    if (val instanceof String) {
                        // A String User-Agent header is replaced by the shared userAgent; the
                        // request's own value is ignored.
                        if ("User-Agent".equals(key)) {
                            connection.setRequestProperty(key, userAgent);
                        } else {
                            connection.setRequestProperty(key, (String) val);
                        }
                    } else if (val instanceof List<?>) {
                        // Each non-empty list item is added as a separate value of the same
                        // header, so repeated headers keep every value.
                        List<?> list = (List<?>) val;
                        if (list != null && !list.isEmpty()) {
                            for (String item : (List<String>) list) {
                                if (!TextUtils.isEmpty(item)) {
                                    connection.addRequestProperty(key, item);
                                }
                            }
                        }
                    }
                }
            }
        }

        public void writeBody(HttpURLConnection connection, HippyHttpRequest request)
                throws IOException {
            // A null or empty body writes nothing and leaves Content-Length unset.
            if (TextUtils.isEmpty(request.getBody())) {
                return;
            }
            // Counts the bytes from getBytes, the same bytes written below, so header and body
            // agree. In UTF-8, "héllo" counts 6 bytes, not 5 characters.
            connection.setRequestProperty("Content-Length", "" + request.getBody().getBytes().length);
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            os.write(request.getBody().getBytes());
            os.flush();
            os.close();
        }

        public void fillResponseStatus(HttpURLConnection connection, HippyHttpResponse evvivoHttpResponse)
                throws Exception {
            if (connection == null) {
                return;
            }
            // A null connection leaves the response's status and headers untouched.
            evvivoHttpResponse.setStatusCode(connection.getResponseCode());
            evvivoHttpResponse.setRspHeaderMap(connection.getHeaderFields());
        }
    }
}
