/*
 * Declares the calls the player service makes into the app's side, and a Stub that links them only
 * within one process. A Stub registers itself under DESCRIPTOR when it is built. asInterface then
 * gets that same object back from the binder, so each call is a plain Java call on the
 * implementing object.
 */
package cn.zenrevik.service.local;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.zenrevik.service.remote.downloader.DownloadSongInfo;

/**
 * What the player service asks of the app's side ({@link LocalService}): the connect handshake,
 * the songs' download and cache records, the settings, the user and what the user may play.
 */
public interface AIDLLocalInterface extends IInterface {
    void onConnect() throws RemoteException;

    /**
     * Every song-record call is keyed by songId; all of them except the two remove calls also take
     * the file size, so one song id can have records for more than one file size.
     */
    int checkCacheSongBitrate(long songId, int filesize) throws RemoteException;

    int checkDownloadSongBitrate(long songId, int filesize) throws RemoteException;

    DownloadSongInfo getCacheSong(long songId, int filesize) throws RemoteException;

    DownloadSongInfo getDownloadSong(long songId, int filesize) throws RemoteException;

    void removeCacheSongBitrateInfo(long songId) throws RemoteException;

    void removeDownloadSongBitrateInfo(long songId) throws RemoteException;

    void saveCacheSongBitrate(long songId, int filesize, String path) throws RemoteException;

    void saveDownloadSongBitrate(long songId, int filesize, String path) throws RemoteException;

    /**
     * Settings are addressed by a group and a key, with one getter and one setter per value type
     * (bool, float, int, long, String); each setter also carries a persistent flag.
     */
    boolean getBoolValue(String group, String key, boolean def) throws RemoteException;

    float getFloatValue(String group, String key, float def) throws RemoteException;

    int getIntValue(String group, String key, int def) throws RemoteException;

    long getLongValue(String group, String key, long def) throws RemoteException;

    String getStringValue(String group, String key, String def) throws RemoteException;

    boolean setBoolValue(String group, String key, boolean value, boolean persistent) throws RemoteException;

    boolean setFloatValue(String group, String key, float value, boolean persistent) throws RemoteException;

    boolean setIntValue(String group, String key, int value, boolean persistent) throws RemoteException;

    boolean setLongValue(String group, String key, long value, boolean persistent) throws RemoteException;

    boolean setStringValue(String group, String key, String value, boolean persistent) throws RemoteException;

    boolean isEarPhone() throws RemoteException;

    String getSessionIdOfUserInfo() throws RemoteException;

    int getUidOfUserInfo() throws RemoteException;

    boolean isCoverInstall() throws RemoteException;

    boolean needVipAccDown() throws RemoteException;

    boolean canPlayByUser(long songId, int br) throws RemoteException;

    boolean hasBoughtSongByVip(long id) throws RemoteException;

    boolean isBought(long id) throws RemoteException;

    /** Local only, as {@code AIDLRemoteInterface.Stub}: both services run in the app's process. */
    abstract class Stub extends Binder implements AIDLLocalInterface {
        private static final String DESCRIPTOR = "cn.zenrevik.service.local.AIDLLocalInterface";

        public Stub() {
            // attachInterface ties this object to DESCRIPTOR, which is what lets
            // queryLocalInterface in asInterface find it again; without it asInterface returns
            // null even for this stub.
            attachInterface(this, DESCRIPTOR);
        }

        public static AIDLLocalInterface asInterface(IBinder binder) {
            // A null binder gives null instead of throwing.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the attached object only for a binder in this process
            // that carries this descriptor; otherwise it returns null, the cast lets null through,
            // and callers must check.
            return (AIDLLocalInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so the object onBind hands out and the one asInterface
            // recovers are the same.
            return this;
        }
    }
}
