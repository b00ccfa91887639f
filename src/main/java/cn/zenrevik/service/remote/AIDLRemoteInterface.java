package cn.zenrevik.service.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;

/**
 * What the app asks of the player service ({@link RemoteService}): play a song or a chapter,
 * pause, go on, seek, stop, the volume and speed, and the play's position and state (a
 * {@code PlayProxy.Status} ordinal).
 */
public interface AIDLRemoteInterface extends IInterface {
    void setDelegate(AIDLPlayDelegate delegate) throws RemoteException;

    void onConnect() throws RemoteException;

    void play(Music music, boolean isRadio, int continuePos, boolean isPlayChildTeachList) throws RemoteException;

    void playBook(BookBean book, ChapterBean chapter, int continuePos) throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void stop() throws RemoteException;

    void cancel() throws RemoteException;

    void seek(int pos) throws RemoteException;

    int getStatus() throws RemoteException;

    int getCurrentPos() throws RemoteException;

    int getDuration() throws RemoteException;

    int getBufferPos() throws RemoteException;

    int getPreparingPercent() throws RemoteException;

    int getMaxVolume() throws RemoteException;

    int getVolume() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    void updateVolume() throws RemoteException;

    boolean isMute() throws RemoteException;

    void setMute(boolean mute) throws RemoteException;

    float getSpeed() throws RemoteException;

    void setSpeed(float speed) throws RemoteException;

    void addToDownloadTask(long wid, String url, int continuePos) throws RemoteException;

    void prefetch(Music music) throws RemoteException;

    void canclePrefetch() throws RemoteException;

    void tingshuPrefetch(BookBean book, ChapterBean chapter) throws RemoteException;

    void cancleTingshuPrefetch() throws RemoteException;

    PlayLogInfo getPlayLogInfo() throws RemoteException;

    void setNoRecoverPause() throws RemoteException;

    void setSpectrumEnable(boolean enable) throws RemoteException;

    /**
     * The player service runs in the app's own process (the manifest gives it no other), so the
     * binder that reaches the app is always the service's own object, which asInterface hands
     * back; nothing is marshalled.
     */
    abstract class Stub extends Binder implements AIDLRemoteInterface {
        private static final String DESCRIPTOR = "cn.zenrevik.service.remote.AIDLRemoteInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AIDLRemoteInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (AIDLRemoteInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
