// Stand-in for part of the TME security SDK's Java side (its obfuscated package mp), written
// from this project's callers (com.tencent.tme.security.tmesec, app.http); the SDK's native engine is not here.
package mp;

/**
 * A report client of the SDK, known by its app id: the device details of its provider, the
 * session token the server handed out, the trace id of the current report round and whether a
 * send is a resend. It is also a caller asking for secret messages and blocks (SecretRequest).
 */
public interface ReportClient extends InfoProvider, SecretRequest {
    String getSessionToken();

    boolean isRetry();

    String getTraceId();

    // Further report fields that the SDK knows only by its short names (the app's business
    // SecUpload supplies them: the UDID, the Qimei36, the second device id, the client tag, the
    // product, the MEID, the ABI list, the IMSI, the hardware, and empty ones). The native engine
    // that reads them is not here; a client that does not supply one reports it empty.
    default String a() {
        return "";
    }

    default String b() {
        return "";
    }

    default String g() {
        return "";
    }

    default String i() {
        return "";
    }

    default String j() {
        return "";
    }

    default String l() {
        return "";
    }

    default String m() {
        return "";
    }

    default String n() {
        return "";
    }

    default String p() {
        return "";
    }

    default String r() {
        return "";
    }

    default String t() {
        return "";
    }

    default String u() {
        return "";
    }

    default String v() {
        return "";
    }
}
