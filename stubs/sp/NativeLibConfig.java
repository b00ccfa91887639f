// Stand-in for part of the TME security SDK's Java side (its obfuscated package sp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package sp;

/** Names and messages of the SDK's native library, and the names its reports use. */
public final class NativeLibConfig {
    public static final String LIB_NAME = "tmesec";
    public static final String ID_PREFIX = "tmesec_";
    public static final String INIT_ERROR_MSG = "security engine not initialised";
    public static final String NOT_READY_MSG = "security engine not ready";

    /** The report envelope: the key its payload goes under, the module and the send methods. */
    public static final String dataKey = "data";
    public static final String moduleName = "tmesec";
    public static final String methodTypeZero = "point";
    public static final String methodTypeOne = "emua";
    public static final String methodTypeTwo = "emuaEx";

    /** The server's answer: the result object and the session token inside its data. */
    public static final String RESULT_KEY = "result";
    public static final String TOKEN_KEY = "token";

    /** The stored flags: whether this round's emua / emuaEx report reached the server. */
    public static final String EMUA_FLAG_KEY = "emua_reported";
    public static final String EMUA_EX_FLAG_KEY = "emua_ex_reported";

    private NativeLibConfig() {
    }
}
