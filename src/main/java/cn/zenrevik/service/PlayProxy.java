/*
 * Forwards playback commands from the app to a player running behind an AIDL interface held by the
 * RemoteConnection singleton. Queries and volume, mute and speed setters call the interface
 * directly on the caller's thread and return 0, false or INIT if the call throws. Transport and
 * prefetch commands are wrapped in ObserverManager tasks and posted to the handler from the
 * injected HandlerFactory, so they run later and their return value only reports whether the task
 * was posted. Almost every failure path asks RemoteConnection to connect again. Only the two play
 * methods retry the original command after the new connection is made.
 */
package cn.zenrevik.service;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.mod.playcontrol.HeadsetControlReceiver;
import cn.zenrevik.service.connection.BaseServiceConnection;
import cn.zenrevik.service.connection.RemoteConnection;
import cn.zenrevik.service.local.AIDLPlayDelegateImpl;
import cn.zenrevik.service.remote.AIDLRemoteInterface;
import cn.zenrevik.service.remote.kwplayer.KwIjkMVPlayer;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;

import app.core.message.observer.ObserverManager;
import app.core.message.thread.HandlerFactory;

import java.util.ArrayList;

public final class PlayProxy {
    /**
     * getStatus converts the remote integer by indexing values(), so the order of these constants
     * must match the numbering the remote service returns.
     */
    public static enum Status {
        INIT,
        PLAYING,
        BUFFERING,
        PAUSE,
        STOP;
    }
    /**
     * TOOFAST is returned by the play methods when asyncRun refuses to post the task.
     */
    public static enum ErrorCode {
        SUCCESS,
        TOOFAST;
    }
    /**
     * Wall-clock millisecond time of the last post that passed the throttle; it is read and
     * written only when asyncRun is called with threshold true.
     */
    private long lastMsgTime;
    /**
     * Supplies the handler that every posted task runs on, so remote commands execute on its
     * thread and not the caller's.
     */
    private HandlerFactory threadHandler;
    
    private ArrayList<String> formats;
    
    /**
     * The constructor is protected on a final class, so only code in the same package can create
     * an instance.
     */
    protected PlayProxy(HandlerFactory threadHandler) {
        this.threadHandler = threadHandler;
    }
    
    /**
     * Posts without throttling, so it returns true whenever it returns normally.
     */
    private boolean asyncRun(ObserverManager.Task task) {
        return asyncRun(false, task);
    }
    
    /**
     * With threshold true, posts are limited to one per 500 ms; with false, the task is always
     * posted.
     */
    private boolean asyncRun(boolean threshold, ObserverManager.Task task) {
        if (threshold) {
			// For example, if the last post was at t=1000 and this call comes at t=1300, the 300
			// ms gap is under 500, so the task is dropped and lastMsgTime stays 1000. A call at
			// t=1600 passes.
			if(System.currentTimeMillis() - lastMsgTime < 500)
				return false;
			// The time is recorded only when the post goes ahead, so a burst of rejected calls
			// does not push the window forward.
			lastMsgTime = System.currentTimeMillis();
		}
        ObserverManager.getInstance().post(threadHandler.getHandler(), task);
        return true;
	}
    
    /**
     * Starts a connection with no listener, so the command that failed is not repeated; only a
     * later call benefits from the reconnect.
     */
    private void connectService() {
        if (!RemoteConnection.getInstance().isConnected()) {
            RemoteConnection.getInstance().connect(null);    
        }
    }
    
    public Status getStatus() {
        // This is the only query that checks for a null interface first. The other queries let the
        // NullPointerException reach their catch block.
        AIDLRemoteInterface aidlri = RemoteConnection.getInstance().getInterface();
        if (aidlri != null) {
            try {
                // A status code outside 0..4 throws ArrayIndexOutOfBoundsException, which the
                // catch treats like a remote failure: it reconnects and INIT is returned.
                return Status.values()[aidlri.getStatus()];
            } catch (Throwable e) {
                connectService();
            }
        }
        return Status.INIT;
    }
    
    /**
     * Synchronous query. A missing interface or a remote error yields 0 and starts a reconnect, so
     * callers cannot tell a failure from a real position of 0. getDuration, getMaxVolume,
     * getVolume, getBufferPos and getPreparingPercent follow the same pattern.
     */
    public int getCurrentPos() {
        try {
            return RemoteConnection.getInstance().getInterface().getCurrentPos();
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
            return 0;
        }
        
    }
    
    public int getDuration() {
        try {
            return RemoteConnection.getInstance().getInterface().getDuration();
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
            return 0;
        }
        
    }
    
    public int getMaxVolume() {
        try {
            return RemoteConnection.getInstance().getInterface().getMaxVolume();
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
            return 0;
        }
        
    }
    
    public int getVolume() {
        try {
            return RemoteConnection.getInstance().getInterface().getVolume();
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
            return 0;
        }
    }
    
