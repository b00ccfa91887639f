/*
 * Debug settings screen, built as a PreferenceActivity, where a tester picks the WNS server
 * environment, a docker test environment read from JSON, an upload server, a web tde_id and AVSDK
 * appId options, and flips the color-flag and WebView-proxy switches. onCreate builds each
 * preference category in turn. It then loads the docker list three ways: from a built-in
 * placeholder at once, then from a local config file, then from the network on a background task,
 * with every list rebuild posted to the UI thread. Choosing a WNS or docker environment asks for
 * confirmation first. On confirm it moves the check marks, stores the choice through
 * BaseWnsSwitchEnvironmentAgent, points WnsNetwork's environment agent at the new group and logs
 * the user out. Most methods and listeners first test a bit of SwordSwitches.switches1 and, when
 * it is set and SwordProxy reports support, return the proxy's result instead of running their own
 * body.
 */
package cn.zenrevik.tingshu.sv.business.wns.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.modular.common.base.util.DensityUtil;
import com.lordaren.modular.component.login.login.LoginBasic;
import com.lordaren.modular.component.login.login.LoginManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kk.design.KKCheckBox;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppContextHolder2;
import app.widget.dialog.CommonDialog;
import app.environment.DelegatingWnsEnv;
import evnevia.KaraEvneViaInstance;
import login.core.LoginInitializer2;
import app.login2.LoginServiceProvider;
import wns.client.WnsNetwork;
import res.R;
import router.Router;
import login.ServiceFactories;
import debug.settings.DebugSettings;
import com.lordaren.modular.common.base.util.ToastUtil;
import app.transport.ServerConfig;
import app.wns.agent.BaseWnsSwitchEnvironmentAgent;

@Route(path = "/business_wns_debug/wnsDebugAct")
public class ServerSetting extends PreferenceActivity {
    /**
     * Maps each WNS environment code to its group and radio row. addWnsServerCategory fills it,
     * and the switching methods read it, so a code with no entry here can never be selected.
     */
    public final SparseArray<Pair<ServerConfig.EnvironmentGroup, RadioPreference>> networkServerPreferences = new SparseArray<>();
    /**
     * Upload radio rows keyed by upload server code (the five codes added in
     * addUploadServerCategory), used by performSetUploadServer to move the check mark.
     */
    public final SparseArray<RadioPreference> uploadServerPreferences = new SparseArray<>();
    /**
     * AppId radio rows keyed 1 for the "true" row and 0 for the "false" row, the same index
     * setAppIdToggle derives from its boolean.
     */
    public final SparseArray<RadioPreference> appIdPreferences = new SparseArray<>();
    public final SparseArray<RadioPreference> secondaryPreferences = new SparseArray<>();
    public int networkServer;  /*  Wns 环境 */
    public int uploadServer;  /*  上传环境 */


    /**
     * addAppIdRadioPreference checks the row whose boolean key equals this value, and
     * setAppIdToggle keeps it in step with the check marks.
     */
    public boolean appIdToggleState = true;  /*  AppId state */

    /**
     * Flipped on each click of the AVSDK appId row; it is separate from appIdToggleState and from
     * the two appId radio rows.
     */
    public boolean avsdkAppIdEnabled = true;  /*  AVSDK appId */

