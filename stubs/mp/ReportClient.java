// Stand-in for part of the TME security SDK's Java side (its obfuscated package mp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package mp;

/** A report client of the SDK, known by its app id. */
public interface ReportClient {
    String getAppId();
}
