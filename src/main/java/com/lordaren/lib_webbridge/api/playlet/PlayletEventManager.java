/*
 * Lazily creates and caches one default event object for each of four event groups, and every one
 * of them is built around the EventSender given to the constructor. Each getter uses
 * double-checked locking: the unlocked read of a volatile field skips the lock once the object
 * exists, and the second null check inside the lock stops two racing threads from both creating
 * one. All getters lock on the class object, so first-time creation is serialized across every
 * PlayletEventManager instance, not only this one.
 */
package com.lordaren.lib_webbridge.api.playlet;

import com.lordaren.lib_webbridge.api.playlet.ad.PlayletAdEvent;
import com.lordaren.lib_webbridge.api.playlet.ad.PlayletAdEventDefault;
import com.lordaren.lib_webbridge.api.playlet.common.CommomEvent;
import com.lordaren.lib_webbridge.api.playlet.common.CommomEventDefault;
import com.lordaren.lib_webbridge.api.playlet.login.LoginEvent;
import com.lordaren.lib_webbridge.api.playlet.login.LoginEventDefault;
import com.lordaren.lib_webbridge.api.playlet.video.VideoRTCEvent;
import com.lordaren.lib_webbridge.api.playlet.video.VideoRTCEventDefault;

import app.webbridge2.EventSender;

/**
 * 统一管理事件回调的类。
 */
public class PlayletEventManager {
    /**
     * Handed unchanged to every default event object this manager creates.
     */
    private final EventSender mBridgeSendEvent;

    /**
     * volatile is what makes the double-checked locking below correct: a thread that sees a
     * non-null value also sees the fully constructed object.
     */
    private volatile CommomEvent mCommomEvent;

    private volatile LoginEvent mLoginEvent;

    private volatile PlayletAdEvent mPlayletAdEvent;

    private volatile VideoRTCEvent mVideoRTCEvent;

    public PlayletEventManager(EventSender bridgeSendEvent) {
        mBridgeSendEvent = bridgeSendEvent;
    }

    /**
     * After the first call, returns the same CommomEventDefault from this instance without taking
     * the lock.
     */
    public CommomEvent getCommomEvent() {
        if (mCommomEvent == null) {
            synchronized (PlayletEventManager.class) {
                if (mCommomEvent == null) {
                    mCommomEvent = new CommomEventDefault(mBridgeSendEvent);
                }
            }
        }
        return mCommomEvent;
    }

    /**
     * Same lazy, once-per-instance creation as getCommomEvent, for the login event group.
     */
    public LoginEvent getLoginEvent() {
        if (mLoginEvent == null) {
            synchronized (PlayletEventManager.class) {
                if (mLoginEvent == null) {
                    mLoginEvent = new LoginEventDefault(mBridgeSendEvent);
                }
            }
        }
        return mLoginEvent;
    }

    /**
     * Returns one PlayletAdEventDefault per manager; callers share it.
     */
    public PlayletAdEvent getPlayletAdEvent() {
        if (mPlayletAdEvent == null) {
            synchronized (PlayletEventManager.class) {
                if (mPlayletAdEvent == null) {
                    mPlayletAdEvent = new PlayletAdEventDefault(mBridgeSendEvent);
                }
            }
        }
        return mPlayletAdEvent;
    }

    /**
     * Same pattern again for the video RTC event group.
     */
    public VideoRTCEvent getVideoRTCEvent() {
        if (mVideoRTCEvent == null) {
            synchronized (PlayletEventManager.class) {
                if (mVideoRTCEvent == null) {
                    mVideoRTCEvent = new VideoRTCEventDefault(mBridgeSendEvent);
                }
            }
        }
        return mVideoRTCEvent;
    }
}
