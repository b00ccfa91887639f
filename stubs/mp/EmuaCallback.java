// Stand-in for part of the TME security SDK's Java side (its obfuscated package mp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package mp;

/** Answer to an asynchronous token request. */
public interface EmuaCallback {
    void onSuccess(String token);

    void onError(int code, String message);
}
