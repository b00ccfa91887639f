/*
 * Runs the player's remote-side service, which sets up the app, the play and download worker
 * handlers and the optional native p2p library, then hands out an AIDL binder to clients. The
 * handlers and the binder are static and built once per process, so a recreated service reuses
 * them. When network state changes it updates the p2p library while that library is loaded.
 */
package cn.zenrevik.service.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.Reporter;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.core.observers.adapter.AppObserver;
import cn.zenrevik.p2p.JNIP2P;
import cn.zenrevik.player.App;
import cn.zenrevik.service.connection.LocalConnection;
import cn.zenrevik.service.local.AIDLLocalInterface;
import cn.zenrevik.service.remote.downloader.DownloadMgr;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import app.core.base.log.Logger;
import framework.base.utils.config.FeatureSwitch;
import app.core.message.thread.HandlerFactory;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

public final class RemoteService extends Service {

	public static final String TAG = "RemoteService";

	private static JNIP2P p2p;
	private static AIDLRemoteInterfaceImpl remoteInterface;
	private static HandlerFactory playThreadHandler;
	private static HandlerFactory downloadThreadHandler;

	static {
		// Runs when the class loads. Any failure, including a missing native library, leaves
		// gbLoadP2PLib false, and the p2p steps below are then skipped.
		try {
			System.loadLibrary("p2p");
			gbLoadP2PLib = true;
			p2p = new JNIP2P();
		} catch (Throwable e) {
			gbLoadP2PLib = false;
		}
	}

	/**
	 * Has no initializer. Static initializers run in text order, so adding one here would
	 * overwrite the value set by the static block above.
	 */
	public static boolean gbLoadP2PLib;

	public static HandlerFactory getPlayThreadHandler() {

		return playThreadHandler;
	}

	private void init(RemoteService remoteService) {
		App.getInstance().init(null, false, TAG, remoteService);
		FeatureSwitch.init(remoteService);

		// These null checks let a later onCreate in the same process reuse the existing handlers
		// and binder. The binder is built on the play handler, so that handler must be created
		// first.
		if (playThreadHandler == null) {
			playThreadHandler = new HandlerFactory();
			PlayManager.getInstance().init(playThreadHandler);
		}

		if (downloadThreadHandler == null) {
			downloadThreadHandler = new HandlerFactory();
			DownloadMgr.init(downloadThreadHandler);
		}

		if (remoteInterface == null) {
			remoteInterface = new AIDLRemoteInterfaceImpl(playThreadHandler);
		}

		if (gbLoadP2PLib) {
			JNIP2P.init();
			JNIP2P.enableNetwork(NetworkStateUtil.isNetworkAvailable());
			JNIP2P.SetCachePath(PathUtils.getDirectory(2) + "p2pcache");

			// Falls back to uid 0 when AppInfo.getUid() cannot be parsed as a long.
			long uid = 0;
			try {
				uid = Long.parseLong(AppInfo.getUid());
			} catch (Exception e) {
			}
			JNIP2P.SetUID(uid);
			JNIP2P.SetInstallSource(AppInfo.installSource);
			JNIP2P.SetVersion(AppInfo.versionName);
		}
		ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_APP, appObserver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// An existing local interface is told about the connection; otherwise a connection to it
		// is started. Either way the static binder is returned.
		AIDLLocalInterface aidlLocalInterface = LocalConnection.getInstance().getInterface();
		if (aidlLocalInterface != null) {
			try {
				aidlLocalInterface.onConnect();
			} catch (Exception e) {
				Logger.error(TAG, e);
			}
		} else {
			LocalConnection.getInstance().connect(null);
		}
		return remoteInterface;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalConnection.getInstance().disconnect();
		ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_APP, appObserver);
	}

	private IAppObserver appObserver = new AppObserver() {

		@Override
		public void IAppObserver_NetworkStateChanged(boolean isOk, boolean isWifi) {
			if (gbLoadP2PLib) {
				boolean enable = NetworkStateUtil.isNetworkAvailable();
				Logger.debug(TAG, "JNIP2P.enableNetwork: " + enable);
				JNIP2P.enableNetwork(enable);
			}
			if (isOk) {
				Reporter.report("Remote NetworkChanged");
			}

		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent,
		// which may then be null, is not used.
		return START_STICKY;
	}


}
