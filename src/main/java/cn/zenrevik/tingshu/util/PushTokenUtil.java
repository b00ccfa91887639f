package cn.zenrevik.tingshu.util;

import android.content.Context;

import cn.zenrevik.base.config.ConfigStore;

import push.PushEnvHolder;
import push.PushService;

/** The push channel's binding of this device to a user. */
public final class PushTokenUtil {
    private PushTokenUtil() {
    }

    /** Keeps this device's push token (setting push/token) once the push channel has one. */
    public static void init(Context context) {
        PushService push = PushEnvHolder.INSTANCE.getPushEnv();
        if (push != null && push.getToken() != null) {
            ConfigStore.setString("push", "token", push.getToken(), false);
        }
    }

    /** The logged-out user's id no longer names this device's pushes. */
    public static void unbindPushAlias(String uid) {
        PushService push = PushEnvHolder.INSTANCE.getPushEnv();
        if (push != null) {
            push.setAlias(null);
        }
    }

    /** Keeps a value that goes with this device's pushes (setting push/key), e.g. the recommended app installed. */
    public static void save(String key, String value) {
        ConfigStore.setString("push", key, value, false);
    }

    /** This device's push token (null while the push channel has none). */
    public static String getDeviceToken() {
        PushService push = PushEnvHolder.INSTANCE.getPushEnv();
        return push == null ? null : push.getToken();
    }
}
