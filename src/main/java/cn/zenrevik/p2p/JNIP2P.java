package cn.zenrevik.p2p;

/**
 * The native peer-to-peer cache library "p2p". Its methods may be called only after
 * {@code System.loadLibrary("p2p")} succeeded (RemoteService checks gbLoadP2PLib).
 */
public class JNIP2P {
    public static native void init();

    public static native void enableNetwork(boolean enable);

    public static native void SetCachePath(String path);

    public static native void SetUID(long uid);

    public static native void SetInstallSource(String source);

    public static native void SetVersion(String version);
}
