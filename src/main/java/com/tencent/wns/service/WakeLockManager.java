/*
 * Process-wide singleton that hands out numbered, time-limited holds on one shared partial wake
 * lock. Each acquire takes the lock, records a new sequence number in pending and posts a delayed
 * message with that number to a worker thread. Whichever comes first, the timer in handleMessage
 * or an explicit release(seq), removes the entry and releases the lock once. A second attempt
 * finds nothing to remove and does nothing. Android wake locks count references by default, so one
 * release per acquire keeps the device awake until the last hold ends.
 */
package com.tencent.wns.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import app.logging.WnsLogger;
import thread.WorkerThread2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WakeLockManager implements Handler.Callback {
    /**
     * Returned by acquire when no lock could be obtained; release and handleMessage ignore it.
     */
    public static final int NOT_A_MSG;
    public static final String TAG = "WakeLockManager";
    public static final long WAKE_LOCK_LIFE_ONE_SEC = 1000;
    private static WakeLockManager instance;
    /**
     * Sequence source; incrementAndGet makes the first number 1.
     */
    private AtomicInteger what;
    private WorkerThread2 thread;
    private volatile PowerManager.WakeLock mWakeLock;
    /**
     * Sequence numbers still waiting to be released; the value is only a marker.
     */
    private final ConcurrentHashMap<Integer, Boolean> pending = new ConcurrentHashMap<Integer, Boolean>();

    static {
        instance = new WakeLockManager();
        NOT_A_MSG = -1;
    }

    private WakeLockManager() {
        this.what = new AtomicInteger(0);
        this.mWakeLock = null;
        if (this.thread == null) {
            this.thread = new WorkerThread2("WakeLockManager", false, this);
        }
    }

    /**
     * Synchronized so that concurrent callers create at most one WakeLock. A failure to create it
     * leaves the field null.
     */
    private synchronized void aquireRealLock(Context ctx) {
        try {
            if (ctx == null) {
                return;
            }
            if (this.mWakeLock == null) {
                PowerManager powerManager = (PowerManager) ctx.getApplicationContext().getSystemService("power");
                // Flag 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while the
                // screen may turn off.
                this.mWakeLock = powerManager.newWakeLock(1, TAG);
            }
        } catch (Exception e) {
            WnsLogger.errorWithException(TAG, "instance exception", e);
            this.mWakeLock = null;
        }
    }

    private void realRelease() {
        if (this.mWakeLock != null && this.mWakeLock.isHeld()) {
            try {
                this.mWakeLock.release();
            } catch (Exception e) {
                WnsLogger.errorWithException(TAG, "wakeLock realRelease failed", e);
                // The lock is dropped after a failed release, and the next acquire creates a new
                // one.
                this.mWakeLock = null;
            }
        }
    }

    /**
     * time is the delay in milliseconds before the timer releases this hold. The returned sequence
     * must be passed to release.
     */
    public int acquire(Context ctx, long time) {
        aquireRealLock(ctx);
        if (this.mWakeLock == null) {
            return NOT_A_MSG;
        }
        this.mWakeLock.acquire();
        int tmpWhat = this.what.incrementAndGet();
        this.pending.put(tmpWhat, Boolean.TRUE);
        // the delayed message releases the lock once its lifetime has passed
        this.thread.getHandler().sendEmptyMessageDelayed(tmpWhat, time);
        WnsLogger.info(TAG, "wakeLock seq=" + tmpWhat + " acquired");
        return tmpWhat;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message unhandled.
        if (msg.what == NOT_A_MSG) {
            return false;
        }
        // Already released through release(seq), so the timer does nothing.
        if (this.pending.remove(msg.what) == null) {
            return true;
        }
        realRelease();
        WnsLogger.info(TAG, "wakeLock seq=" + msg.what + " released");
        return true;
    }

    public void release(int seq) {
        // Acts only while the sequence is still pending. Taking it out of pending keeps the same
        // acquire from being released twice; its timer message is removed as well. Expired or
        // unknown sequences are ignored.
        if (seq != NOT_A_MSG && this.pending.remove(seq) != null) {
            this.thread.getHandler().removeMessages(seq);
            realRelease();
            WnsLogger.info(TAG, "wakeLock seq=" + seq + " released");
        }
    }

    public static WakeLockManager getInstance() {
        return instance;
    }
}
