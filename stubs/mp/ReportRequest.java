// Stand-in for part of the TME security SDK's Java side (its obfuscated package mp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package mp;

/** One report to upload: the app it is for and the path it goes to. */
public interface ReportRequest {
    String appId();

    String path();
}