    /** AVSDK appId toggle */
    public Preference.OnPreferenceClickListener appIdToggleListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // A set bit lets SwordProxy answer the click instead; the same guard opens most
            // methods below, each with its own bit and id.
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[549] >> 5 & 1) > 0) {
                final SwordProxyResult result = SwordProxy.proxyOneArg(preference, this, 4398);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            try {
                // The two rows sharing this listener have keys "true" and "false", so parseBoolean
                // recovers the row's own value and setAppIdToggle moves the check to it.
                setAppIdToggle(Boolean.parseBoolean(preference.getKey()));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    };

    /** Docker server setting */

    public PreferenceCategory dockerCategory;

    /**
     * Rebuilt by each successful loadDockerServers run; its entry values are docker ids as strings
     * and its entries the matching server texts.
     */
    public ListPreference dockerListPreference;

    /**
     * Id of the docker environment in force. It starts from the same stored value as networkServer
     * and is compared with each parsed id to preselect a list entry.
     */
    public int dockerServerId;

    /**
     * Found in onCreate after setContentView; the row click toggles the stored WNS color flag.
     */
    public LinearLayout colorFlagLayout;

    public KKCheckBox colorFlagCheckBox;

    public LinearLayout webViewProxyLayout;

    /**
     * Null until onCreate finds it, which is why updateWebViewProxyCheckBox checks for null before
     * use.
     */
    public KKCheckBox webViewProxyCheckBox;

    /**
     * Parsed docker environments keyed by the numeric JSON key; setDockerServer and
     * performSetDockerServer look the chosen id up here.
     */
    public final SparseArray<BaseWnsSwitchEnvironmentAgent.ServerInfo> dockerServers = new SparseArray<>();

    // The list holds whole ids between any other characters, so "41234" does not list "123".
    static boolean uidListed(String uids, String uid) {
        // Example: uids "41234, 5678" splits into ["41234", "5678"], so uid "5678" is listed and
        // "123" is not; a run of separators such as ", " counts as one break.
        return Arrays.asList(uids.split("[^0-9A-Za-z]+")).contains(uid);
    }

    /** Returns the input if it looks like a dotted address with at least four parts, else null. */
    public static String validateCustomIp(String ip) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[560] >> 1 & 1) > 0) {
            final SwordProxyResult result = SwordProxy.proxyOneArg(ip, null, 4482);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return TextUtils.isEmpty(ip) ? null : (ip.split("\\.").length < 4 ? null : ip);
    }


    /**
     * Passed as the completion callback of the logout in logoutForServerChange.
     */
    public static void gotoLogin() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[561] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 4491).isSupported) {
            return;
        }

        // 32768 and 268435456 are the values of Intent.FLAG_ACTIVITY_CLEAR_TASK and
        // Intent.FLAG_ACTIVITY_NEW_TASK, asking for the login page in a new task with the existing
        // activities cleared.
        Router.getInstance().build("/business_login/login")
                .withFlags(32768).addFlags(268435456)
                .navigation();
    }

    /**
     * Adds one radio row. It has the key "false" like an appId row, but its own listener only
     * flips avsdkAppIdEnabled, so appIdToggleListener never sees it.
     */
    public final void addAvsdkAppIdPreference(PreferenceGroup group) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[560] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(group, this, 4486).isSupported) {
            return;
        }
        final RadioPreference radioPreference = new RadioPreference(this);
        radioPreference.setKey(String.valueOf(false));
        radioPreference.setChecked(this.avsdkAppIdEnabled);
        radioPreference.setTitle("使用下方AVSDK appId");
        radioPreference.setWidgetLayoutResource(R.layout.karaoke_setting_radiopreference);
        group.addPreference(radioPreference);
        radioPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[550] >> 0 & 1) > 0) {
                    final SwordProxyResult result = SwordProxy.proxyOneArg(preference, this, 4401);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                }
                try {
                    // Flip the flag first, then mirror it on the row, so the check mark always
                    // shows the stored state after a click.
                    ServerSetting.this.avsdkAppIdEnabled = !ServerSetting.this.avsdkAppIdEnabled;
                    radioPreference.setChecked(ServerSetting.this.avsdkAppIdEnabled);
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        });
    }

    /**
     * Adds a category with one text field for the WebView proxy tde_id, shown with the stored
     * value as summary.
     */
    public final void addWebEnvCategory() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[556] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4452).isSupported) {
            return;
        }
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle("web环境");
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // When there is no preference screen the category stays detached, but the field is still
        // added to it.
        if (preferenceScreen != null) {
            preferenceScreen.addPreference(category);
        }
        final EditTextPreference editTextPreference = new EditTextPreference(this);
        editTextPreference.setTitle("自定义tde_id");
        String tdeId = BaseWnsSwitchEnvironmentAgent.getWebViewProxyTdeId();
        // With no stored tde_id the summary stays empty until the first edit.
        if (tdeId != null) {
            editTextPreference.setSummary(tdeId);
        }
        category.addPreference(editTextPreference);
        editTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[550] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{preference, newValue}, this, 4406);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                }
                LogUtil.i("ServerSetting", "onPreferenceChange:" + newValue.toString());
                // The typed value is stored before the summary changes, and returning true lets
                // EditTextPreference keep the text too.
                BaseWnsSwitchEnvironmentAgent.setWebViewProxyTdeId(newValue.toString());
                editTextPreference.setSummary(newValue.toString());
                return true;
            }
        });
    }

    public final void addWnsServerCategory() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[556] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4455).isSupported) {
            return;
        }
        // Read before any rows exist, because addNetworkServerPreference checks the row whose code
        // matches this value.
        this.networkServer = BaseWnsSwitchEnvironmentAgent.getNetworkServer();
        // onCreate calls this method before addDockerServerCategory, so the path is set before the
        // background task calls readConfigFile and writeConfigFile.
        BaseWnsSwitchEnvironmentAgent.configFilePath = DelegatingWnsEnv.INSTANCE.getConfigFilePath();

        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle("Wns服务器");
        this.getPreferenceScreen().addPreference(category);

        // A null list leaves the category empty, and then no WNS environment can be chosen.
        ArrayList<ServerConfig.EnvironmentGroup> environmentGroups = WnsNetwork.INSTANCE.getEnvironmentAgent().getEnvironments();
        if (environmentGroups != null) {
            // One listener serves every row; it reads the clicked row's key to learn the
            // environment code.
            NetworkServerClickListener networkServerClickListener = new NetworkServerClickListener();

            for (ServerConfig.EnvironmentGroup environmentGroup : environmentGroups) {
                ServerConfig.Environment2 environment = environmentGroup.getName();
                // Groups without a name get neither a row nor a map entry.
                if (environment != null) {
                    RadioPreference preference = (RadioPreference) this.addNetworkServerPreference(category, environment);
                    preference.setOnPreferenceClickListener(networkServerClickListener);
                    // If two groups share a code, both rows show but the later one replaces the
                    // earlier one in the map.
                    this.networkServerPreferences.put(environment.getCode(), new Pair<>(environmentGroup, preference));
                }
            }
        }
    }

    public final void addDockerServerCategory() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[557] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4457).isSupported) {
            return;
        }
        this.dockerCategory = new PreferenceCategory(this);
        this.dockerCategory.setTitle("虚拟环境设置");
        this.getPreferenceScreen().addPreference(this.dockerCategory);

        this.dockerListPreference = new ListPreference(this);
        this.dockerListPreference.setTitle("选择环境");
        // Seeding from the stored network server lets the docker list preselect the entry whose id
        // equals it.
        this.dockerServerId = BaseWnsSwitchEnvironmentAgent.getNetworkServer();

        // Placeholder entry shown until the real list has been loaded
        String defaultConfig = "{\"data\":{\"1\":{\"ip\":\"203.0.113.1\",\"upload_ip\":\"203.0.113.1\",\"uids\":\"\",\"creator\":\"tester\",\"current_step\":\"\",\"env_name\":\"环境列表拉取失败\",\"upload_port\":\"8099\",\"port\":\"8081\",\"story_name\":\"\"}}}";

        // onCreate runs on the main thread, where runOnUiThread executes at once, so the
        // placeholder list is built before the task's later loads replace its entries.
        this.loadDockerServers(defaultConfig);
        (new EnvConfigFetchTask()).execute(new Void[0]);
    }


    public final void addUploadServerCategory() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[559] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4477).isSupported) {
            return;
        }
        // Read first so addUploadServerPreference can check the row matching the stored upload
        // server.
        this.uploadServer = this.getDefaultUploadServer();

        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle("上传服务器");
        this.getPreferenceScreen().addPreference(category);

        UploadServerClickListener listener = new UploadServerClickListener();
        // Five fixed codes, each registered in uploadServerPreferences by
        // addUploadServerPreference and sharing one listener.
        Preference preference = this.addUploadServerPreference(category, 0);
        preference.setOnPreferenceClickListener(listener);
        preference = this.addUploadServerPreference(category, 4);
        preference.setOnPreferenceClickListener(listener);
        preference = this.addUploadServerPreference(category, 30);
        preference.setOnPreferenceClickListener(listener);
        preference = this.addUploadServerPreference(category, 31);
        preference.setOnPreferenceClickListener(listener);
        preference = this.addUploadServerPreference(category, 32);
        preference.setOnPreferenceClickListener(listener);
    }

    public final void addAvsdkServerCategory() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[560] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4483).isSupported) {
            return;
        }
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle("AVSDK服务器");
        this.getPreferenceScreen().addPreference(category);
        // The "true" and "false" appId rows share appIdToggleListener; the AVSDK toggle row and
        // the editable appId field follow in that order.
        Preference preference = this.addAppIdRadioPreference(category, true);
        preference.setOnPreferenceClickListener(this.appIdToggleListener);
        preference = this.addAppIdRadioPreference(category, false);
        preference.setOnPreferenceClickListener(this.appIdToggleListener);
        this.addAvsdkAppIdPreference(category);
        this.addEditableAppIdPreference(category);
    }

    public final Preference addNetworkServerPreference(PreferenceGroup preferenceGroup, ServerConfig.Environment2 environment) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[557] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{preferenceGroup, environment}, this, 4459);
            if (result.isSupported) {
                return (Preference) result.result;
            }
        }

        // The key is the environment code as text, which NetworkServerClickListener parses back
        // into an int.
        RadioPreference preference = new RadioPreference(this);
        preference.setKey(String.valueOf(environment.getCode()));
        preference.setTitle(environment.getName());
        // Only the row whose code equals networkServer starts checked.
        preference.setChecked(this.networkServer == environment.getCode());
        preference.setWidgetLayoutResource(R.layout.karaoke_setting_radiopreference);
        // Code 1001 is the custom-IP environment, so its row is titled from getCustomIp instead of
        // the environment name.
        if (environment.getCode() == 1001) {
            preference.setTitle(this.getCustomIp("自定义"));
        }

        preferenceGroup.addPreference(preference);
        return preference;
    }

    public final Preference addUploadServerPreference(PreferenceGroup group, int server) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[559] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, server}, this, 4478);
            if (result.isSupported) {
                return (Preference) result.result;
            }
        }

        RadioPreference preference = new RadioPreference(this);
        // The key is the upload code as text, which UploadServerClickListener parses back.
        preference.setKey(String.valueOf(server));
        preference.setChecked(server == this.uploadServer);
        preference.setTitle(this.getServerTitle(server));
        preference.setWidgetLayoutResource(R.layout.karaoke_setting_radiopreference);
        group.addPreference(preference);
        // Registered so performSetUploadServer can find this row by code later.
        this.uploadServerPreferences.put(server, preference);
        return preference;
    }

    public final Preference addAppIdRadioPreference(PreferenceGroup preferenceGroup, boolean value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[560] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{preferenceGroup, value}, this, 4484);
            if (result.isSupported) {
                return (Preference) result.result;
            }
        }

        RadioPreference preference = new RadioPreference(this);
        // The key is "true" or "false", which appIdToggleListener turns back into a boolean.
        preference.setKey(String.valueOf(value));
        preference.setChecked(value == this.appIdToggleState);
        preference.setTitle("todo 等接入IMsdk再更新这里");
        preference.setWidgetLayoutResource(R.layout.karaoke_setting_radiopreference);
        preferenceGroup.addPreference(preference);
        // Index 1 for true and 0 for false, the same mapping setAppIdToggle uses.
        this.appIdPreferences.put(value ? 1 : 0, preference);
        return preference;
    }

    public final String getServerTitle(int code) {
        return "";
    }

    /**
     * Runs after a confirmed environment switch. It resets login state, logs the active uid out
     * and, once logout completes, opens the login page through gotoLogin.
     */
    public final void logoutForServerChange() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[559] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4473).isSupported) {
            return;
        }
        LogUtil.i("ServerSetting", "logout, Change ServerSetting");
        // Warns that the WNS configuration may not refresh until the app is killed and restarted.
        ToastUtil.show(this, "切换环境后WNS配置可能不会及时更新！\n如有必要请杀掉APP后重新进入。");
        // Login state is reset before the logout request is sent.
        LoginInitializer2.resetLogin();
        LoginBasic.LogoutArgs args = new LoginBasic.LogoutArgs();
        args.id = ServiceFactories.getSessionManager().getActiveUid();
        args.getExtras().putBoolean("fast_logout", false);
        args.getExtras().putBoolean("auto_re_login", false);
        args.getExtras().putBoolean("remember_token", false);
        // The lambda runs gotoLogin when logout finishes; the last argument is passed as null.
        ServiceFactories.getLoginManager().logout(args, () -> gotoLogin(), null);
    }

    /**
     * Called from EnvConfigFetchTask.doInBackground, so the blocking file and network work here
     * stays off the main thread, and each result reaches the UI through loadDockerServers.
     */
    public final void fetchEnvConfig() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[559] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4476).isSupported) {
            return;
        }
        try {
            // The cached file is loaded first, so the last good list appears before the network
            // answers.
            this.loadDockerServers(BaseWnsSwitchEnvironmentAgent.readConfigFile());
        } catch (IOException e) {
            e.printStackTrace();
            // When the file can't be read, the same placeholder JSON as addDockerServerCategory is
            // loaded again and the error is shown.
            this.loadDockerServers("{\"data\":{\"1\":{\"ip\":\"203.0.113.1\",\"upload_ip\":\"203.0.113.1\",\"uids\":\"\",\"creator\":\"tester\",\"current_step\":\"\",\"env_name\":\"环境列表拉取失败\",\"upload_port\":\"8099\",\"port\":\"8081\",\"story_name\":\"\"}}}");
            ToastUtil.show(this, "本地配置读取失败\n" + e.getMessage());
        }

        try {
            Request request = (new Request.Builder()).get().url("https://operator.example/api/cicd_client_list?application=%E5%85%A8%E6%B0%91%E7%9F%AD%E5%89%A7").build();
            // try-with-resources closes the response whether the status is 200 or not.
            try (Response response = (new OkHttpClient()).newCall(request).execute()) {
            if (response.code() == 200) {
                String body = response.body().string();
                LogUtil.i("ServerSetting", "get env conf response : " + body);
                // A good body is shown first and then cached, so the next open, or a later failed
                // fetch, reads it from the file.
                this.loadDockerServers(body);
                BaseWnsSwitchEnvironmentAgent.writeConfigFile(body);
            } else {
                LogUtil.i("ServerSetting", "get env conf http status not 200");
                // On any non-200 status the file is read again and the list rebuilt from it.
                this.loadDockerServers(BaseWnsSwitchEnvironmentAgent.readConfigFile());
                ToastUtil.show(this, "HTTPS拉取环境配置请求失败");
            }
            }
        } catch (IOException e) {
            // A network failure, or a file read failure in the non-200 branch, only shows a
            // message and leaves the list as last loaded.
            e.printStackTrace();
            ToastUtil.show(this, "网络/IO错误\n" + e.getMessage());
        } catch (Exception e) {
            // Any other exception is reported the same way and also leaves the list unchanged.
            e.printStackTrace();
            ToastUtil.show(this, "其他异常\n" + e.getMessage());
        }
    }

    public final String getCustomIp(String ip) {
        return "203.0.113.2";
    }

    /** Parses the environment list JSON and fills the docker server list on the UI thread. */
    public final void loadDockerServers(final String config) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[557] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(config, this, 4461).isSupported) {
            return;
        }
        // All parsing and preference changes run on the UI thread. From fetchEnvConfig's worker
        // thread this posts the work; from the main thread it runs at once.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[552] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 4424).isSupported) {
                    return;
                }
                try {
                    ArrayList<BaseWnsSwitchEnvironmentAgent.ServerInfo> list = new ArrayList<>();
                    // Text that isn't JSON, or has no "data" object, throws JSONException here,
                    // which ends in the "read json config fail" log and leaves the list untouched.
                    JSONObject dataJsonObject = (new JSONObject(config)).getJSONObject("data");
                    Iterator<String> iterator = dataJsonObject.keys();

                    while (iterator.hasNext()) {
                        // Each entry has its own try, so a JSONException drops only that entry and
                        // the loop continues.
                        try {
                            String key = iterator.next();
                            JSONObject configJsonObject = dataJsonObject.getJSONObject(key);
                            // env_name, story_name, ip, port, uids, creator and current_step are
                            // required: getString throws when one is missing. story_name and
                            // current_step are read only to enforce that.
                            String envName = configJsonObject.getString("env_name");
                            configJsonObject.getString("story_name");
                            String ip = configJsonObject.getString("ip");
                            String port = configJsonObject.getString("port");
                            String uploadIp = "";
                            int uploadPort = 0;
                            String tdeId = "";
                            String uids = configJsonObject.getString("uids");
                            String creator = configJsonObject.getString("creator");
                            configJsonObject.getString("current_step");
                            // upload_ip, upload_port and tde_id are optional and default to "", 0
                            // and "".
                            if (configJsonObject.has("upload_ip")) {
                                uploadIp = configJsonObject.getString("upload_ip");
                            }

                            if (configJsonObject.has("upload_port")) {
                                // org.json's getInt also accepts numeric text, so "8099" gives
                                // 8099; non-numeric text throws and drops the entry.
                                uploadPort = configJsonObject.getInt("upload_port");
                            }

                            if (configJsonObject.has("tde_id")) {
                                tdeId = configJsonObject.getString("tde_id");
                            }

                            // The logged-in uid as text, compared against the entry's uids list
                            // below.
                            String currentUid = LoginServiceProvider.getLoginService().getUin().toString();
                            LoginManager.LoginStatus loginStatus = ServiceFactories.getLoginManager().getLoginStatus();
                            StringBuilder builder = (new StringBuilder()).append("decode docker enviroment and  env_name = ")
                                    .append(envName)
                                    .append("; ip = ").append(ip)
                                    .append("; port = ").append(port)
                                    .append("; uploadIp = ").append(uploadIp)
                                    .append("; uploadPort = ").append(uploadPort);
                            LogUtil.i("ServerSetting", builder.toString());
                            // Skip environments restricted to other users while logged in
                            if (currentUid != null && !uids.isEmpty() && !uidListed(uids, currentUid)
                                    && loginStatus == LoginManager.LoginStatus.LOGIN_SUCCEED) {
                                continue;
                            }

                            // Example: key "7", env_name "dev" and creator "ops" give the title
                            // "(7)dev ops".
                            String title = String.format("(%s)%s %s", key, envName, creator);
                            // A non-numeric key makes parseInt throw NumberFormatException, which
                            // the per-entry catch doesn't handle, so the outer catch ends the
                            // whole load. Each entry becomes a test environment with code 3001 and
                            // an endpoint built from its ip and port.
                            BaseWnsSwitchEnvironmentAgent.ServerInfo info = new BaseWnsSwitchEnvironmentAgent.ServerInfo(
                                    Integer.parseInt(key), title,
                                    new ServerConfig.EnvironmentGroup(new ServerConfig.Environment2.TestEnvironment(3001, "虚拟环境"),
                                            new ServerConfig.Endpoint(0, ip, port)),
                                    ip + ":" + port, uploadIp, uploadPort, tdeId);
                            list.add(info);
                        } catch (JSONException e) {
                            LogUtil.i("ServerSetting", e.toString());
                        }
                    }

                    // entries and entryValues are parallel arrays in parse order: index i holds
                    // the text and the id of the same server.
                    int size = list.size();
                    final CharSequence[] entries = new CharSequence[size];
                    final CharSequence[] entryValues = new CharSequence[size];
                    // Stays -1 when no parsed id equals dockerServerId, and then no entry is
                    // preselected.
                    int selectedIndex = -1;

                    for (int i = 0; i < size; ++i) {
                        BaseWnsSwitchEnvironmentAgent.ServerInfo info = list.get(i);
                        if (info != null) {

                            entryValues[i] = String.valueOf(info.getServer());
                            entries[i] = info.getHost();
                            if (ServerSetting.this.dockerServerId == info.getServer()) {
                                selectedIndex = i;
                            }

                            // An id seen in an earlier load is replaced by the newer entry.
                            ServerSetting.this.dockerServers.put(info.getServer(), info);
                        }
                    }

                    ServerSetting.this.dockerListPreference.setEntries(entries);
                    ServerSetting.this.dockerListPreference.setEntryValues(entryValues);
                    // Both listeners are reattached on every rebuild, so the same handlers work
                    // after each reload.
                    ServerSetting.this.dockerListPreference.setOnPreferenceClickListener(new DockerServerClickListener());
                    ServerSetting.this.dockerListPreference.setOnPreferenceChangeListener(
                            new Preference.OnPreferenceChangeListener() {
                                @Override
                                public boolean onPreferenceChange(Preference preference, Object newValue) {
                                    byte[] listenerSwitches = SwordSwitches.switches1;
                                    if (listenerSwitches != null && (listenerSwitches[550] >> 7 & 1) > 0) {
                                        SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{preference, newValue}, this, 4408);
                                        if (result.isSupported) {
                                            return ((Boolean) result.result).booleanValue();
                                        }
                                    }

                                    // The chosen value is mapped back to its index; a value
                                    // missing from the current entries does nothing.
                                    int index = ServerSetting.this.dockerListPreference.findIndexOfValue(newValue.toString());
                                    if (index != -1) {
                                        LogUtil.i("ServerSetting", "DockerServerClickListener, OnPreferenceChangeListener.getKey(): " + ServerSetting.this.dockerListPreference.getEntries()[index]);
                                        // The entry value is parsed back to the docker id and goes
                                        // through setDockerServer, which asks for confirmation
                                        // before switching.
                                        ServerSetting.this.setDockerServer(Integer.parseInt(ServerSetting.this.dockerListPreference.getEntryValues()[index].toString()));
                                    }

                                    return true;
                                }
                            });
                    if (selectedIndex >= 0) {
                        // Marks the entry for the current docker id as the list's value.
                        ServerSetting.this.dockerListPreference.setValueIndex(selectedIndex);
                    }

                    // The list is added to its category after every successful load.
                    ServerSetting.this.dockerCategory.addPreference(ServerSetting.this.dockerListPreference);
                    return;
                } catch (JSONException e) {
                    // falls through to the log below
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i("ServerSetting", "init DockerServer fail ");
                    return;
                }
                // Reached only through the JSONException catch; the other catches return.
                LogUtil.i("ServerSetting", "read json config fail");
            }
        });
    }


    /**
     * Reads the stored upload server code from DebugSettings, unless the proxy supplies it.
     */
    public final int getDefaultUploadServer() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[560] >> 0 & 1) > 0) {
            final SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4481);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return DebugSettings.getServerSetting();
    }


    /**
     * Entry point from a WNS row click. Picking the current server does nothing. Code 1001 asks
     * for an address first; any other code asks only for a confirmation.
     */
    public final void setNetworkServer(final int server) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[557] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(server, this, 4464).isSupported) {
            return;
        }

        LogUtil.i("ServerSetting", "setWnsServer, server: " + server);
        if (this.networkServer == server) {
            return;
        }

        // The custom-IP path builds a dialog with a prompt text and an address field, stacked in
        // one layout.
        if (server == 1001) {
            final CommonDialog.Builder builder = new CommonDialog.Builder(this);
            final LinearLayout layout = new LinearLayout(this);
            final EditText editText = new EditText(this);
            final TextView textView = new TextView(this);
            textView.setText("修改服务器需要重新登录，是否确认?");
            textView.setTextColor(AppContextHolder2.getResources().getColor(R.color.black));
            textView.setTextSize(18.0F);
            // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT; gravity 1 centers the text
            // horizontally in the layout.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
            textParams.gravity = 1;
            textParams.topMargin = DensityUtil.dpToPx(AppContextHolder2.getContext(), 16.0F);
            textParams.bottomMargin = DensityUtil.dpToPx(AppContextHolder2.getContext(), 10.0F);
            // 17 is Gravity.CENTER, centering the prompt text within its own bounds.
            textView.setGravity(17);
            textView.setLineSpacing(DensityUtil.dpToPx(AppContextHolder2.getContext(), 5.0F), 1.0F);

            textView.setLayoutParams(textParams);
            layout.addView(textView);
            LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(-1, -2);
            editParams.bottomMargin = DensityUtil.dpToPx(AppContextHolder2.getContext(), 16.0F);
            editParams.leftMargin = DensityUtil.dpToPx(AppContextHolder2.getContext(), 16.0F);
            editParams.rightMargin = DensityUtil.dpToPx(AppContextHolder2.getContext(), 16.0F);
            layout.addView(editText, editParams);
            // 1 is LinearLayout.VERTICAL, so the prompt sits above the field.
            layout.setOrientation(1);
            // The field starts filled with the stored custom address so it can be edited instead
            // of retyped.
            editText.setText(this.getCustomIp(""));
            builder.setCustomView(layout);
            builder.setFirstButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[551] >> 5 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 4414).isSupported) {
                        return;
                    }
                    String customIp = ServerSetting.validateCustomIp(String.valueOf(editText.getText()));
                    // A rejected address clears the check on the custom row, so it doesn't appear
                    // chosen when nothing changed.
                    if (TextUtils.isEmpty(customIp)) {
                        ToastUtil.show(ServerSetting.this, "输入自定义ip错误");
                        ServerSetting.this.clearNetworkServerSelection(server);
                    } else if (ServerSetting.this.performSetNetworkServerWithIp(server, customIp)) {
                        BaseWnsSwitchEnvironmentAgent.storeNetworkServerIp(customIp, "自定义");
                        ServerSetting.this.logoutForServerChange();
                    } else {
                        ServerSetting.this.clearNetworkServerSelection(server);
                    }
                }
            }).setASecondButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[551] >> 0 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 4409).isSupported) {
                        return;
                    }
                    // cancel() fires the cancel listener below, so the cancel button and a back
                    // press both clear the row.
                    dialog.cancel();
                }
            }).setCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[551] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(dialog, this, 4410).isSupported) {
                        return;
                    }
                    ServerSetting.this.clearNetworkServerSelection(server);
                }
            });
            builder.show();

        } else {

            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage("修改服务器需要重新登录，是否确认?")
                    .setFirstButtonRes(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    byte[] innerSwitches = SwordSwitches.switches1;
                                    if (innerSwitches != null && (innerSwitches[549] >> 2 & 1) > 0
                                            && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 4395).isSupported) {
                                        return;
                                    }
                                    // After a successful switch, the WebView proxy is set for the
                                    // new server before logout starts.
                                    if (ServerSetting.this.performSetNetworkServer(server)) {
                                        ServerSetting.this.webViewProxyMode(server);
                                        ServerSetting.this.logoutForServerChange();
                                    } else {
                                        ServerSetting.this.clearNetworkServerSelection(server);
                                    }
                                }
                            })
                    .setASecondButtonRes(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    byte[] innerSwitches = SwordSwitches.switches1;
                                    if (innerSwitches != null && (innerSwitches[548] >> 4 & 1) > 0
                                            && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 4389).isSupported) {
                                        return;
                                    }
                                    dialog.cancel();
                                }
                            })
                    .setCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    byte[] innerSwitches = SwordSwitches.switches1;
                                    if (innerSwitches != null && (innerSwitches[549] >> 4 & 1) > 0
                                            && SwordProxy.proxyOneArg(dialog, this, 4397).isSupported) {
                                        return;
                                    }
                                    ServerSetting.this.clearNetworkServerSelection(server);
                                }
                            });
            builder.show();
        }
    }

    public final void clearNetworkServerSelection(int server) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[558] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(server, this, 4472).isSupported) {
            return;
        }
        // An unknown code has no entry and is ignored.
        Pair<ServerConfig.EnvironmentGroup, RadioPreference> pair = this.networkServerPreferences.get(server);
        if (pair != null) {
            pair.second.setChecked(false);
        }
    }


    /**
     * A switch to a listed environment with no custom address; performSetNetworkServerWithIp does
     * the work.
     */
    public final boolean performSetNetworkServer(final int num) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[558] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(num, this, 4470);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        LogUtil.i("ServerSetting", "performSetNetworkServer, server: " + num);
        return this.performSetNetworkServerWithIp(num, null);
    }

    public final boolean performSetNetworkServerWithIp(final int num, final String ip) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[558] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{num, ip}, this, 4471);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        LogUtil.i("ServerSetting", "performSetNetworkServer, server: " + num + ", ip: " + ip);
        // Returns false without touching state when the code is already current or has no row in
        // networkServerPreferences.
        if (this.networkServer == num) {
            return false;
        } else {
            Pair<ServerConfig.EnvironmentGroup, RadioPreference> newPair = this.networkServerPreferences.get(num);
            if (newPair == null) {
                return false;
            } else {
                // The Evvivo master instance is destroyed before any state changes. It therefore
                // happens on every successful switch and never on a rejected one.
                KaraEvneViaInstance.INSTANCE.destroy();

                // Unchecks the previous row before checking the new one, so only one WNS row shows
                // as checked.
                Pair<ServerConfig.EnvironmentGroup, RadioPreference> oldPair = this.networkServerPreferences.get(this.networkServer);
                if (oldPair != null) {
                    oldPair.second.setChecked(false);
                }
                newPair.second.setChecked(true);

                // The field is updated before storing, so storeNetworkServer saves the new code.
                this.networkServer = num;
                BaseWnsSwitchEnvironmentAgent.setWnsDevidFlag(num);
                BaseWnsSwitchEnvironmentAgent.storeNetworkServer(this.networkServer);

                // Without an address the group registered for that code is used.
                if (TextUtils.isEmpty(ip)) {
                    WnsNetwork.INSTANCE.getEnvironmentAgent().setCurrent(newPair.first);
                } else {
                    // With an address, a new custom group (code 1001, port "80") is built around
                    // it, and the row is retitled with that address.
                    WnsNetwork.INSTANCE.getEnvironmentAgent().setCurrent(new ServerConfig.EnvironmentGroup(new ServerConfig.Environment2.TestEnvironment(1001, "自定义"), new ServerConfig.Endpoint(0, ip, "80")));
                    newPair.second.setTitle(ip);
                }
                return true;
            }
        }
    }

    /**
     * Server 0 turns the WebView proxy off, and any other code turns it on. Example: switching to
     * code 3 with the proxy already on changes nothing, since state is written only when it
     * differs.
     */
    public final void webViewProxyMode(int server) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[561] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(server, this, 4490).isSupported) {
            return;
        }
        if (server == 0) {
            if (BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled()) {
                BaseWnsSwitchEnvironmentAgent.setWebViewProxyEnabled(false);
                this.updateWebViewProxyCheckBox(false);
            }
        } else if (!BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled()) {
            BaseWnsSwitchEnvironmentAgent.setWebViewProxyEnabled(true);
            this.updateWebViewProxyCheckBox(true);
        }
    }

    /**
     * Mirrors a flag onto the checkbox. setChecked fires onCheckedChanged, which stores the flag
     * only when it differs from the stored one.
     */
    public final void updateWebViewProxyCheckBox(boolean flag) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[561] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(flag, this, 4489).isSupported) {
            return;
        }
        if (webViewProxyCheckBox != null) {
            LogUtil.i("ServerSetting", "updateWebViewProxySwitchCheckBox -> flag: " + flag);
            webViewProxyCheckBox.setChecked(flag);
        }
    }

    /**
     * Besides setting the checkbox, it sends the flag to the WNS client. onCreate calls it with
     * the stored value, so the flag is sent on each screen creation.
     */
    public final void updateWnsColorCheckBox(boolean flag) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[560] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(flag, this, 4488).isSupported) {
            return;
        }
        if (colorFlagCheckBox != null) {
            LogUtil.i("ServerSetting", "updateWnsColorCheckBox -> flag: " + flag);
            colorFlagCheckBox.setChecked(flag);
            WnsNetwork.INSTANCE.getWnsClient().sendSwitch(flag);
        }
    }


    /**
     * Entry point from the docker list. It warns when the chosen environment has no upload domain,
     * then asks for confirmation before switching.
     */
    public final void setDockerServer(final int serviceId) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[559] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(serviceId, this, 4474).isSupported) {
            return;
        }
        LogUtil.i("ServerSetting", "setWnsServer, server: " + serviceId);
        // Choosing the current docker id shows no dialog.
        if (this.dockerServerId == serviceId) {
            return;
        }
        // Only a warning: the dialog still follows, and the switch can go ahead without an upload
        // environment.
        if (TextUtils.isEmpty(this.dockerServers.get(serviceId).getDomain())) {
            ToastUtil.show(this, "注意！！！所选环境没有对应的上传环境，上传相关功能无法使用！！！");
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("修改服务器需要重新登录，是否确认?")
                .setFirstButtonRes(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                byte[] innerSwitches = SwordSwitches.switches1;
                                if (innerSwitches != null && (innerSwitches[549] >> 6 & 1) > 0
                                        && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 4399).isSupported) {
                                    return;
                                }
                                // The proxy, tde_id and logout steps run only when
                                // performSetDockerServer reports a switch.
                                if (ServerSetting.this.performSetDockerServer(serviceId)) {
                                    ServerSetting.this.webViewProxyMode(serviceId);
                                    String tdeId = ServerSetting.this.dockerServers.get(serviceId).getPort();

                                    // An empty value leaves the stored tde_id as it was.
                                    if (!TextUtils.isEmpty(tdeId)) {
                                        BaseWnsSwitchEnvironmentAgent.setWebViewProxyTdeId(tdeId);
                                    }

                                    ServerSetting.this.logoutForServerChange();
                                }
                            }
                        })
                .setASecondButtonRes(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                byte[] innerSwitches = SwordSwitches.switches1;
                                if (innerSwitches != null && (innerSwitches[549] >> 0 & 1) > 0
                                        && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 4393).isSupported) {
                                    return;
                                }
                                dialog.cancel();
                            }
                        })
                .setCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
        builder.show();
    }

    public final void setUploadServer(final int targetServer) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[559] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(targetServer, this, 4479).isSupported) {
            return;
        }
        LogUtil.i("ServerSetting", "setUploadServer, server: " + targetServer);
        // Clicking the current upload row changes nothing.
        if (this.uploadServer != targetServer) {
            this.performSetUploadServer(targetServer);
        }
    }


    /**
     * Applies a docker environment: records its id, stores its environment values, address, upload
     * code 4 and device flag, then makes its group current. It returns false for the current id or
     * an id not in dockerServers.
     */
    public final boolean performSetDockerServer(final int targetDocker) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[559] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(targetDocker, this, 4475);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        LogUtil.i("ServerSetting", "performSetDockerServer, server: " + targetDocker);
        if (this.dockerServerId == targetDocker) {
            return false;
        } else {
            BaseWnsSwitchEnvironmentAgent.ServerInfo info = this.dockerServers.get(targetDocker);
            if (info == null) {
                return false;
            } else {
                // Destroyed before any state changes, so it happens only on a switch that goes
                // through.
                KaraEvneViaInstance.INSTANCE.destroy();

                this.dockerServerId = targetDocker;
                BaseWnsSwitchEnvironmentAgent.storeNetworkServerEnv(targetDocker, 31, 0);
                BaseWnsSwitchEnvironmentAgent.storeNetworkServerIp(info.getIp(), info.getHost());

                // The fixed upload code 4 is stored here directly; the uploadServer field and its
                // radio rows are not updated.
                BaseWnsSwitchEnvironmentAgent.storeUploadServer(4);
                LogUtil.i("ServerSetting", "performSetDockerServer, store upload server.  ip = "
                        + info.getDomain() + " port = " + info.getUploadEnv());
                BaseWnsSwitchEnvironmentAgent.setWnsDevidFlag(targetDocker);

                // The group built in loadDockerServers from the entry's ip and port becomes the
                // current WNS environment.
                WnsNetwork.INSTANCE.getEnvironmentAgent().setCurrent(info.getEnvironment());
                return true;
            }
        }
    }

    /**
     * Example: with uploadServer 0, choosing 30 unchecks row 0, checks row 30, sets the field to
     * 30 and stores 30; choosing 0 again returns false.
     */
    public final boolean performSetUploadServer(final int targetServer) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[559] >> 7 & 1) > 0) {
            final SwordProxyResult result = SwordProxy.proxyOneArg(targetServer, this, 4480);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        LogUtil.i("ServerSetting", "performSetUploadServer, server: " + targetServer);
        if (this.uploadServer == targetServer) {
            return false;
        } else {
            RadioPreference preference = this.uploadServerPreferences.get(this.uploadServer);
            if (preference != null) {
                preference.setChecked(false);
            }

            preference = this.uploadServerPreferences.get(targetServer);
            if (preference != null) {
                preference.setChecked(true);
            }

            this.uploadServer = targetServer;
            BaseWnsSwitchEnvironmentAgent.storeUploadServer(this.uploadServer);
            return true;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[555] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 4446).isSupported) {
            return;
        }

        LogUtil.i("ServerSetting", "onCreate");
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // The preference screen must exist before the add*Category calls, which all add to
        // getPreferenceScreen().
        this.setPreferenceScreen(this.getPreferenceManager().createPreferenceScreen(this));

        // Order matters: addWnsServerCategory sets the config file path before
        // addDockerServerCategory starts the task that uses it.
        this.addWebEnvCategory();
        this.addWnsServerCategory();
        this.addDockerServerCategory();
        this.addUploadServerCategory();
        this.addAvsdkServerCategory();


        // Set after the categories are built. PreferenceActivity shows them in the layout's list
        // with id android.R.id.list, and the extra buttons and rows come from the same layout.
        this.setContentView(R.layout.layout_docker_server_prefernce);
        Button button = (Button) this.findViewById(R.id.server_setting_button_set_docker_server);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[548] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(view, this, 4391).isSupported) {
                    return;
                }
                Intent intent = new Intent(ServerSetting.this, DockerServerSetting.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing DockerServerSetting
                // instance is reused with the activities above it closed.
                intent.addFlags(67108864);
                ServerSetting.this.startActivity(intent);
                LogUtil.d("ServerSetting", "Leon button click");
            }
        });
        this.colorFlagLayout = (LinearLayout) this.findViewById(R.id.server_setting_item_set_color_flag);
        this.colorFlagCheckBox = (KKCheckBox) this.findViewById(R.id.server_setting_item_set_color_flag_checkbox);
        // The color checkbox starts from the stored flag, and that value is also sent to the WNS
        // client.
        this.updateWnsColorCheckBox(BaseWnsSwitchEnvironmentAgent.isWnsColorEnabled());
        this.colorFlagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[550] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(view, this, 4407).isSupported) {
                    return;
                }
                // Each click flips the stored color flag and then updates the checkbox and the
                // client to match.
                if (BaseWnsSwitchEnvironmentAgent.isWnsColorEnabled()) {
                    BaseWnsSwitchEnvironmentAgent.setWnsColorEnabled(false);
                    ServerSetting.this.updateWnsColorCheckBox(false);
                } else {
                    BaseWnsSwitchEnvironmentAgent.setWnsColorEnabled(true);
                    ServerSetting.this.updateWnsColorCheckBox(true);
                }
            }
        });
        this.webViewProxyLayout = (LinearLayout) this.findViewById(R.id.server_setting_item_set_webview_proxy);
        this.webViewProxyCheckBox = (KKCheckBox) this.findViewById(R.id.server_setting_item_set_webview_proxy_checkbox);
        this.webViewProxyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[550] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(view, this, 4403).isSupported) {
                    return;
                }
                // Each click flips the stored proxy flag, then the checkbox, whose change listener
                // then sees no difference.
                if (BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled()) {
                    BaseWnsSwitchEnvironmentAgent.setWebViewProxyEnabled(false);
                    ServerSetting.this.updateWebViewProxyCheckBox(false);
                } else {
                    BaseWnsSwitchEnvironmentAgent.setWebViewProxyEnabled(true);
                    ServerSetting.this.updateWebViewProxyCheckBox(true);
                }
            }
        });
        this.webViewProxyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[550] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{buttonView, isChecked}, this, 4405).isSupported) {
                    return;
                }
                // Stores only a real change, so the echo from updateWebViewProxyCheckBox doesn't
                // write again.
                if (BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled() != isChecked) {
                    BaseWnsSwitchEnvironmentAgent.setWebViewProxyEnabled(isChecked);
                }
            }
        });
    }

    @Override
    public void onResume() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[556] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4449).isSupported) {
            return;
        }
        super.onResume();
        // The stored proxy flag is read again on every return to the foreground, so the checkbox
        // matches changes made while the screen was hidden.
        this.updateWebViewProxyCheckBox(BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled());
    }


    /**
     * Adds a text field for an AVSDK appId that accepts only whole numbers up to
     * Integer.MAX_VALUE.
     */
    public final void addEditableAppIdPreference(PreferenceGroup preferenceGroup) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[560] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(preferenceGroup, this, 4487).isSupported) {
            return;
        }
        final EditTextPreference editTextPreference = new EditTextPreference(this);
        editTextPreference.setKey("editableIMSDKAppId");
        editTextPreference.setTitle("编辑AVSDK appId");
        preferenceGroup.addPreference(editTextPreference);
        editTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[550] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{preference, newValue}, this, 4402);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                }

                LogUtil.i("ServerSetting", "onPreferenceChange:" + newValue.toString());

                try {
                    // Examples: "abc" fails parsing and is refused; "3000000000" parses but
                    // exceeds 2147483647 and is refused; "1400" is accepted. Returning false keeps
                    // the old value.
                    long appId = Long.parseLong(newValue.toString());
                    if (appId > Integer.MAX_VALUE) {
                        ToastUtil.showText("APP ID 过大，不得大于 Integer.MAX_VALUE ");
                        return false;
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.showText("请输入数字");
                    return false;
                }
                // Only an accepted value reaches the summary.
                editTextPreference.setSummary(newValue.toString());
                return true;
            }
        });
    }

    /**
     * Example: with appIdToggleState true, setAppIdToggle(false) unchecks row 1, checks row 0 and
     * stores false; passing true instead returns at once.
     */
    public final void setAppIdToggle(boolean value) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[560] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 4485).isSupported) {
            return;
        }
        int current = this.appIdToggleState ? 1 : 0;
        if ((value ? 1 : 0) == current) {
            return;
        }
        RadioPreference preference = this.appIdPreferences.get(current);
        if (preference != null) {
            preference.setChecked(false);
        }

        preference = this.appIdPreferences.get(value ? 1 : 0);
        if (preference != null) {
            preference.setChecked(true);
        }

        this.appIdToggleState = value;
    }


    /**
     * Shared by all WNS rows: it parses the row key as an environment code and hands it to
     * setNetworkServer.
     */
    public class NetworkServerClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[551] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(preference, this, 4412);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }

            try {
                LogUtil.i("ServerSetting", "NetworkServerClickListener, preference.getKey(): " + preference.getKey());
                // A non-numeric key returns false from the catch, and setNetworkServer is not
                // called.
                ServerSetting.this.setNetworkServer(Integer.parseInt(preference.getKey()));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    /**
     * Shared by the upload rows: it parses the row key as an upload code and hands it to
     * setUploadServer.
     */
    public class UploadServerClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[551] >> 4 & 1) > 0) {
                final SwordProxyResult result = SwordProxy.proxyOneArg(preference, this, 4413);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }

            try {
                ServerSetting.this.setUploadServer(Integer.parseInt(preference.getKey()));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }


    /**
     * Parses the preference key as a docker id and hands it to setDockerServer; a key that doesn't
     * parse returns false.
     */
    public class DockerServerClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[551] >> 2 & 1) > 0) {
                final SwordProxyResult result = SwordProxy.proxyOneArg(preference, this, 4411);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }

            try {
                LogUtil.i("ServerSetting", "DockerServerClickListener, preference.getKey(): " + preference.getKey());
                ServerSetting.this.setDockerServer(Integer.parseInt(preference.getKey()));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    /**
     * Inner task holding the activity. It runs fetchEnvConfig off the main thread, and each
     * resulting list rebuild is posted back through loadDockerServers.
     */
    public class EnvConfigFetchTask extends AsyncTask<Void, Void, Void> {

        public EnvConfigFetchTask()

        {

        }

        @Override
        public Void doInBackground(Void... voids) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[551] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(voids, this, 4416);
                if (result.isSupported) {
                    return (Void) result.result;
                }
            }

            // Runs on the task's worker thread. The task returns nothing; results reach the UI
            // only through the rebuilds that fetchEnvConfig posts.
            ServerSetting.this.fetchEnvConfig();
            return null;
        }

        @Override
        public void onPostExecute(Void params) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[552] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(params, this, 4419).isSupported) {
                return;
            }
            super.onPostExecute(params);
        }

        @Override
        public void onPreExecute() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[551] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4415).isSupported) {
                return;
            }
            super.onPreExecute();
        }


    }
}