    /**
     * On failure this reports false, not muted.
     */
    public boolean isMute() {
        try {
            return RemoteConnection.getInstance().getInterface().isMute();
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
            return false;
        }
    }
    
    public boolean resume() {
        // The headset flag is set on the caller's thread before the task is posted, so it stays
        // enabled even if the remote resume later fails.
        HeadsetControlReceiver.headsetControlEnabled = true;
        return asyncRun(new ObserverManager.Task() {

            @Override
            public void call() {
               try {
                   RemoteConnection.getInstance().getInterface().resume();
               } catch (Throwable e) {
                   Assertions.checkError(false, e);
                   connectService();
               }
                
            }
            
        });
       
    }
    
    public boolean seek(final int pos) {
        // Passing false explicitly is the same as the one-argument asyncRun: the seek is never
        // throttled.
        return asyncRun(false,new ObserverManager.Task() {

            @Override
            public void call() {
                try {
                    RemoteConnection.getInstance().getInterface().seek(pos);
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    connectService();
                }
            }
            
        });
       
    }
    
    public boolean stop() {
        return asyncRun(new ObserverManager.Task() {

            @Override
            public void call() {
                try {
                    RemoteConnection.getInstance().getInterface().stop();
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    connectService();
                }
            }
            
        });
       
    }
    
    /**
     * Runs synchronously on the caller's thread, unlike the posted transport commands.
     */
    public void updateVolume() {
       try {
           RemoteConnection.getInstance().getInterface().updateVolume();
       } catch (Throwable e) {
           Assertions.checkError(false, e);
           connectService();
       }
       
    }
    
    public void setMute(boolean mute) {
        try {
            RemoteConnection.getInstance().getInterface().setMute(mute);           
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
        }
    }
    
    public void setVolume(int volume) {
        try {
            RemoteConnection.getInstance().getInterface().setVolume(volume);
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
        }
        
    }
    
    public void setDelegate(PlayDelegate delegate) {
        // The delegate goes to a static setter on AIDLPlayDelegateImpl, not to any field of this
        // object.
        AIDLPlayDelegateImpl.setDelegate(delegate);       
    }
    
    public boolean pause() {
        return asyncRun(new ObserverManager.Task() {

            @Override
            public void call() {
                try {
                    RemoteConnection.getInstance().getInterface().pause();
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    connectService();
                }
            }
            
        });
       
    }
    
    /**
     * SUCCESS only means the task was queued; the outcome of the remote playBook call is not
     * reported back to the caller.
     */
    public ErrorCode play(final BookBean book,final ChapterBean chapter,final int continuePos) {
        HeadsetControlReceiver.headsetControlEnabled = true;
        if (asyncRun(new ObserverManager.Task() {

            @Override
            public void call() {
                try {
                    RemoteConnection.getInstance().getInterface().playBook(book,chapter,continuePos);
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    // A retry happens only when the failure came with a dropped connection. If the
                    // service still reports connected, the error is checked and nothing else is
                    // done.
                    if (!RemoteConnection.getInstance().isConnected()) {
                        RemoteConnection.getInstance().connect(new BaseServiceConnection.ConnectListener() {
                            
                            @Override
                            public void onConnected() {
                                try {
                                    // The second attempt runs inside onConnected with the same
                                    // captured book, chapter and position. It is made once, with
                                    // no further retry.
                                    RemoteConnection.getInstance().getInterface().playBook(book,chapter,continuePos);
                                } catch (Throwable e) {
                                    Assertions.checkError(false, e);
                                    // If the retry also fails, the new connection is torn down,
                                    // not kept for later calls.
                                    RemoteConnection.getInstance().disconnect();
                                }
                            }
                        });            
                    }
                }
            }
            
        })) {
            return ErrorCode.SUCCESS;
        } else {
            return ErrorCode.TOOFAST;
        }
        
    }
    
    public ErrorCode play(final Music m,final boolean isRadio, final int continuePos, final boolean isPlayChildTeachList) {
        
        HeadsetControlReceiver.headsetControlEnabled = true;
        // The track is checked on the caller's thread before posting: a rid of 0 together with a
        // null or empty filePath fails the check.
        if (m.rid == 0 && TextUtils.isEmpty(m.filePath)) {
            Assertions.check(false, "没有本地文件也没有rid，无法播放");
        }
        if (asyncRun(new ObserverManager.Task() {

            @Override
            public void call() {
                try {
                    RemoteConnection.getInstance().getInterface().play(m,isRadio,continuePos,isPlayChildTeachList);
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    // Same recovery as the book overload: one retry of play after reconnecting,
                    // and a disconnect if that retry throws.
                    if (!RemoteConnection.getInstance().isConnected()) {
                        RemoteConnection.getInstance().connect(new BaseServiceConnection.ConnectListener() {
                            
                            @Override
                            public void onConnected() {
                                try {
                                    RemoteConnection.getInstance().getInterface().play(m,isRadio,continuePos,isPlayChildTeachList);
                                } catch (Throwable e) {
                                    Assertions.checkError(false, e);
                                    RemoteConnection.getInstance().disconnect();
                                }
                                
                            }
                        });            
                    }
                }
            }
            
        })) {
            return ErrorCode.SUCCESS;
        } else {
            return ErrorCode.TOOFAST;
        }
        
    }
    
