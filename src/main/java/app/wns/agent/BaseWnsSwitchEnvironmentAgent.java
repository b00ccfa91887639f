/*
 * Keeps the list of selectable server environments and the current one, and pushes each change
 * into the shared wnsClient. The constructor fills the list from the subclass's
 * buildEnvironmentList. In debug builds only, it then picks the environment whose code matches the
 * build type, falling back to buildDefaultEnvironment. setCurrent sends either no host map
 * (default environment) or a JSON host map built by buildServerConfigJson. Static helpers persist
 * debug choices through DebugSettings, a config file at configFilePath and SharedPreferences
 * flags, independent of instance state.
 */
package app.wns.agent;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.environment.DelegatingWnsEnv;
import app.transport.ServerConfig;
import debug.settings.DebugSettings;

public abstract class BaseWnsSwitchEnvironmentAgent extends ServerConfig {

    /**
     * Shared initial selection for every instance, so isRelease is true until setCurrent picks
     * another environment.
     */
    public static final EnvironmentGroup defaultEnvironment = new EnvironmentGroup(Environment2.DEFAULT);

    /**
     * Read once when the class is initialised; later changes in DelegatingWnsEnv do not reach
     * readConfigFile or writeConfigFile.
     */
    public static String configFilePath = DelegatingWnsEnv.INSTANCE.getConfigFilePath();

    public final com.tencent.wns.client.WnsClientImpl wnsClient;

    @NonNull
    public EnvironmentGroup currentEnvironment = defaultEnvironment;

    /**
     * Filled once by initEnvironments; getEnvironments hands out this same mutable list.
     */
    public final ArrayList<EnvironmentGroup> environments = new ArrayList<EnvironmentGroup>();

    public BaseWnsSwitchEnvironmentAgent(com.tencent.wns.client.WnsClientImpl wnsClient) {
        this.wnsClient = wnsClient;
        // Runs the abstract buildEnvironmentList, and possibly buildDefaultEnvironment and
        // setCurrent, before any subclass field initialiser or constructor body has run, so
        // overrides must not rely on subclass fields.
        initEnvironments();
    }

    @Override
    public boolean isRelease() {
        // Release only while the default (production) environment is selected. Names are compared by
        // identity.
        return currentEnvironment.getName() == Environment2.DEFAULT;
    }

    public abstract ArrayList<EnvironmentGroup> buildEnvironmentList();

    public abstract EnvironmentGroup buildDefaultEnvironment();

    @Override
    public void setCurrent(EnvironmentGroup env) {
        // Null is ignored, and so is an environment whose name is the same object as the current
        // one's, so reselecting the current environment sends nothing to the client.
        if (env != null && this.currentEnvironment.getName() != env.getName()) {
            LogUtil.g("BaseWnsSwitchEnvironmentAgent", "切换环境至" + env.getName());
            if (currentEnvironment != env) {
                // The network type is updated only when a different object is passed, before
                // currentEnvironment is replaced.
                DelegatingWnsEnv.INSTANCE.setNetworkType(env.getName().getCode());
            }
            this.currentEnvironment = env;

            // Both branches send the flag stored under wns_devid_flag_key, which is 0 if it was
            // never set.
            int devidFlag = getWnsDevidFlag();
            if (env.getName() == Environment2.DEFAULT) {
                // The default environment sends no host map, only the flag.
                wnsClient.setDebugServer(null, devidFlag);
            } else {
                String event = String.format("当前服务器环境：%s", env.getName().getName());
                // Records a readable message naming the environment as the session key.
                DelegatingWnsEnv.INSTANCE.setSessionKey(event);

                devidFlag = getDevidFlagFor(env.getName());
                wnsClient.setDebugServer(buildServerConfigJson(env), devidFlag);
            }
        }
    }

    /**
     * The result comes from the stored preference and is the same for every environment.
     */
    public final int getDevidFlagFor(Environment2 environment) {
        return getWnsDevidFlag();
    }

