/*
 * Wraps an IMediaPlayer so that each call becomes a message on a private handler thread and is
 * replayed there against the wrapped listener in the order it was sent. initThreadIfNeeded lazily
 * creates the thread and workerHandler, and releaseAsyncThread tears both down. release queues a
 * stop and, two seconds later, a release; an initPlayer or setDataSource call in that window
 * cancels the pending release, so the thread is reused. Failures while sending or handling are
 * logged and swallowed, never thrown to the caller.
 */
package com.norratra.ad.player.async;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norratra.ad.executor.ExecutorUtils;
import com.norratra.ad.log.Logger2;
import com.norratra.ad.integration.IHandlerThread;

public class AsyncMediaPlayer implements IMediaPlayer {
    /**
     * Receives every replayed call on the worker thread; while it is null, handleMessage drops
     * each message without acting.
     */
    public IMediaPlayer listener;

    public AsyncMediaPlayer(IMediaPlayer listener) {
        this.listener = listener;
        initThreadIfNeeded();
    }

    /**
     * Message codes for the worker handler, one per IMediaPlayer call. A new operation needs a
     * code here, a case in handleMessage and a sender method.
     */
    private static final int MSG_INIT_MEDIA_PLAYER = 0;
    private static final int MSG_SET_DATA_SOURCE = 1;
    private static final int MSG_SET_LOOPING = 2;
    private static final int MSG_PREPARE = 3;
    private static final int MSG_RELEASE = 4;
    private static final int MSG_SEEKTO = 5;
    private static final int MSG_RESET = 6;
    private static final int MSG_STOP_PLAY_BACK = 7;
    private static final int MSG_STOP = 8;
    private static final int MSG_PREPARE_ASYNC = 9;
    private static final int MSG_PAUSE = 10;
    private static final int MSG_RESUME = 11;
    private static final int MSG_START = 12;
    private static final int MSG_SET_VOLUME = 13;
    private static final int MSG_START_UPDATE_POSITION = 14;
    private static final int MSG_SET_DATA_SOURCE_WITH_OPTIONS = 15;
    private static final int MSG_SET_MUTE = 16;

    /**
     * thread is the creation guard checked in initThreadIfNeeded, and workerHandler is what every
     * sender posts to. Both are volatile so other threads see them set or cleared, and both are
     * null before first use and after releaseAsyncThread.
     */
    public volatile IHandlerThread thread;
    public volatile Handler workerHandler;

    @Override
    public void initPlayer(boolean useThumbPlayer, boolean usePcdn, boolean isStartOver) {
        initThreadIfNeeded();
        if (workerHandler == null) {
            return;
        }
        // Cancels a release that is still waiting out its delay, so the thread and wrapped player
        // survive this re-initialisation. The flags travel in a Bundle that handleMessage reads
        // back by key.
        removeMessages(MSG_RELEASE);
        Logger2.debug("AsyncMediaPlayer", "initPlayerAsync, remove release messages, asyncMediaPlayer = " + this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("useThumbPlayer", useThumbPlayer);
        bundle.putBoolean("usePcdn", usePcdn);
        bundle.putBoolean("isStartOver", isStartOver);
        sendMessage(MSG_INIT_MEDIA_PLAYER, bundle);
    }

    @Override
    public void setDataSource(String path) {
        initThreadIfNeeded();
        if (workerHandler == null) {
            return;
        }
        // Same cancellation as initPlayer, so a source set within the release delay keeps the
        // player alive.
        removeMessages(MSG_RELEASE);
        Logger2.debug("AsyncMediaPlayer", "setDataSourceAsync, remove release messages");
        sendMessage(MSG_SET_DATA_SOURCE, path);
    }

    @Override
    public void setLooping(boolean looping) {
        // The boolean is boxed into message.obj and cast back to Boolean by the handler.
        sendMessage(MSG_SET_LOOPING, looping);
    }

    @Override
    public void prepare() {
        sendEmptyMessage(MSG_PREPARE);
    }

    @Override
    public void release() {
        // Clears every queued message, including a running position-update loop, so only the stop
        // below and the delayed release remain.
        removeCallbacks(null);
        sendEmptyMessage(MSG_STOP);
        // 延迟释放播放器及工作线程
        try {
            if (workerHandler == null) {
                Logger2.warn("AsyncMediaPlayer", "sendEmptyMessageDelayed fail, workerHandler is null. what:" + MSG_RELEASE);
            } else {
                // Two seconds later the worker calls listener.release and then releaseAsyncThread,
                // unless initPlayer or setDataSource removes this message first.
                workerHandler.sendEmptyMessageDelayed(MSG_RELEASE, 2000L);
            }
        } catch (Throwable th) {
            Logger2.errorWithThrowable("AsyncMediaPlayer", "removeMessages error, what:" + MSG_RELEASE, th);
        }
    }

    @Override
    public void seekTo(int msec) {
        // msec is boxed into an Integer in message.obj and cast back by the handler.
        sendMessage(MSG_SEEKTO, msec);
    }

    @Override
    public void reset() {
        sendEmptyMessage(MSG_RESET);
    }

    @Override
    public void stopPlayback() {
        sendEmptyMessage(MSG_STOP_PLAY_BACK);
    }

    @Override
    public void setDataSourceWithOptions(boolean useThumbPlayer, boolean usePcdn, String videoPath) {
        // Drops all pending work, including a queued release and the position loop, before
        // switching the source. The thread is created afterwards by sendMessage if it is missing.
        removeCallbacks(null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("useThumbPlayer", useThumbPlayer);
        bundle.putBoolean("usePcdn", usePcdn);
        bundle.putString("videoPath", videoPath);
        sendMessage(MSG_SET_DATA_SOURCE_WITH_OPTIONS, bundle);
    }

    @Override
    public void stop() {
        sendEmptyMessage(MSG_STOP);
    }

    @Override
    public void prepareAsync() {
        sendEmptyMessage(MSG_PREPARE_ASYNC);
    }

    @Override
    public void pause() {
        sendEmptyMessage(MSG_PAUSE);
    }

    @Override
    public void resume() {
        sendEmptyMessage(MSG_RESUME);
    }

    @Override
    public void start() {
        sendEmptyMessage(MSG_START);
    }

    @Override
    public void setVolume(float volume) {
        // Bypasses sendMessage, so while workerHandler is null nothing is sent and no thread is
        // created. The float is boxed to Float to match the handler's cast.
        Handler handler = workerHandler;
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_SET_VOLUME, volume);
            workerHandler.sendMessage(message);
        }
    }