    public int getBufferPos() {
        try {
            return RemoteConnection.getInstance().getInterface().getBufferPos();
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
            return 0;
        }
        
    }
    
    public int getPreparingPercent() {
        try {
            return RemoteConnection.getInstance().getInterface().getPreparingPercent();
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
            return 0;
        }
        
    }
    
    public ArrayList<String> getSupportFormats() {
        // The list is built lazily on first use and the same instance is returned every time, so
        // changes a caller makes to it are seen by all later callers.
        if (formats == null) {
            formats = new ArrayList<String>();
            // Nine lowercase extensions without a leading dot.
            String temp[] = {"aac","m4a","m4b","mp3","wma","ape","flac","wav","kwm"};
            for (String format : temp) {
                formats.add(format);
            }
        }
        return formats;
    }
    
    /**
     * Returns 0f when the remote call fails, which callers receive as the failure value.
     */
    public float getSpeed() {
        try {
            return RemoteConnection.getInstance().getInterface().getSpeed();
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
            return 0f;
        }
    }
    
    /**
     * Synchronous like the other setters, so the new speed is applied before this returns, unless
     * the call throws.
     */
    public void setSpeed(float speed) {
        try {
            RemoteConnection.getInstance().getInterface().setSpeed(speed);
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
        }
        
        
    }
    
    public boolean cancel() {
        return asyncRun( new ObserverManager.Task() {
            
            @Override
            public void call() {
                try {
                   RemoteConnection.getInstance().getInterface().cancel();
                   
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    connectService();
                }
            }
        });
    }
    
    /**
     * The boolean reflects only whether the task was posted; whether the download task was added
     * remotely is not reported.
     */
    public boolean beginDownloadMusicFile(final long wid,final String url,final int continuePos) {
        return asyncRun( new ObserverManager.Task() {
            
            @Override
            public void call() {
                try {
                  RemoteConnection.getInstance().getInterface().addToDownloadTask( wid, url, continuePos);
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    connectService();
                }
            }
        });
    }
    
    public void prefetch(final Music music) {
        // The result of asyncRun is ignored here and in the other prefetch methods, so callers get
        // no signal at all.
        asyncRun(new ObserverManager.Task() {
            
            @Override
            public void call() {
                try {
                    RemoteConnection.getInstance().getInterface().prefetch(music);
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    connectService();
                }
            }
        });
    }
    
    public void canclePrefetch() {
        asyncRun(new ObserverManager.Task() {
            
            @Override
            public void call() {
                try {
                    RemoteConnection.getInstance().getInterface().canclePrefetch();
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    connectService();
                }
            }
        });
    }
    
    public void tingshuPrefetch(final BookBean book, final ChapterBean chapter) {
        asyncRun(new ObserverManager.Task() {

            @Override
            public void call() {
                try {
                    RemoteConnection.getInstance().getInterface().tingshuPrefetch(book, chapter);
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    connectService();
                }
            }
        });

    }
    
    public void cancleTingshuPrefetch() {
        asyncRun(new ObserverManager.Task() {
            
            @Override
            public void call() {
                try {
                    RemoteConnection.getInstance().getInterface().cancleTingshuPrefetch();
                } catch (Throwable e) {
                    Assertions.checkError(false, e);
                    connectService();
                }
            }
        });
    }
    
    public PlayLogInfo getPlayLogInfo() {
        // Unlike the other queries, a failure here returns null without the error check or a
        // reconnect, so callers must handle null.
        try {
           return RemoteConnection.getInstance().getInterface().getPlayLogInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Synchronous; on failure it reconnects but does not repeat the call.
     */
    public void setNoRecoverPause() {
        try {
            RemoteConnection.getInstance().getInterface().setNoRecoverPause();
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
        }
    }
    
    public KwIjkMVPlayer getVideoPlayer() {
    	//KwIjkMVPlayer播放MV时专用播放器。
        return KwIjkMVPlayer.createInstance();
    }
    
    /**
     * 局部频谱绘制function
     * */
    public void setSpectrumEnable(boolean en) {
        // Called synchronously on the caller's thread; a failure is checked and starts a reconnect
        // without repeating the call.
        try {
            RemoteConnection.getInstance().getInterface().setSpectrumEnable(en);
        } catch (Throwable e) {
            Assertions.checkError(false, e);
            connectService();
        }
    }
}
