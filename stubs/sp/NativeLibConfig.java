// Stand-in for part of the TME security SDK's Java side (its obfuscated package sp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package sp;

/** Names and messages of the SDK's native library. */
public final class NativeLibConfig {
    public static final String LIB_NAME = "tmesec";
    public static final String ID_PREFIX = "tmesec_";
    public static final String INIT_ERROR_MSG = "security engine not initialised";
    public static final String NOT_READY_MSG = "security engine not ready";

    private NativeLibConfig() {
    }
}