    @Override
    public void startUpdatePosition() {
        // hasMessages keeps the self-rescheduling loop single: if a tick is already queued, a
        // second call returns instead of starting a parallel loop.
        if (workerHandler == null || workerHandler.hasMessages(MSG_START_UPDATE_POSITION)) {
            return;
        }
        Logger2.debug("AsyncMediaPlayer", "startUpdatePosition");
        sendEmptyMessage(MSG_START_UPDATE_POSITION);
    }

    @Override
    public void setMute() {
        sendEmptyMessage(MSG_SET_MUTE);
    }

    /**
     * Both a missing handler and an error are logged, not thrown.
     */
    public final void removeMessages(int what) {
        try {
            if (workerHandler == null) {
                Logger2.warn("AsyncMediaPlayer", "removeMessages fail, workerHandler is null. what:" + what);
                return;
            }
            workerHandler.removeMessages(what);
        } catch (Throwable th) {
            Logger2.errorWithThrowable("AsyncMediaPlayer", "removeMessages error, what:" + what, th);
        }
    }

    /**
     * Double-checked creation: the unlocked test is the fast path, and the test inside the lock
     * stops two callers from each starting a thread. workerHandler is assigned before thread, so
     * once thread is seen non-null the handler is usable.
     */
    public final void initThreadIfNeeded() {
        if (thread != null) {
            return;
        }
        Logger2.debug("AsyncMediaPlayer", "initThreadIfNeeded this = " + this + ", handlerThread = " + thread);
        try {
            synchronized (this) {
                if (thread != null) {
                    return;
                }
                // The Handler below is bound to this thread's looper, so handleMessage runs there,
                // one message at a time.
                IHandlerThread createHandlerThread = ExecutorUtils.INSTANCE.createHandlerThread("iAsyncMediaPlayerThread", null);
                createHandlerThread.start();
                workerHandler = new Handler(createHandlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        if (listener == null) {
                            return;
                        }
                        // Any exception from a listener call is caught and logged, so the looper
                        // keeps running and later messages still execute.
                        try {
                            switch (message.what) {
                                case MSG_INIT_MEDIA_PLAYER: {
                                    Bundle data = message.getData();
                                    listener.initPlayer(data.getBoolean("useThumbPlayer"), data.getBoolean("usePcdn"),
                                            data.getBoolean("isStartOver"));
                                    break;
                                }
                                case MSG_PREPARE:
                                    listener.prepare();
                                    break;
                                case MSG_SET_DATA_SOURCE:
                                    listener.setDataSource((String) message.obj);
                                    break;
                                case MSG_SET_LOOPING:
                                    // Each cast must match what the sender put in obj: Boolean
                                    // here, Integer for seek and Float for volume.
                                    boolean looping = (Boolean) message.obj;
                                    listener.setLooping(looping);
                                    break;
                                case MSG_RELEASE:
                                    listener.release();

                                    // After this the fields are null, so later calls need
                                    // initThreadIfNeeded to build a new thread.
                                    releaseAsyncThread();

                                    break;
                                case MSG_SEEKTO:
                                    int msec = (Integer) message.obj;
                                    listener.seekTo(msec);
                                    break;
                                case MSG_RESET:
                                    listener.reset();
                                    break;
                                case MSG_STOP_PLAY_BACK:
                                    listener.stopPlayback();
                                    break;
                                case MSG_PREPARE_ASYNC: {
                                    listener.prepareAsync();
                                    break;
                                }
                                case MSG_STOP:
                                    listener.stop();
                                    break;
                                case MSG_PAUSE:
                                    listener.pause();
                                    break;
                                case MSG_RESUME:
                                    listener.resume();
                                    break;
                                case MSG_START:
                                    listener.start();
                                    break;
                                case MSG_SET_VOLUME:
                                    float volume = (Float) message.obj;
                                    listener.setVolume(volume);
                                    break;
                                case MSG_START_UPDATE_POSITION:
                                    // The next tick is queued 50 ms ahead before the listener is
                                    // called, so the loop runs about 20 times a second and
                                    // survives a throwing listener. It ends when
                                    // removeCallbacks(null) or releaseAsyncThread clears the
                                    // queue.
                                    workerHandler.sendEmptyMessageDelayed(MSG_START_UPDATE_POSITION, 50L);
                                    listener.startUpdatePosition();
                                    break;
                                case MSG_SET_DATA_SOURCE_WITH_OPTIONS: {
                                    Bundle data = message.getData();
                                    // If a key is missing from the Bundle, the values false, false
                                    // and an empty path apply.
                                    listener.setDataSourceWithOptions(data.getBoolean("useThumbPlayer", false),
                                            data.getBoolean("usePcdn", false),
                                            data.getString("videoPath", ""));
                                    break;
                                }
                                case MSG_SET_MUTE:
                                    listener.setMute();
                                    break;
                                default:
                                    break;
                            }
                        } catch (Throwable th) {
                            Logger2.errorWithThrowable("AsyncMediaPlayer", "handleMessage error", th);
                        }
                    }
                };
                thread = createHandlerThread;
            }
        } catch (Throwable th) {
            Logger2.errorWithThrowable("AsyncMediaPlayer", "initThreadIfNeeded error", th);
        }
    }

    /**
     * Clears the queue, quits the looper safely, then nulls both fields so the next
     * initThreadIfNeeded builds a fresh thread.
     */
    public void releaseAsyncThread() {
        try {
            if (workerHandler != null) {
                workerHandler.removeCallbacksAndMessages(null);
                thread.getLooper().quitSafely();

                Logger2.info("AsyncMediaPlayer", "releaseAsyncThread ");
                thread = null;
                workerHandler = null;
            }
        } catch (Throwable th) {
            Logger2.errorWithThrowable("AsyncMediaPlayer", "releaseAsyncThread", th);
        }
    }

    /**
     * A null token removes every callback and message on the handler, not only those tagged with
     * null.
     */
    public final void removeCallbacks(Object obj) {
        try {
            if (workerHandler == null) {
                Logger2.warn("AsyncMediaPlayer", "removeCallbacksAndMessages fail, workerHandler is null. token:" + obj);
                return;
            }
            workerHandler.removeCallbacksAndMessages(obj);
        } catch (Throwable th) {
            Logger2.errorWithThrowable("AsyncMediaPlayer", "removeCallbacksAndMessages error, token:" + obj, th);
        }
    }

    /**
     * Unlike sendMessage, this does not call initThreadIfNeeded. While the thread is torn down,
     * prepare, start, pause, stop and the other empty-message calls are dropped with a warning.
     */
    public final void sendEmptyMessage(int what) {
        try {
            if (workerHandler == null) {
                Logger2.warn("AsyncMediaPlayer", "sendEmptyMessage fail, workerHandler is null. what:" + what);
                return;
            }
            workerHandler.sendEmptyMessage(what);
        } catch (Throwable th) {
            Logger2.errorWithThrowable("AsyncMediaPlayer", "sendEmptyMessage error, what:" + what, th);
        }
    }

    /**
     * Creates the thread if needed, then posts obj. A Bundle is also attached as message data
     * because handleMessage reads Bundle payloads through getData; other values are read from obj.
     */
    public final void sendMessage(int what, Object obj) {
        try {
            initThreadIfNeeded();
            if (workerHandler == null) {
                Logger2.warn("AsyncMediaPlayer", "sendMessage fail, workerHandler is null. what:" + what);
                return;
            }
            Message obtainMessage = workerHandler.obtainMessage(what, obj);
            if (obj instanceof Bundle) {
                obtainMessage.setData((Bundle) obj);
            }
            workerHandler.sendMessage(obtainMessage);
        } catch (Throwable th) {
            Logger2.errorWithThrowable("AsyncMediaPlayer", "sendMessage error, what:" + what, th);
        }
    }
}
