package cn.zenrevik.service;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.connection.BaseServiceConnection;
import cn.zenrevik.service.connection.RemoteConnection;
import cn.zenrevik.service.local.DownloadHelper;

import app.core.message.thread.HandlerFactory;

/**
 * The app's way to the player service: the connection to {@link cn.zenrevik.service.remote.RemoteService}
 * and the one {@link PlayProxy}, whose calls run on their own thread.
 */
public final class ServiceMgr {
    private static PlayProxy playProxy;
    private static volatile boolean connected;

    public static synchronized PlayProxy getPlayProxy() {
        if (playProxy == null) {
            playProxy = new PlayProxy(new HandlerFactory());
        }
        return playProxy;
    }

    public static DownloadProxy getDownloadProxy() {
        return new DownloadProxy() {
            @Override
            public void deleteDownloadMusic(Music music) {
                DownloadHelper.deleteDownloadMusic(music);
            }

            @Override
            public int addTask(DownGroup group, String url, String savePath, DownType type, DownloadDelegate delegate) {
                return DownloadHelper.downloadFile(url, savePath, delegate);
            }
        };
    }

    /** Binds the player service; the listener is told once it answers. */
    public static void connect(final BaseServiceConnection.ConnectListener listener) {
        RemoteConnection.getInstance().connect(new BaseServiceConnection.ConnectListener() {
            @Override
            public void onConnected() {
                connected = true;
                if (listener != null) {
                    listener.onConnected();
                }
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected() {
        connected = true;
    }

    public static void unBind() {
        connected = false;
        RemoteConnection.getInstance().unBind();
    }

    /** Busy while the service is not connected: a play command then has nowhere to go. */
    public boolean isBusy() {
        return !RemoteConnection.getInstance().isConnected();
    }
}
