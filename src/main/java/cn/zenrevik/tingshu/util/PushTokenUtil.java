package cn.zenrevik.tingshu.util;

import push.PushEnvHolder;
import push.PushService;

/** The push channel's binding of this device to a user. */
public final class PushTokenUtil {
    private PushTokenUtil() {
    }

    /** The logged-out user's id no longer names this device's pushes. */
    public static void unbindPushAlias(String uid) {
        PushService push = PushEnvHolder.INSTANCE.getPushEnv();
        if (push != null) {
            push.setAlias(null);
        }
    }

    /** This device's push token (null while the push channel has none). */
    public static String getDeviceToken() {
        PushService push = PushEnvHolder.INSTANCE.getPushEnv();
        return push == null ? null : push.getToken();
    }
}
