/*
 * Wraps a request string in a JSON envelope and posts it synchronously over HTTPS, reporting the
 * outcome through a Callback2. Each sendType method builds the envelope with its own method name
 * and numeric type. It then hands the envelope to post3, or reports -4000 at once if building
 * failed. The OkHttpClient sits in a static field that every constructor call overwrites, so all
 * instances share the client built last. That client runs calls on an executor taken from
 * BridgeProxy, uses the platform's default trust managers and hostname verifier, and has 30-second
 * connect, read and write timeouts.
 */
package app.http;

import android.text.TextUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import bridge.BridgeProxy;

import sp.NativeLibConfig;

import rp.Logger2;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {
  /**
   * Shared by all instances and replaced whenever a new HttpClient is constructed.
   */
  public static OkHttpClient client = null;

  public HttpClient(Builder builder) {
    client = buildClient(builder.interceptor);
  }

  /**
   * An empty envelope means JSON building failed, so the handler gets -4000 and nothing is sent.
   */
  public void sendTypeZero(String host, String path, String param, Callback2 handler) {
    String _param = buildEnvelope(NativeLibConfig.methodTypeZero, 0, param);
    if (TextUtils.isEmpty(_param)) {
      handler.onError(-4000, "Error Internal Send");
    } else {
      post3(host, path, _param, handler);
    }
  }

  public void sendTypeOne(String host, String path, String param, Callback2 handler) {
    String _param = buildEnvelope(NativeLibConfig.methodTypeOne, 1, param);
    if (TextUtils.isEmpty(_param)) {
      handler.onError(-4000, "Error Type One");
    } else {
      post3(host, path, _param, handler);
    }
  }

  public void sendTypeTwo(String host, String path, String param, Callback2 handler) {
    String _param = buildEnvelope(NativeLibConfig.methodTypeTwo, 2, param);
    if (TextUtils.isEmpty(_param)) {
      handler.onError(-4000, "Error Type Two");
    } else {
      post3(host, path, _param, handler);
    }
  }

  /**
   * Runs the call with execute(), so it blocks and the callback fires on the caller's thread. Only
   * status 200 counts as success; any other status or any thrown exception becomes onError with
   * -4000.
   */
  public final void post3(String host, String path, String param, Callback2 callback) {
    if (client == null) {
      callback.onError(-4000, "client is null ");
    }
    try {
      RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);

      // Scheme and port are fixed to https and 443. The path goes through encodedPath, so it must
      // already be percent-encoded and start with a slash; otherwise the builder throws and the
      // catch below reports it.
      HttpUrl url =
        new HttpUrl.Builder().scheme("https").port(443).host(host).encodedPath(path).build();
      Request request = new Request.Builder().url(url).post(body).build();
      Response response
        = client.newCall(request).execute();
      // onResponse must read the body before close() releases it.
      if ((null != response) && (response.code() == 200)) {
        callback.onResponse(response);
        response.close();
      } else {
        if (null != response) {
          response.close();
        }

        callback.onError(-4000, "Error Internal Send ");
      }
    } catch (Throwable ex) {
      callback.onError(-4000, "Error Internal Send:" + ex.getMessage());
      ex.printStackTrace();
    }
  }

  /**
   * Nests the parameter two levels deep. For example, type 1 with param "p" gives {dataKey:
   * {module: moduleName, method: method, param: {Type: "1", dataKey: "p"}}}, with dataKey and
   * moduleName from NativeLibConfig. The type is stored as a string. Any failure is logged and
   * returns "", which the send methods treat as an error.
   */
  public final String buildEnvelope(String method, int type, String paramete) {
    try {
      JSONObject _param = new JSONObject();
      _param.put("Type", Integer.toString(type));
      _param.put(NativeLibConfig.dataKey, paramete);
      JSONObject paramx = new JSONObject();
      paramx.put("module", NativeLibConfig.moduleName);
      paramx.put("method", method);
      paramx.put("param", _param);
      JSONObject envelope = new JSONObject();
      envelope.put(NativeLibConfig.dataKey, paramx);
      return envelope.toString();
    } catch (Throwable ex) {
      Logger2.log(Logger2.TAG, "" + ex.getMessage());
      ex.printStackTrace();
    }
    return "";
  }

  /**
   * The dispatcher runs asynchronous calls on the executor from BridgeProxy, cast to
   * ExecutorService.
   */
  public static OkHttpClient buildClient(Interceptor interceptor) {
    Dispatcher dispatcher = new Dispatcher((ExecutorService) BridgeProxy.executor());
    // The first default trust manager backs both the socket factory and OkHttp's certificate
    // checks.
    OkHttpClient.Builder builder
      = new OkHttpClient.Builder()
      .sslSocketFactory(SslUtils.socketFactory(), (X509TrustManager) SslUtils.trustManagers()[0])
      .hostnameVerifier(SslUtils.hostnameVerifier2());

    builder.dispatcher(dispatcher);
    builder.addInterceptor(interceptor);
    builder.connectTimeout(30L, TimeUnit.SECONDS);
    builder.readTimeout(30L, TimeUnit.SECONDS);
    builder.writeTimeout(30L, TimeUnit.SECONDS);
    return builder.build();
  }

  public static class Builder {
    public Interceptor interceptor = null;

    /**
     * Only the first interceptor is kept; later calls leave it unchanged.
     */
    public Builder setInterceptor(Interceptor interceptor) {
      if (this.interceptor == null) {
        this.interceptor = interceptor;
      }
      return this;
    }

    public HttpClient build2() {
      return new HttpClient(this);
    }
  }

  public static class SslUtils {

    /**
     * Passing null key managers means no client certificate is offered. Checked exceptions come
     * back wrapped in RuntimeException.
     */
    public static SSLSocketFactory socketFactory() {
      try {
        SSLContext e = SSLContext.getInstance("SSL");
        e.init(null, trustManagers(), new SecureRandom());
        return e.getSocketFactory();
      } catch (Exception cause) {
        throw new RuntimeException(cause);
      }
    }

    public static HostnameVerifier hostnameVerifier2() {
      return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    // the platform's default trust store
    public static TrustManager[] trustManagers() {
      try {
        TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system default store. A failure propagates
        // unchecked out of buildClient and the HttpClient constructor.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
      } catch (GeneralSecurityException cause) {
        throw new RuntimeException(cause);
      }
    }
  }
}
