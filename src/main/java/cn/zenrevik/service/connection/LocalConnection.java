/*
 * Singleton connection to LocalService that wraps the bound binder as an AIDLLocalInterface and
 * announces itself by calling onConnect on it. When the service drops, it clears that interface. A
 * posted task then stops downloads other than the playing one and cancels some kinds of playback
 * on the play thread. If playback was active or its status changed, the task reconnects and asks
 * the play delegate to restart.
 */
package cn.zenrevik.service.connection;

import android.os.IBinder;

import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.local.AIDLLocalInterface;
import cn.zenrevik.service.local.LocalService;
import cn.zenrevik.service.remote.RemoteService;
import cn.zenrevik.service.remote.downloader.DownloadMgr;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import app.core.message.observer.ObserverManager;

public class LocalConnection extends BaseServiceConnection {
    private AIDLLocalInterface localInterface;
    private static LocalConnection instance = new LocalConnection();

    /**
     * The eager static instance runs this check when the class is first loaded.
     */
    public LocalConnection() {
        Assertions.assertInitialized();
    }

    public static LocalConnection getInstance() {
        return instance;
    }

    @Override
    protected Class<?> getServiceClass() {
        return LocalService.class;
    }

    @Override
    protected void onConnected(IBinder service) {
        localInterface = AIDLLocalInterface.Stub.asInterface(service);
        try {
        	localInterface.onConnect();
        } catch(Throwable e) {
        	Assertions.checkError(false, e);
        }
    }

    @Override
    protected void onDisconnected() {
        localInterface = null;

        // Status is read before posting so the task can compare it with the status seen later and
        // detect a change in between.
        final PlayProxy.Status stat = PlayManager.getInstance().getStatus();
        ObserverManager.getInstance().post(new ObserverManager.Task() {
            @Override
            public void call() {
                DownloadMgr.stopAllExceptPlay();
                int playContentType = PlayManager.getInstance().getPlayContentType();
                // playContentType indexes into PlayContent, so it must be a valid ordinal; cancel
                // is posted to the play thread only when that thread's handler exists.
                if ((PlayManager.getInstance().isPlayChildTeachList()
                		|| PlayDelegate.PlayContent.values()[playContentType] == PlayDelegate.PlayContent.KSING 
                        || PlayDelegate.PlayContent.values()[playContentType] == PlayDelegate.PlayContent.TINGSHU)
                        && RemoteService.getPlayThreadHandler().getHandler() != null) {
                    ObserverManager.getInstance().post(RemoteService.getPlayThreadHandler().getHandler(), new ObserverManager.Task() {
                        @Override
                        public void call() {
                            PlayManager.getInstance().cancel();
                        }
                    });
                }
                PlayProxy.Status st = PlayManager.getInstance().getStatus();
                // Examples: PLAYING before means reconnect whatever the status is now; STOP before
                // and STOP after means no reconnect; INIT before and PLAYING after means
                // reconnect.
                if (stat != st || (stat != PlayProxy.Status.INIT && stat != PlayProxy.Status.STOP)) { //状态发生变化，或者不是初始/停止状态，则重连服务
                    
                	
                	// The restart is requested only after the new binding has fired its trigger.
                	connect(new ConnectListener() {
						
						@Override
						public void onConnected() {
							try {
		                         playDelegate.PlayDelegate_OnRestart();
		                     } catch (Throwable e) {
		                         Assertions.checkError(false, e);
		                     }
						}
					});
                }
            }
        });
    }
   
    public AIDLLocalInterface getInterface(){
    	return localInterface ;
    }
}
