/*
 * Reads and writes debug overrides (server setting, user-defined IP, environment name) in the
 * preferences supplied by DelegatingWnsEnv.INSTANCE. Each setter writes one key and commits it
 * asynchronously with apply(). getServerSetting returns the stored server code, or, when none was
 * saved, the code of the environment the WnsNetwork environment agent reports as current at call
 * time.
 */
package debug.settings;

import android.util.SparseIntArray;

import app.transport.ServerConfig;

import app.environment.DelegatingWnsEnv;

import wns.client.WnsNetwork;

public final class DebugSettings {
    public static final SparseIntArray serverSettings = new SparseIntArray();
    public static final SparseIntArray envSettings = new SparseIntArray();
    /**
     * Code of the DEFAULT entry of ServerConfig.Environment2, read once when the class is loaded.
     */
    public static final int defaultServer = ServerConfig.Environment2.DEFAULT.getCode();
    public static void setEnvName(String s) {
        DelegatingWnsEnv.INSTANCE.getPreferences().edit().putString("debug_env_name", s).apply();
    }
    public static int getServerSetting() {
        return DelegatingWnsEnv.INSTANCE.getPreferences().getInt("debug_server_setting", WnsNetwork.INSTANCE.getEnvironmentAgent().getCurrent().getName().getCode());
    }
    public static void setServerSetting(int n) {
        DelegatingWnsEnv.INSTANCE.getPreferences().edit().putInt("debug_server_setting", n).apply();
    }
    public static void setServerSettingRaw(int n, int n2, int n3) {
        DelegatingWnsEnv.INSTANCE.getPreferences().edit().putInt("debug_server_setting", n).apply();
    }
    public static void setUserDefinedIp(String s) {
        DelegatingWnsEnv.INSTANCE.getPreferences().edit().putString("debug_user_defined_ip", s).apply();
    }
}
