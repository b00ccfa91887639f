/*
 * Debug screen that lists server environments and switches the app's WNS network to the one the
 * user picks. onCreate binds the search box and list, reads the stored environment index and a
 * cached JSON config, and parses it into allServers and serverMap. It then starts LoadServersTask,
 * which downloads a fresh config off the main thread, saves it and parses again. Typing narrows
 * the list, and a tap resolves its position, asks for confirmation, stores the chosen environment
 * and logs the user out to the login route. Most methods begin with a SwordSwitches bit test that
 * lets SwordProxy skip their body.
 */
package cn.zenrevik.tingshu.sv.business.wns.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import app.wns.agent.BaseWnsSwitchEnvironmentAgent;
import app.wns.agent.BaseWnsSwitchEnvironmentAgent.ServerInfo;
import app.widget.dialog.CommonDialog;
import app.environment.DelegatingWnsEnv;
import login.ServiceFactories;
import login.core.LoginInitializer2;
import app.login2.LoginServiceProvider;
import res.R;
import router.Router;
import com.lordaren.modular.common.base.util.ToastUtil;
import app.transport.ServerConfig;
import wns.client.WnsNetwork;

import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.modular.component.framework.ui.BaseActivity;
import com.lordaren.modular.component.login.login.LoginBasic;
import com.lordaren.modular.component.login.login.LoginManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DockerServerSetting extends BaseActivity {
	public ListView serverListView;

	/**
	 * CLEAR_TASK together with NEW_TASK replaces the current task stack with the login screen.
	 */
	public static void navigateToLogin() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[558] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 4469).isSupported) {
			return;
		}
		Router.getInstance().build("/business_login/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
	}

	/**
	 * switchServer and applyDockerServer compare against this key so that re-selecting the active
	 * environment is ignored.
	 */
	public int currentServerIndex; // 当前选择的虚拟环境

	/**
	 * The adapter is built on this list, and refreshServerNames refills this same instance in
	 * place and then notifies the adapter.
	 */
	public List<String> serverNames = new ArrayList<String>();

	/**
	 * Maps each parsed environment key to its ServerInfo. parseServerConfig adds to it without
	 * clearing it, so keys from the cached parse remain after the downloaded one. switchServer,
	 * applyDockerServer and the confirm dialog look entries up here by key.
	 */
	public final SparseArray<ServerInfo> serverMap = new SparseArray<>();
	public SearchView searchView;

	public ArrayList<ServerInfo> allServers = new ArrayList<ServerInfo>();
	/**
	 * Rebuilt by filterServers on every query change. While it is empty, list clicks index
	 * allServers instead.
	 */
	public ArrayList<ServerInfo> filteredServers = new ArrayList<ServerInfo>();
	public ServerListAdapter<String> serverAdapter = null;


	/**
	 * fetchEnvConfig fetches this with a plain GET, and a 200 body replaces serverConfigJson.
	 */
	public static final String wnsConfigUrl = "https://operator.example/api/cicd_client_list?application=%E5%85%A8%E6%B0%91%E7%9F%AD%E5%89%A7";
	/**
	 * A built-in config with one entry under key 1, in the data-keyed shape parseServerConfig
	 * expects. It stays in use when loadLocalConfig's read throws and the download does not
	 * succeed.
	 */
	public String serverConfigJson = "{\"data\":{\"1\":{\"ip\":\"203.0.113.10\",\"upload_ip\":\"203.0.113.10\",\"uids\":\"\",\"creator\":\"tester\",\"current_step\":\"\",\"env_name\":\"环境列表拉取失败\",\"upload_port\":\"8099\",\"port\":\"8081\",\"story_name\":\"\"}}}";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		byte[] switches1 = SwordSwitches.switches1;
		// In this and the other methods, a set switch bit plus a supported proxy result skips the
		// whole body.
		if (switches1 != null && (switches1[553] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 4429).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_docker_server_setting);

		// bindViews must come first because setupList attaches the adapter to serverListView.
		// setupList must precede parsing because refreshServerNames notifies the adapter it
		// creates.
		bindViews();

		setupList();

		currentServerIndex = BaseWnsSwitchEnvironmentAgent.getNetworkServer();
		// The channel name is assigned as the config file path before loadLocalConfig reads the
		// file.
		BaseWnsSwitchEnvironmentAgent.configFilePath =  DelegatingWnsEnv.INSTANCE.getChannelName();
		LogUtil.b("DockerServerSetting", "mCurrDockerEnv = " + currentServerIndex);
		loadLocalConfig();
		parseServerConfig();

		try {
			// If currentServerIndex has no entry in serverMap, get returns null. The resulting
			// exception is caught and logged, and the hint stays unset.
			searchView.setQueryHint("当前环境:" + serverMap.get(currentServerIndex).getHost());
		}catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.g("DockerServerSetting", "未读取到虚拟环境配置");
		}

		// The cached config parsed above fills the list at once, and this task later reparses with
		// the downloaded one.
		new LoadServersTask().execute();


		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[548] >> 0 & 1) > 0) {
					SwordProxyResult proxyResult = SwordProxy.proxyOneArg(newText, this, 4385);
					if (proxyResult.isSupported) {
						return (boolean) proxyResult.result;
					}
				}
				// Both filters run on each change: the adapter's filter updates the visible rows,
				// and applyFilter rebuilds filteredServers so that click positions map to the same
				// entries.
				getAdapter(DockerServerSetting.this).getFilter().filter(newText);
				applyFilter(DockerServerSetting.this, newText);
				return false;
			}
		});
	}

	public final void setupList() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[554] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4438).isSupported) {
			return;
		}
		serverAdapter = new ServerListAdapter<>(this, android.R.layout.simple_list_item_1, serverNames);
		serverListView.setAdapter(serverAdapter);

		serverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[548] >> 2 & 1) > 0
						&& SwordProxy.proxyMoreArgs(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, 4387).isSupported) {
					return;
				}
				// An empty filteredServers means either no query yet or a query that matched
				// nothing, and in both cases positions index allServers. For example, with no
				// query and three servers, position 1 switches to allServers.get(1).getServer().
				// Positions past the end are ignored.
				if (filteredServers.size() == 0) {
					if (position < allServers.size()) {
						switchServerAt(DockerServerSetting.this, allServers.get(position).getServer());
					}
				} else {
					if (position < filteredServers.size()) {
						switchServerAt(DockerServerSetting.this, filteredServers.get(position).getServer());
					}
				}
			}
		});
	}

	public final void bindViews() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[554] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4434).isSupported) {
			return;
		}
		searchView = (SearchView)findViewById(R.id.dockcer_server_setting_search);
		serverListView = (ListView) findViewById(R.id.docker_server_setting_list);
		serverListView.setTextFilterEnabled(true);
	}

	public final void loadLocalConfig() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[554] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4440).isSupported) {
			return;
		}
		try {
			// On IOException serverConfigJson keeps its previous value, and a toast shows the
			// error message.
			serverConfigJson = BaseWnsSwitchEnvironmentAgent.readConfigFile();
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.show(this, "本地配置读取失败\n" + e.getMessage());
		}
	}

	public final void filterServers(String str) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[558] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(str, this, 4468).isSupported) {
			return;
		}
		// A fresh list replaces the old one. Each host is lowercased and kept when the query
		// occurs anywhere in it, so query "dev" keeps host "DevBox" because "devbox" contains
		// "dev". An empty query matches every server, because indexOf("") is 0.
		filteredServers = new ArrayList<ServerInfo>();
		for (ServerInfo server : allServers) {
			if (server.getHost().toLowerCase().indexOf(str) > -1) {
				filteredServers.add(server);
			}
		}
	}

	public final void parseServerConfig() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[556] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4450).isSupported) {
			return;
		}
		try {
			// allServers is replaced before parsing. If the JSON is malformed just below, the
			// method returns with allServers empty and without refreshing the displayed names.
			allServers = new ArrayList<ServerInfo>();
			JSONObject data;
			Iterator<String> sIterator;
			try {
				JSONObject body = new JSONObject(serverConfigJson);

				data = body.getJSONObject("data");

				sIterator = data.keys();
			} catch (JSONException e) {
				LogUtil.g("DockerServerSetting", "read json config fail");
				return;
			}

			// Each entry is parsed on its own: a missing required field throws JSONException,
			// which is logged and skips only that entry. A non-numeric key makes Integer.parseInt
			// throw NumberFormatException, which escapes to the outer catch and ends parsing
			// before refreshServerNames.
			while (sIterator.hasNext()) {
				try{
					String key = sIterator.next();
					JSONObject value = data.getJSONObject(key);
					String env_name = value.getString("env_name");
					String story_name = value.getString("story_name");
					String ip = value.getString("ip");
					String port = value.getString("port");
					String uids = value.getString("uids");
					String creator = value.getString("creator");
					String current_step = value.getString("current_step");

					// upload_ip, upload_port and tde_id are optional and default to "", 0 and ""
					// when absent.
					String upload_ip = "";
					if(value.has("upload_ip")){
						upload_ip = value.getString("upload_ip");
					}

					int upload_port = 0;
					if(value.has("upload_port")){
						upload_port = value.getInt("upload_port");
					}
					String tdeId = "";
					if(value.has("tde_id")){
						tdeId = value.getString("tde_id");
					}
					String userId = LoginServiceProvider.getLoginService().getUin().toString();
					LoginManager.LoginStatus loginStatus = ServiceFactories.getLoginManager().getLoginStatus();

					LogUtil.g("DockerServerSetting", "decode docker enviroment and  env_name = " + env_name + "; ip = " + ip + "; port = " + port + "; uploadIp = " + upload_ip + "; uploadPort = " + upload_port + "; tdeId = " + tdeId);

					// Environments restricted to other uids are hidden from a logged-in user
					if( userId == null || uids.isEmpty() || ServerSetting.uidListed(uids, userId) || loginStatus != LoginManager.LoginStatus.LOGIN_SUCCEED){
						// Example: key "7", env_name "dev" and creator "c" give the title "(7)dev
						// c". The endpoint is built from ip and port, and "ip:port" is stored as
						// well.
						String title = String.format("(%s)%s %s", key, env_name,  creator);
						allServers.add(
								new ServerInfo(
										Integer.parseInt(key),
										title,
										new ServerConfig.EnvironmentGroup(
												new ServerConfig.Environment2.TestEnvironment(3001, "虚拟环境"),
												new ServerConfig.Endpoint(0,ip,port)),
										ip + ":" + port,
										upload_ip,
										upload_port,
										tdeId
								)
						);
					}
				}catch (JSONException ex){
					LogUtil.g("DockerServerSetting", ex.toString());
				}
			}

			// Every kept server is registered in serverMap under its numeric key, and a later
			// entry with the same key replaces the earlier one.
			int size = allServers.size();
			CharSequence[] serverListString = new CharSequence[size];
			CharSequence[] serverIp = new CharSequence[size];
			for (int i = 0; i < size; i++) {
				ServerInfo server = allServers.get(i);

				if (server != null) {
					serverIp[i] = String.valueOf(server.getServer());
					serverListString[i] = server.getHost();
					serverMap.put(server.getServer(), server);
				}
			}

			// The displayed names are rebuilt only when parsing gets this far.
			refreshServerNames();
			LogUtil.g("DockerServerSetting", "load docker server over");
			return;

		} catch (Exception e) {
			LogUtil.b("DockerServerSetting",e.getMessage());
			LogUtil.b("DockerServerSetting", "init DockerServer fail");
		}
	}

	/**
	 * Downloads the config on a background thread, then reparses in onPostExecute on the main
	 * thread, where notifying the list adapter is allowed.
	 */
	public class LoadServersTask extends AsyncTask<Void, Void, Void> {

		@Override
		public void onPreExecute() {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[548] >> 5 & 1) > 0
					&& SwordProxy.proxyOneArg(null, this, 4390).isSupported) {
				return;
			}
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... params) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[549] >> 3 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(params, this, 4396);
				if (proxyResult.isSupported) {
					return (Void) proxyResult.result;
				}
			}
			// OkHttp's execute blocks the calling thread, which is why this call runs in
			// doInBackground.
			fetchEnvConfigFor(DockerServerSetting.this);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[549] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(result, this, 4400).isSupported) {
				return;
			}
			super.onPostExecute(result);
			// Parsing runs whether or not the download succeeded. After a failure it reparses the
			// unchanged serverConfigJson.
			parseServerConfigFor(DockerServerSetting.this);
		}

	}

	public final void fetchEnvConfig(){
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[555] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4442).isSupported) {
			return;
		}
		try {
			OkHttpClient client = new OkHttpClient();
			Request.Builder builder = new Request.Builder().get().url(wnsConfigUrl);
			Request request = builder.build();
			Response response = client.newCall(request).execute();
			// Only a 200 response replaces serverConfigJson and persists it through
			// writeConfigFile. Any other status is logged and closed, and a toast is shown.
			if (response.code() == 200) {
				String result = response.body().string();
				LogUtil.g("DockerServerSetting", "get env conf response : " + result);
				serverConfigJson = result;
				BaseWnsSwitchEnvironmentAgent.writeConfigFile(serverConfigJson);
			} else {
				LogUtil.g("DockerServerSetting", "get env conf http status not 200");
				response.close();
				ToastUtil.show(this, "HTTPS拉取环境配置请求失败");
			}
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.show(this, "网络/IO错误\n" + e.getMessage());
		}catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, "其他异常\n" + e.getMessage());
		}
	}

	public final void switchServer(final int server) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[557] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(server, this, 4458).isSupported) {
			return;
		}
		LogUtil.g("DockerServerSetting", "setWnsServer, server index : " + server);

		// Picking the environment already in use does nothing, not even showing the dialog.
		if (currentServerIndex == server) {
			return;
		}

		// An empty domain only triggers a warning toast, and the switch can still go ahead.
		if (TextUtils.isEmpty(serverMap.get(server).getDomain())) {
			ToastUtil.show(this, "注意！！！所选环境没有对应的上传环境，上传相关功能无法使用！！！");
		}

		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setMessage("修改服务器需要重新登录，是否确认?").setFirstButtonRes(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						byte[] switches1 = SwordSwitches.switches1;
						if (switches1 != null && (switches1[548] >> 7 & 1) > 0
								&& SwordProxy.proxyMoreArgs(new Object[]{dialog, Integer.valueOf(which)}, this, 4392).isSupported) {
							return;
						}
						// applyDockerServer returns false for the current or an unknown key, and
						// then neither the proxy settings nor the login change. Server 0 turns the
						// WebView proxy off, and any other key turns it on.
						if (applyServerChange(DockerServerSetting.this, server)) {
							if (server == 0) {
								if (BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled()) {
									BaseWnsSwitchEnvironmentAgent.setWebViewProxyEnabled(false);
								}
							} else {
								if (!BaseWnsSwitchEnvironmentAgent.isWebViewProxyEnabled()) {
									BaseWnsSwitchEnvironmentAgent.setWebViewProxyEnabled(true);
								}
							}
							// A non-empty getPort value from the chosen entry is passed on as the
							// WebView proxy tde id.
							String tdeId = ((ServerInfo) getServerMap(DockerServerSetting.this).get(server)).getPort();
							if (!TextUtils.isEmpty(tdeId)) {
								BaseWnsSwitchEnvironmentAgent.setWebViewProxyTdeId(tdeId);
							}
							// Logout runs last, after the environment and proxy settings are
							// stored, and its callback opens the login screen.
							logoutAndRelogin(DockerServerSetting.this);
						}
					}
				}).setASecondButtonRes(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						byte[] switches1 = SwordSwitches.switches1;
						if (switches1 != null && (switches1[548] >> 1 & 1) > 0
								&& SwordProxy.proxyMoreArgs(new Object[]{dialog, Integer.valueOf(which)}, this, 4386).isSupported) {
							return;
						}
						dialog.cancel();
					}
				}).setCancelListener(new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		builder.show();
	}

	public final void refreshServerNames() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[554] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4437).isSupported) {
			return;
		}
		// The same list the adapter was built with is cleared and refilled in allServers order
		// before the adapter is notified. serverAdapter must already exist, which onCreate ensures
		// by calling setupList before parsing.
		serverNames.clear();
		for ( ServerInfo serverInfo : allServers) {
			serverNames.add(serverInfo.getHost());
		}

		serverAdapter.notifyDataSetChanged();
	}


	public final boolean applyDockerServer(int server) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[557] >> 6 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(server, this, 4463);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		LogUtil.g("DockerServerSetting", "performSetDockerServer, server: " + server);

		if (currentServerIndex == server) {
			return false;
		}
		ServerInfo serverInfo = serverMap.get(server);
		if (serverInfo == null) {
			return false;
		}
		// currentServerIndex is updated before the settings are stored, so a repeated call with
		// the same key returns false.
		currentServerIndex = server;

		BaseWnsSwitchEnvironmentAgent.storeNetworkServerEnv(server, 31, 0);
		BaseWnsSwitchEnvironmentAgent.storeNetworkServerIp(serverInfo.getIp(), serverInfo.getHost());
		BaseWnsSwitchEnvironmentAgent.storeUploadServer(4);
		BaseWnsSwitchEnvironmentAgent.setWnsDevidFlag(server);

		LogUtil.g("DockerServerSetting", "performSetDockerServer, store upload server.  ip = " + serverInfo.getDomain() + " port = " + serverInfo.getUploadEnv());
		// After the choice is persisted through the agent, the live WNS environment agent is
		// pointed at the entry's environment.
		WnsNetwork.INSTANCE.getEnvironmentAgent().setCurrent(serverInfo.getEnvironment());
		return true;
	}

	public final void logout() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[558] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4466).isSupported) {
			return;
		}
		LogUtil.g("DockerServerSetting", "logout, Change ServerSetting");
		ToastUtil.show(this, "切换环境后WNS配置可能不会及时更新！\n如有必要请杀掉APP后重新进入。");
		// Login state is reset before the logout request. The extras turn off fast logout,
		// automatic re-login and token keeping, and navigateToLogin runs as the completion
		// callback.
		LoginInitializer2.resetLogin();
		LoginBasic.LogoutArgs logoutArg = new LoginBasic.LogoutArgs();
		logoutArg.id = ServiceFactories.getSessionManager().getActiveUid();
		logoutArg.getExtras().putBoolean("fast_logout", false);
		logoutArg.getExtras().putBoolean("auto_re_login", false);
		logoutArg.getExtras().putBoolean("remember_token", false); // 不记忆token
		ServiceFactories.getLoginManager().logout(logoutArg,
				() -> navigateToLogin(), null);

	}

	// Static accessors used by the inner listeners and the loading task
	public static ServerListAdapter getAdapter(DockerServerSetting setting) {
		return setting.serverAdapter;
	}

	public static void applyFilter(DockerServerSetting setting, String str) {
		setting.filterServers(str);
	}

	public static void switchServerAt(DockerServerSetting setting, int server) {
		setting.switchServer(server);
	}

	public static boolean applyServerChange(DockerServerSetting setting, int server) {
		return setting.applyDockerServer(server);
	}

	public static SparseArray getServerMap(DockerServerSetting setting) {
		return setting.serverMap;
	}

	public static void logoutAndRelogin(DockerServerSetting setting) {
		setting.logout();
	}

	public static void fetchEnvConfigFor(DockerServerSetting setting) {
		setting.fetchEnvConfig();
	}

	public static void parseServerConfigFor(DockerServerSetting setting) {
		setting.parseServerConfig();
	}

}
