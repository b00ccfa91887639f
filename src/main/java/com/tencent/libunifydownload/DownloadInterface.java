/*
 * Java side of the native download engine: it loads the native libraries once, forwards task and
 * configuration calls to native methods, and receives the engine's callbacks through the static
 * on* methods. beginDownload registers a per-task listener in a weak map, and the callbacks look
 * it up by task id. Header, data, start and progress callbacks run on the calling thread, while
 * success, failure and network-state events are handed to the installed IDownloadCallbackRunner or
 * a small fallback pool. initInterface must succeed, or report already initialised, before network
 * info is pushed, and uninitInterface drops the shared hooks.
 */
package com.tencent.libunifydownload;

import android.content.Context;
import android.util.Log;

import com.tencent.libunifydownload.DLConstant.DLErrorCode;
import com.tencent.libunifydownload.unifybase.Global;
import com.tencent.libunifydownload.unifybase.os.info.NetworkDash;
import com.tencent.libunifydownload.unifybase.os.info.NetworkState;
import com.tencent.libunifydownload.unifybase.os.info.NetworkStateListener;
import com.tencent.libunifydownload.unifybase.os.info.NetworkType;
import com.tencent.libunifydownload.unifybase.os.info.ServiceProvider;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadInterface {
    private static final String TAG = "DownloadInterface";

    /**
     * Receives network changes posted by notifyNetStateChanged; only one is held at a time, and
     * setGlobalEvent replaces it.
     */
    public interface UnifyGlobalEvent {
        public void notifyNetStateChanged(int state, boolean isLowFlow);
    }

    /**
     * Volatile so that callback threads see the latest value set by setGlobalEvent, or cleared by
     * uninitInterface, without locking.
     */
    private static volatile UnifyGlobalEvent sGlobalEvent = null;

    /**
     * Maps task id to listener; beginDownload fills it and the remove methods empty it. The values
     * are weak, so if the caller keeps no strong reference to its IDownloadEvent, callbacks for
     * that task are dropped without a log line.
     */
    private static ConcurrentHashMap<Long, WeakReference<IDownloadEvent>> mTaskDownloadEventMap = new ConcurrentHashMap<Long, WeakReference<IDownloadEvent>>();

    /**
     * Per-task read caches used by readData. A cache is created on the first header or start
     * callback for a task, and an entry is removed only through the remove methods.
     */
    private static ConcurrentHashMap<Long, TaskReadCache> mTaskReadCacheMap = new ConcurrentHashMap<Long, TaskReadCache>();

    private static NetworkStateListener mNetworkListener = null;

    /**
     * Set only by initInterface, and only while unset. The first log event and runner therefore
     * stay until uninitInterface runs, or until a failed init passes the same object.
     */
    private static IDownloadLogEvent mLogEvent = null;
    private static IDownloadCallbackRunner mCallbackRunner = null;

    /**
     * Threads above the single core thread exit after 10 idle seconds. CallerRunsPolicy means an
     * overloaded pool never drops a callback.
     */
    private static ThreadPoolExecutor callbackThreadPool = new ThreadPoolExecutor(1,3,10,TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(3),
            new UnifyDownloadCacheThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * Checked by beginDownload, initInterface, uninitInterface and the remove methods. The bare
     * native methods are not guarded by it.
     */
    private static boolean mISLibraryLoaded = false;

    static {
        // Loads the three libraries in order. The first failure skips the rest, leaves the flag
        // false and is only logged, so loading this class still succeeds.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("netbase");
            System.loadLibrary("unifydownload");
            mISLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            mISLibraryLoaded = false;
            Log.e(TAG, "UnsatisfiedLinkError error : " + e.getMessage());
        } catch (Exception e) {
            mISLibraryLoaded = false;
            Log.e(TAG, "Exception error : " + e.getMessage());
        }

    }

    /**
     * Reached only through initInterface, which fills documentPath and installs the hooks first.
     */
    private static native int init(InitParam initParam);

    private static native int uninit();

    /**
     * The flag is passed straight through. removeDownload passes true and removeDownloadWithCache
     * passes false, and both also drop the Java-side listener and cache, which a direct call
     * skips.
     */
    @Deprecated
    public static native int deleteTask(long uDownloadId, boolean need_clear_cache);

    public static native int getTaskInfo(long uDownloadId, TaskInfo taskInfo);

    public static native int getDownloadInfo(DownloadInfo downloadInfo);

    public static native int getTaskIDFromURL(String urlPath, TaskIdObj idObj);

    public static native int getTaskIDFromFullPath(String fullPath, TaskIdObj idObj);

    public static native int getLocalPlayUrl(String playUrl, LocalUrlObj localUrlObj);

    public static native int getLocalLiveUrl(String liveUrl, LocalUrlObj localUrlObj);

    public static native int preloadPlay(String liveUrl);

    public static native int startTask(long uDownloadId);

    public static native int stopTask(long uDownloadId);

    @Deprecated
    public static native int deleteAllTask();

    public static native int stopAllTask();

    public static native int startTaskByTag(String tags);

    public static native int stopTaskByTag(String tags);

    public static native int setTaskPriority(long uDownloadId, TaskParam.TaskPriority priority);

    public static native int setMaxDownloadingTasks(int n);

    public static native int setMaxEmerDownloadingTasks(int n);

    public static native int setTaskMaxDownloadSpeed(long uDownloadId, long limit);

    public static native int setGlobalMaxDownloadSpeed(long limit);

    /**
     * On NO_ERRNO the new id is read back from idObj. beginDownload wraps this call with listener
     * registration and start.
     */
    @Deprecated
    public static native int newTask(TaskParam params, TaskIdObj idObj);

    public static native int updateDeviceInfo(int deviceType, String os, String deviceBrand, String deviceModel);

    public static native int setNXLibPath(String nxstring);

    public static native int setTegPcdnLibPath(String pcdnString);

    public static native int setXP2PLibPath(String xp2pString);

    public static native int initTP2P();

    public static native int setTquicLibPath(String tquicString);

    public static native void setFetchXcdnTimeOut(int tries);

    public static native int updatePlayerInfo(PlayerInfo playerInfo);

    public static native int updateUseInfo(String biz, long videoPlay, long videoDuration, long playSelect);

    public static native int setTaskTag(long uDownloadId, String tag);

    public static native int setTaskWaitingOrder(long uDownloadId, int n);

    public static native int updateLiveState(boolean isLive);

    public static native int clearDownloadCaches(String cacheDir);

    public static native int updateRunMode(InitParam.RunMode runMode);

    /**
     * Called from the private no-argument overload, which turns NetworkDash enums into the ints
     * passed here.
     */
    private static native int updateNetworkInfo(int type, int provider, String deviceId, String peerId);

    /**
     * Native read into a ByteBuffer. The public readData overload routes through here with either
     * the task's cache buffer or a fresh direct buffer.
     */
    private static native int readData(long taskID, ByteBuffer buf, long offset, long size, long timeoutUs);


    /**
     * Creates a task, registers its listener and starts it, returning the first code that is not
     * NO_ERRNO. The listener goes into the map before startTask so that callbacks from the started
     * task can find it. It is removed again if the start fails.
     */
    public static int beginDownload(TaskParam task, IDownloadEvent downloadEvent, TaskIdObj taskIdObj) {
        if (!mISLibraryLoaded) {
            return DLErrorCode.LIBRARY_NOT_LOADED;
        }

        int ret = DLErrorCode.NO_ERRNO;
        ret = newTask(task, taskIdObj);

        if (ret != DLErrorCode.NO_ERRNO) {
            return ret;
        }

        mTaskDownloadEventMap.put(taskIdObj.getTaskId(), new WeakReference<IDownloadEvent>(downloadEvent));
        ret = startTask(taskIdObj.getTaskId());

        if (ret != DLErrorCode.NO_ERRNO) {
            mTaskDownloadEventMap.remove(taskIdObj.getTaskId());
        }

        return ret;
    }

    /**
     * Resolves domain with the platform resolver. With isLocalDNSHijack true, it returns the first
     * IPv4 address among all results. Otherwise it returns the single address chosen by getByName,
     * which may be IPv6. Any resolution error, e.g. an unknown host, yields null in both modes.
     */
    public static String getDomainIp(String domain, boolean isLocalDNSHijack) {
        String addr = null;
        try {
            if (isLocalDNSHijack) {
                InetAddress[] result = InetAddress.getAllByName(domain);
                List<InetAddress> addressList = Arrays.asList(result);
                if (addressList != null && addressList.size() > 0) {
                    for (InetAddress a : addressList) {
                        if (a instanceof Inet4Address) {
                            return a.getHostAddress();
                        }
                    }
                }
                // Reached when no result was IPv4; this result differs from the null returned on
                // failure.
                return "";
            } else {
                InetAddress inetAddress = InetAddress.getByName(domain);
                addr = inetAddress.getHostAddress();
            }
        } catch (Exception e) {
            addr = null;
        }
        return addr;
    }

    /**
     * Synchronized with uninitInterface, so hooks are never set and cleared at the same time. It
     * binds Global to the application context. It then always overwrites initParam.documentPath
     * with the cache directory, so any value the caller set is ignored.
     */
    public static synchronized int initInterface(Context context, InitParam initParam) {

        Log.d(TAG, "version : 0.24.3.833-release, build-type : release");

        if (!mISLibraryLoaded) {
            return DLErrorCode.LIBRARY_NOT_LOADED;
        }

        Global.init(context.getApplicationContext());
        initParam.documentPath = Global.getCacheDir().getAbsolutePath();
        // Hooks are installed before the native init call, so they are in place for anything init
        // reports. An existing hook is never replaced here.
        if (initParam.logEvent != null && mLogEvent == null) {
            mLogEvent = initParam.logEvent;
        }
        if (initParam.callbackRunner != null && mCallbackRunner == null) {
            mCallbackRunner = initParam.callbackRunner;
        }

        int nInitRet = init(initParam);

        // SDK_ALREADY_INIT is treated like success, so a repeated call still refreshes network
        // info and adds the listener again.
        if (nInitRet == DLErrorCode.NO_ERRNO || nInitRet == DLErrorCode.SDK_ALREADY_INIT) {
            updateNetworkInfo();
            // The listener object is created once and reused across init calls. On each change it
            // re-reads the current network through updateNetworkInfo rather than using oldState or
            // newState.
            if (mNetworkListener == null) {
                mNetworkListener = new NetworkStateListener() {
                    @Override
                    public void onNetworkStateChanged(NetworkState oldState, NetworkState newState) {
                        updateNetworkInfo();
                    }
                };
            }

            NetworkDash.addListener(mNetworkListener);
        } else {
            // On failure, only hooks identical to this call's objects are dropped. A different
            // hook installed by an earlier successful call is kept.
            if (initParam.logEvent == mLogEvent) {
                mLogEvent = null;
            }
            if (initParam.callbackRunner == mCallbackRunner) {
                mCallbackRunner = null;
            }
        }

        return nInitRet;
    }

    public static void setGlobalEvent(UnifyGlobalEvent globalEvent) {
        sGlobalEvent = globalEvent;
    }

    /**
     * After native uninit, clears the log, runner and global-event hooks whatever uninit returned.
     * The network listener and the task maps are left as they are.
     */
    public static synchronized int uninitInterface() {
        if (!mISLibraryLoaded) {
            return DLErrorCode.LIBRARY_NOT_LOADED;
        }

        int ret = uninit();
        mLogEvent = null;
        mCallbackRunner = null;
        sGlobalEvent = null;

        return ret;
    }

    /**
     * Deletes with true, then drops the task's listener and read cache whether or not the native
     * delete succeeded.
     */
    public static int removeDownload(long uDownloadId) {
        if (!mISLibraryLoaded) {
            return DLErrorCode.LIBRARY_NOT_LOADED;
        }

        int ret = deleteTask(uDownloadId, true);
        mTaskDownloadEventMap.remove(uDownloadId);
        mTaskReadCacheMap.remove(uDownloadId);
        return ret;
    }

    /**
     * Same as removeDownload but passes false to deleteTask; the Java-side entries are dropped
     * either way.
     */
    public static int removeDownloadWithCache(long uDownloadId) {
        if (!mISLibraryLoaded) {
            return DLErrorCode.LIBRARY_NOT_LOADED;
        }

        int ret = deleteTask(uDownloadId, false);
        mTaskDownloadEventMap.remove(uDownloadId);
        mTaskReadCacheMap.remove(uDownloadId);
        return ret;
    }

    /**
     * Clears both maps completely after deleteAllTask, so listeners of every task stop receiving
     * callbacks even if the native call failed.
     */
    public static int removeAllDownload() {
        if (!mISLibraryLoaded) {
            return DLErrorCode.LIBRARY_NOT_LOADED;
        }

        int ret = deleteAllTask();
        mTaskDownloadEventMap.clear();
        mTaskReadCacheMap.clear();
        return ret;
    }
    /**
     * Posts a network change to the global event. The event is read when the task runs, not when
     * it is posted, so an event cleared by uninitInterface in between is skipped.
     */
    public static void notifyNetStateChanged(final int netType, final boolean isLowFlow) {

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                UnifyGlobalEvent globalEvent = sGlobalEvent;
                if (globalEvent == null) {
                    return;
                }
                globalEvent.notifyNetStateChanged(netType, isLowFlow);
            }
        };

        // Uses the installed runner if there is one, else the fallback pool. The pool has 1 core
        // thread, at most 3 threads and a queue of 3. With 3 running and 3 queued, a seventh
        // task runs on the calling thread.
        IDownloadCallbackRunner callbackRunner = mCallbackRunner;
        if(callbackRunner != null){
            callbackRunner.run(task);
        } else {
            callbackThreadPool.execute(task);
        }
    }

    /**
     * Called from native code and dispatched to the listener synchronously on that thread. If the
     * task has no read cache, one sized from taskInfo.fileSize is created here, even when no
     * listener is registered. A cache already made by onDownloadStart with size 0 is kept.
     */
    @SuppressWarnings("unused")
    public static void onHttpHeaderResp(final long taskID,
                                        final TaskInfo taskInfo,
                                        final int errorcode,
                                        final Map<String, String> headers) {

        WeakReference<IDownloadEvent> weakDownloadEvetn = null;
        // containsKey and get read the map separately. If a removal lands in between, get returns
        // null, and the null check below covers that too.
        if (mTaskDownloadEventMap.containsKey(taskID)) {
            weakDownloadEvetn = mTaskDownloadEventMap.get(taskID);
        }

        if (!mTaskReadCacheMap.containsKey(taskID)) {
            TaskReadCache taskCache = new TaskReadCache(taskInfo.fileSize);
            mTaskReadCacheMap.put(taskID, taskCache);
        }


        // A task with no map entry is logged at warn level (3); a cleared weak reference returns
        // silently.
        if (weakDownloadEvetn == null) {
            externLog(3, "DownloadInterface: onHttpHeaderResp callback null. taskID = " + taskID);
            return;
        }

        IDownloadEvent downloadEvent = weakDownloadEvetn.get();
        if (downloadEvent == null) {
            return;
        }

        downloadEvent.onHttpHeaderResp(taskID, taskInfo, errorcode, headers);
    }

    /**
     * Passes bf, nBufLen and pos through unchanged on the native caller's thread. Unlike the
     * header and start callbacks, it does not touch the read cache.
     */
    @SuppressWarnings("unused")
    public static void onStreamData(long taskID,
                                    final TaskInfo taskInfo,
                                    byte[] bf,
                                    long nBufLen,
                                    long pos) {

        WeakReference<IDownloadEvent> weakDownloadEvetn = null;
        if (mTaskDownloadEventMap.containsKey(taskID)) {
            weakDownloadEvetn = mTaskDownloadEventMap.get(taskID);
        }

        if (weakDownloadEvetn == null) {
            externLog(3, "DownloadInterface: onStreamData callback null. taskID = " + taskID);
            return;
        }

        IDownloadEvent downloadEvent = weakDownloadEvetn.get();
        if (downloadEvent == null) {
            return;
        }

        downloadEvent.onStreamData(taskID, taskInfo, bf, nBufLen, pos);
    }

    /**
     * Completion is posted to the runner or the pool instead of running inline, so the listener
     * runs off the native thread. The listener lookup happens inside the task, so a removeDownload
     * before the task runs suppresses the callback.
     */
    @SuppressWarnings("unused")
    public static void onDownloadSuccess(final long taskID,
                                         final  TaskInfo taskInfo) {
        final Runnable task = new Runnable() {

            @Override
            public void run() {
                // Logged at info level (2) before the lookup, so every dispatched success is
                // traced even when no listener is found.
                externLog(2, "DownloadInterface: runnable onDownloadSuccess taskID = " + taskID);
                WeakReference<IDownloadEvent> weakDownloadEvetn = null;
                if (mTaskDownloadEventMap.containsKey(taskID)) {
                    weakDownloadEvetn = mTaskDownloadEventMap.get(taskID);
                }


                if (weakDownloadEvetn == null) {
                    externLog(3, "DownloadInterface: onDownloadSuccess callback null. taskID = " + taskID);
                    return;
                }

                IDownloadEvent downloadEvent = weakDownloadEvetn.get();
                if (downloadEvent == null) {
                    return;
                }

                downloadEvent.onDownloadSuccess(taskID, taskInfo);
            }
        };

        IDownloadCallbackRunner callbackRunner = mCallbackRunner;
        if (callbackRunner != null){
            callbackRunner.run(task);
        } else {
            callbackThreadPool.execute(task);
        }
    }

    /**
     * Dispatched the same way as onDownloadSuccess; errorcode is captured as final and passed to
     * the listener unchanged.
     */
    @SuppressWarnings("unused")
    public static void onDownloadFail(final long taskID,
                                      final TaskInfo taskInfo,
                                      final int errorcode) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                WeakReference<IDownloadEvent> weakDownloadEvetn = null;
                if (mTaskDownloadEventMap.containsKey(taskID)) {
                    weakDownloadEvetn = mTaskDownloadEventMap.get(taskID);
                }

                if (weakDownloadEvetn == null) {
                    externLog(3, "DownloadInterface: onDownloadFail callback null. taskID = " + taskID);
                    return;
                }

                IDownloadEvent downloadEvent = weakDownloadEvetn.get();
                if (downloadEvent == null) {
                    return;
                }

                downloadEvent.onDownloadFail(taskID, taskInfo, errorcode);
            }
        };

        IDownloadCallbackRunner callbackRunner = mCallbackRunner;
        if(callbackRunner != null){
            callbackRunner.run(task);
        } else {
            callbackThreadPool.execute(task);
        }
    }

    /**
     * Runs inline and makes a zero-size read cache if the task has none. Because onHttpHeaderResp
     * checks for an existing cache first, a later header with the real fileSize keeps this
     * zero-size one.
     */
    @SuppressWarnings("unused")
    public static void onDownloadStart(final long taskID,
                                       final TaskInfo taskInfo) {

        WeakReference<IDownloadEvent> weakDownloadEvetn = null;
        if (mTaskDownloadEventMap.containsKey(taskID)) {
            weakDownloadEvetn = mTaskDownloadEventMap.get(taskID);
        }

        if (!mTaskReadCacheMap.containsKey(taskID)) {
            TaskReadCache taskCache = new TaskReadCache(0L);
            mTaskReadCacheMap.put(taskID, taskCache);
        }


        if (weakDownloadEvetn == null) {
            externLog(3, "DownloadInterface: onDownloadStart callback null. taskID = " + taskID);
            return;
        }

        IDownloadEvent downloadEvent = weakDownloadEvetn.get();
        if (downloadEvent == null) {
            return;
        }

        downloadEvent.onDownloadStart(taskID, taskInfo);
    }

    /**
     * Forwards percent unchanged and inline on the native thread, so a slow listener holds up the
     * caller.
     */
    @SuppressWarnings("unused")
    public static void onDownloadProgress(final long taskID,
                                          final TaskInfo taskInfo,
                                          final double percent) {

        WeakReference<IDownloadEvent> weakDownloadEvetn = null;
        if (mTaskDownloadEventMap.containsKey(taskID)) {
            weakDownloadEvetn = mTaskDownloadEventMap.get(taskID);
        }

        if (weakDownloadEvetn == null) {
            externLog(3, "DownloadInterface: onDownloadProgress callback null. taskID = " + taskID);
            return;
        }

        IDownloadEvent downloadEvent = weakDownloadEvetn.get();
        if (downloadEvent == null) {
            return;
        }

        downloadEvent.onDownloadProgress(taskID, taskInfo, percent);
    }

    /**
     * Routes log lines to the installed IDownloadLogEvent by level: 0 trace, 1 debug, 2 info, 3
     * warn and 4 error. With no log event or a null message, it writes to Logcat at warn level
     * with the level number, e.g. "level : 3, msg : ...".
     */
    public static void externLog(int level, String logStr) {
        IDownloadLogEvent logEvent = mLogEvent;
        if (logEvent == null || logStr == null) {
            Log.w(TAG, "level : " + level + ", msg : " + (logStr == null ? "" : logStr));
            return;
        }

        // Levels outside 0 to 4 match no case and are dropped when a log event is installed.
        switch (level) {
            case 0:
                logEvent.traceLog(logStr);
                break;

            case 1:
                logEvent.debugLog(logStr);
                break;

            case 2:
                logEvent.infoLog(logStr);
                break;

            case 3:
                logEvent.warnLog(logStr);
                break;

            case 4:
                logEvent.errorLog(logStr);
                break;
        }
    }

    /**
     * Reads up to size bytes at pos into buf, with timeoutUs passed to the native read. When the
     * task has a cache, its reads are serialised on the cache object. An ended position returns
     * the sentinel below, and a cache hit returns at once. A miss refills the whole cache buffer
     * starting at pos, then copies from it. Without a cache, the read goes to native through a
     * temporary direct buffer.
     */
    public static int readData(long taskID, byte[] buf, long pos, long size, long timeoutUs) {
        if (mTaskReadCacheMap.containsKey(taskID)) {
            TaskReadCache taskReadCache = mTaskReadCacheMap.get(taskID);
            synchronized (taskReadCache) {
                if (taskReadCache.IsEnded(pos)) {
                    return -201091;//EOF
                } else {
                    int readRet = taskReadCache.GetCacheData(buf, pos, size);
                    // A result of zero or less means the cache could not serve pos. The buffer is
                    // cleared so the native read fills it from its start up to full capacity.
                    if (readRet <= 0) {
                        ByteBuffer taskBuffer = taskReadCache.GetBuffer();
                        ((Buffer) taskBuffer).clear();
                        readRet = readData(taskID, taskReadCache.GetBuffer(), pos,
                                taskReadCache.GetBufferCapacity(), timeoutUs);
                        // Only a positive native count is recorded in the cache; zero or a
                        // negative code is returned to the caller as it is.
                        if (readRet > 0) {
                            Log.d(TAG, "readData taskReadCache readRet : " + readRet);
                            taskReadCache.UpdateBuffer(pos, readRet);
                            readRet = taskReadCache.GetCacheData(buf, pos, size);
                        }
                        return readRet;
                    } else {
                        return readRet;
                    }
                }
            }
        } else {
            // A direct buffer of buf.length is allocated on each call, since the native read takes
            // a ByteBuffer. On a positive count the bytes are copied back into buf.
            ByteBuffer buffer = ByteBuffer.allocateDirect(buf.length);
            buffer.put(buf);
            int readRet = readData(taskID, buffer, pos, buf.length, timeoutUs);
            if (readRet > 0) {
                ((Buffer) buffer).flip();
                buffer.get(buf);
            }
            Log.d(TAG, "readData not cache readRet : " + readRet);
            return readRet;
        }
    }

    /**
     * Maps NetworkDash's type and provider to ints and pushes them to native code together with a
     * local IPv6 address.
     */
    private static void updateNetworkInfo() {
        int iNetworkType = 0;
        NetworkType type = NetworkDash.getType();
        // NONE becomes 6 and WIFI 1. 2G to 4G take their generation number, e.g. MOBILE_3G is 3,
        // and any other type becomes 5.
        switch (type) {
            case NONE:
                iNetworkType = 6;
                break;
            case MOBILE_2G:
                iNetworkType = 2;
                break;
            case MOBILE_3G:
                iNetworkType = 3;
                break;
            case MOBILE_4G:
                iNetworkType = 4;
                break;
            case WIFI:
                iNetworkType = 1;
                break;
            default:
                iNetworkType = 5;
        }

        int iNetworkProvider = 0;
        ServiceProvider provider = NetworkDash.getProvider();
        // NEVER_HEARD becomes 4, the three named providers 1 to 3 in case order, and any other
        // value 5.
        switch (provider) {
            case NEVER_HEARD:
                iNetworkProvider = 4;
                break;
            case CHINA_MOBILE:
                iNetworkProvider = 1;
                break;
            case CHINA_UNICOM:
                iNetworkProvider = 2;
                break;
            case CHINA_TELECOM:
                iNetworkProvider = 3;
                break;
            default:
                iNetworkProvider = 5;

        }

        String deviceId = "";
        // the last non-loopback, non-link-local IPv6 address is reported
        String peerId = "";
        // Scans every interface. A Throwable, e.g. from a null enumeration, is printed and leaves
        // peerId with whatever was found before it.
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface ni = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress() != null && !inetAddress.isLinkLocalAddress()) {
                        if (inetAddress instanceof Inet6Address) {
                            peerId = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        updateNetworkInfo(iNetworkType, iNetworkProvider, deviceId, peerId);
    }
    /**
     * Gives every pool thread the same name and normal priority. The constructor is private, but
     * the outer class can still create the factory for the pool.
     */
    public static final class UnifyDownloadCacheThreadFactory implements ThreadFactory {

        private UnifyDownloadCacheThreadFactory() {}

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r,"unify-callback-thread");
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }

}