    @Override
    @NonNull
    public EnvironmentGroup getCurrent() {
        return currentEnvironment;
    }

    public final void selectEnvironment() {
        // Selects the first environment in list order whose code equals the build type. Without a
        // match the subclass default is used, and setCurrent still skips it if it carries the
        // current name.
        int envFlag = DelegatingWnsEnv.INSTANCE.getBuildType();
        EnvironmentGroup selected = buildDefaultEnvironment();
        for (EnvironmentGroup env : environments) {
            if (env.getName().getCode() == envFlag) {
                selected = env;
                break;
            }
        }
        setCurrent(selected);
    }

    public void initEnvironments() {
        environments.addAll(buildEnvironmentList());
        // Release builds keep defaultEnvironment and never contact the client here.
        if (DelegatingWnsEnv.INSTANCE.isDebug()) {
            selectEnvironment();
        }
    }

    @Override
    public ArrayList<EnvironmentGroup> getEnvironments() {
        return environments;
    }

    public final String buildServerConfigJson(EnvironmentGroup env) {
        // Endpoint slots read here: 0 as mobile, 1 as local, 2 as wifi; any of them may be null.
        Endpoint mobile = env.getEndpoint(0);
        Endpoint wifi = env.getEndpoint(2);
        Endpoint local = env.getEndpoint(1);
        // The port starts as 8080 and is overwritten by whichever endpoint supplies one; the port
        // string comes from each endpoint's getIp().
        String cmcc = null, unicom = null, telecom = null, wifiHost = null, port = "8080";
        String defaultStr = null;
        if (mobile != null) {
            cmcc = mobile.getHost();
            // Missing backups fall back to the main host, so host a with empty backups yields a
            // for cmcc, unicom and telecom.
            unicom = TextUtils.isEmpty(mobile.getBackupHost()) ? cmcc : mobile.getBackupHost();
            telecom = TextUtils.isEmpty(mobile.getBackupIp()) ? cmcc : mobile.getBackupIp();
            port = mobile.getIp();
            // With a mobile endpoint, the wifi and default entries reuse its main host, and the
            // local and wifi endpoints are ignored.
            wifiHost = cmcc;
        } else {
            if (local != null) {
                cmcc = local.getHost();
                unicom = TextUtils.isEmpty(local.getBackupHost()) ? cmcc : local.getBackupHost();
                telecom = TextUtils.isEmpty(local.getBackupIp()) ? cmcc : local.getBackupIp();
                port = local.getIp();
            }
            // wifi 端点只在没有移动端点时使用
            if (wifi != null) {
                // A wifi endpoint overrides the port chosen from local, so all carrier entries
                // share the wifi port.
                wifiHost = wifi.getHost();
                port = wifi.getIp();
            }
        }
        defaultStr = wifiHost;
        // Each entry is host:port and absent hosts print as null, so no endpoints gives null:8080
        // in every entry. A mobile host h with getIp 80 gives h:80 in every entry.
        return "{\"mobile\":{\"cmcc\":\"" + cmcc + ":" + port + "\",\"unicom\":\"" + unicom + ":" + port + "\",\"telecom\":\"" + telecom + ":" + port + "\"},\"wifi\":\"" + wifiHost +
                ":" + port + "\",\"default\":\"" + defaultStr + ":" + port + "\"}";
    }

    /**
     * Only logs; nothing is stored.
     */
    public static void storeUploadServer(int server) {
        LogUtil.g("BaseWnsSwitchEnvironmentAgent", "storeUploadServer, server: " + server);
    }

    public static void storeNetworkServer(int server) {
        LogUtil.g("BaseWnsSwitchEnvironmentAgent", "storeNetworkServer, server: " + server);
        DebugSettings.setServerSetting(server);
    }

    public static void storeNetworkServerEnv(int server, int uploadEnv, int gray) {
        LogUtil.g("BaseWnsSwitchEnvironmentAgent", "storeNetworkServer, server: " + server + " uploadEnv: " + uploadEnv + " appId: " + gray);
        DebugSettings.setServerSettingRaw(server, uploadEnv, gray);
    }

