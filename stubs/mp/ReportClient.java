// Stand-in for part of the TME security SDK's Java side (its obfuscated package mp), written
// from this project's callers (com.tencent.tme.security.tmesec, app.http); the SDK's native engine is not here.
package mp;

/**
 * A report client of the SDK, known by its app id: the device details of its provider, the
 * session token the server handed out, the trace id of the current report round and whether a
 * send is a resend.
 */
public interface ReportClient extends InfoProvider {
    String getSessionToken();

    boolean isRetry();

    String getTraceId();
}
