package com.tencent.tme.shield;

// Native entry points; method names are bound by JNI
public class TMEShieldBridge {
    /**
     * Calling any of these before the native library loads throws UnsatisfiedLinkError.
     */
    public static native String d(int type,String number,String target);

    public static native void b(int mode);

    public static native String a(int type, String mode, String algorithm, String cipher, String padding, String secret, String message);

    public static native String c();

}