    public static int getNetworkServer() {
        return DebugSettings.getServerSetting();
    }

    /**
     * Saves the address and the environment name as two separate DebugSettings entries.
     */
    public static void storeNetworkServerIp(String ip, String serverType) {
        LogUtil.g("BaseWnsSwitchEnvironmentAgent", "storeNetworkServer, ip: " + ip);
        DebugSettings.setUserDefinedIp(ip);
        DebugSettings.setEnvName(serverType);
    }

    /**
     * Concatenates lines with their line breaks removed, using the platform default charset. A
     * missing file raises IOException, and the reader is closed in finally either way.
     */
    public static String readConfigFile() throws IOException {
        BufferedReader reader = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(configFilePath);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
            return sb.toString();

        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Overwrites any existing content with the string's default-charset bytes; an empty string
     * leaves an empty file.
     */
    public static void writeConfigFile(String content) throws IOException {
        File file = new File(configFilePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        byte[] buff = content.getBytes();

        int buff_length = buff.length;
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(buff, 0, buff_length);
        fileOutputStream.close();

    }

    /**
     * The flag helpers below share one SharedPreferences. apply writes asynchronously, and readers
     * get false, null or 0 when a key was never written.
     */
    public static void setWnsColorEnabled(boolean enabled) {
        SharedPreferences preferences = DelegatingWnsEnv.INSTANCE.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("wns_color_flag_key", enabled);
        editor.apply();
    }

    public static boolean isWnsColorEnabled() {
        SharedPreferences preferences = DelegatingWnsEnv.INSTANCE.getPreferences();
        return preferences.getBoolean("wns_color_flag_key", false);
    }

    public static void setWebViewProxyEnabled(boolean enabled) {
        SharedPreferences preferences = DelegatingWnsEnv.INSTANCE.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("webview_proxy_switch_key", enabled);
        editor.apply();
    }

    public static boolean isWebViewProxyEnabled() {
        SharedPreferences preferences = DelegatingWnsEnv.INSTANCE.getPreferences();
        return preferences.getBoolean("webview_proxy_switch_key", false);
    }

    public static void setWebViewProxyTdeId(String tdeId) {
        SharedPreferences preferences = DelegatingWnsEnv.INSTANCE.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("webview_proxy_tde_id", tdeId);
        editor.apply();
    }

    public static String getWebViewProxyTdeId() {
        SharedPreferences preferences = DelegatingWnsEnv.INSTANCE.getPreferences();
        return preferences.getString("webview_proxy_tde_id", null);
    }

    public static void setWnsDevidFlag(int devidFlag) {
        SharedPreferences preferences = DelegatingWnsEnv.INSTANCE.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("wns_devid_flag_key", devidFlag);
        editor.apply();
    }

    public static int getWnsDevidFlag() {
        SharedPreferences preferences = DelegatingWnsEnv.INSTANCE.getPreferences();
        return preferences.getInt("wns_devid_flag_key", 0);
    }

    /**
     * Value holder for one server choice; fields are public and the getters return them unchanged.
     */
    public static class ServerInfo {
        public int server;
        public String host;
        public EnvironmentGroup environment;
        public String domain;
        public String ip;
        public int uploadEnv;
        public String port;


        public ServerInfo(int server, String host, EnvironmentGroup environment, String ip, String domain, int uploadEnv, String port) {
            this.server = server;
            this.host = host;
            this.environment = environment;
            this.ip = ip;
            this.domain = domain;
            this.uploadEnv = uploadEnv;
            this.port = port;
        }

        public int getServer() {
            return server;
        }

        public String getHost() {
            return host;
        }

        public EnvironmentGroup getEnvironment() {
            return environment;
        }

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }

        public String getDomain() {
            return domain;
        }

        public int getUploadEnv() {
            return uploadEnv;
        }
    }
}
