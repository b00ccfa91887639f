/*
 * Serves the AIDLLocalInterface calls, mostly by forwarding them to helpers. Song bitrate records
 * go to DownloadHelper, typed settings go to ConfigStore, and flags and user identity are read
 * straight from static fields. onConnect feeds RemoteConnection's two-event trigger, and
 * needVipAccDown gets its answer through ObserverManager and waits for it. Calls that arrive over
 * binder from another process run on binder threads, so observer-side work is posted or
 * run-and-waited rather than done inline.
 */
package cn.zenrevik.service.local;

import android.os.RemoteException;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.mod.mobilead.download.AccDownloadManager;
import cn.zenrevik.service.connection.RemoteConnection;
import cn.zenrevik.service.remote.downloader.DownloadSongInfo;

import app.core.message.observer.ObserverManager;
import app.core.control.permission.PlayPermission;

public class AIDLLocalInterfaceImpl extends AIDLLocalInterface.Stub {

    /**
     * Posts one countDown to RemoteConnection's trigger; together with the remote bind, it
     * completes the two events RemoteConnection waits for.
     */
    public void onConnect() {
        ObserverManager.getInstance().post(new ObserverManager.Task() {
            @Override
            public void call() {
                RemoteConnection.getInstance().onConnectCallback();
            }
        });
    }

    /**
     * Cache records and download records are kept apart: each Cache method and each Download
     * method goes to its own DownloadHelper entry, keyed by song id and file size.
     */
    public int checkCacheSongBitrate(long songId, int filesize) throws RemoteException {
        return DownloadHelper.checkCacheSongBitrate(songId, filesize);
    }

    public int checkDownloadSongBitrate(long songId, int filesize) throws RemoteException {
        return DownloadHelper.checkDownloadSongBitrate(songId, filesize);
    }

    public DownloadSongInfo getCacheSong(long songId, int filesize) throws RemoteException {
        return DownloadHelper.getCacheSong(songId, filesize);
    }

    public DownloadSongInfo getDownloadSong(long songId,int filesize) throws RemoteException {
        return DownloadHelper.getDownloadSong(songId, filesize);
    }

    /**
     * Removal needs only the song id, not the file size.
     */
    public void removeCacheSongBitrateInfo(long songId) throws RemoteException {
        DownloadHelper.removeCacheSongBitrateInfo(songId);
    }

    public void removeDownloadSongBitrateInfo(long songId) throws RemoteException {
        DownloadHelper.removeDownloadSongBitrateInfo(songId);
    }

    public void saveCacheSongBitrate(long songId, int filesize, String path)
            throws RemoteException {
        DownloadHelper.saveCacheSongBitrate(songId, filesize, path);
    }

    public void saveDownloadSongBitrate(long songId, int filesize, String path)
            throws RemoteException {
        DownloadHelper.saveDownloadSongBitrate(songId, filesize, path);
    }


    /**
     * Getters pass def to ConfigStore as the fallback value; setters pass the persistent flag and
     * return ConfigStore's boolean result.
     */
    @Override
    public boolean getBoolValue(String group, String key, boolean def)
            throws RemoteException {
        return ConfigStore.getBoolean(group, key, def);
    }

    @Override
    public float getFloatValue(String group, String key, float def)
            throws RemoteException {
        return ConfigStore.getFloat(group,key,def);
    }

    @Override
    public int getIntValue(String group, String key, int def)
            throws RemoteException {
        return ConfigStore.getInt(group, key, def);
    }

    @Override
    public long getLongValue(String group, String key, long def)
            throws RemoteException {
        return ConfigStore.getLong(group, key, def);
    }

    @Override
    public String getStringValue(String group, String key, String def)
            throws RemoteException {
        return ConfigStore.getString(group, key, def);
    }

    @Override
    public boolean setBoolValue(String group, String key, boolean value,
            boolean persistent) throws RemoteException {
        return ConfigStore.setBoolean(group, key, value, persistent);
    }

    @Override
    public boolean setFloatValue(String group, String key, float value,
            boolean persistent) throws RemoteException {
        return ConfigStore.setFloat(group, key, value,persistent);
    }

    @Override
    public boolean setIntValue(String group, String key, int value,
            boolean persistent) throws RemoteException {
        return ConfigStore.setInt(group, key, value, persistent);
    }

    @Override
    public boolean setLongValue(String group, String key, long value,
                                boolean persistent) throws RemoteException {
        return ConfigStore.setLong(group,key,value,persistent);
    }

    @Override
    public boolean setStringValue(String group, String key, String value,
            boolean persistent) throws RemoteException {
        return ConfigStore.setString(group, key, value, persistent);
    }


    /**
     * Returns the value currently held in this process's static field, with no refresh.
     */
    @Override
    public boolean isEarPhone() {
        return DisplayUtils.earPhone;
    }


    @Override
    public String getSessionIdOfUserInfo() throws RemoteException {
        // The session id and uid come from the static VIP holder as last stored in this process.
        return UserInfo.VipUserMsgHolder.sessionId;
    }

    @Override
    public int getUidOfUserInfo() throws RemoteException {
        return UserInfo.VipUserMsgHolder.uid;
    }

    @Override
    public boolean isCoverInstall() throws RemoteException {
        return AppInfo.coverInstall;
    }

    @Override
    public boolean needVipAccDown() throws RemoteException {
        // A one-element array lets the anonymous task write a result that this method reads after
        // runAndWait returns.
        final int[] accDownType = new int[1];
        ObserverManager.getInstance().runAndWait(new ObserverManager.Task() {
            @Override
            public void call() {
                accDownType[0] = AccDownloadManager.getDownloadType().ordinal();
            }
        });
        // Compared by ordinal, so the result is true only when the download type is VIPOPEN.
        return AccDownloadManager.AccDownloadType.VIPOPEN.ordinal() == accDownType[0];
    }

    @Override
    public boolean canPlayByUser(long songId, int br) throws RemoteException {
        // With a network, any song plays at any bitrate; offline, PlayPermission decides for this
        // song id and bitrate.
        if (NetworkStateUtil.isNetworkAvailable()) {
            return true;
        }

        return PlayPermission.isAllowed(songId, br);
    }

	@Override
	public boolean hasBoughtSongByVip(long id) throws RemoteException {
		return false;
	}

	@Override
	public boolean isBought(long id) throws RemoteException {
		return false;
	}
}
