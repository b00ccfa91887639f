/*
 * Receives results from the OPPO push SDK registration that OppoPushManager.init starts. Only
 * onRegister acts: it logs the response code and token, then forwards a non-empty register id to
 * PushNotify with code 4. Every other callback, for unregister, status queries, push time,
 * accounts, tags and aliases, is empty, so those results are dropped.
 */
package com.tencent.component.thirdpartypush.oppo;

import android.text.TextUtils;

import com.tencent.component.thirdpartypush.PushNotify;
import com.tencent.component.thirdpartypush.utils.LogUtils;

import java.util.List;

import yb.b_2;

import zb.f_2;

public class OppoPushCallback implements b_2 {
    private final String TAG = "OppoPushCallback";
    @Override
    public void onRegister(int responseCode, String registerId) {
        LogUtils.d(TAG, "onRegister >>> code=" + responseCode + ", token=" + registerId);
        // The response code is not checked. A null or empty id is the only condition that stops
        // the token from being sent.
        if (TextUtils.isEmpty(registerId)) {
            LogUtils.w(TAG, "token is empty");
            return;
        }
        PushNotify.sendRegisterToken(registerId, 4);
    }

    /**
     * This callback is empty, like all the callbacks below it, so their response codes are
     * discarded.
     */
    @Override
    public void onUnRegister(int responseCode) {

    }

    @Override
    public void onGetPushStatus(final int responseCode, int status) {

    }

    @Override
    public void onGetNotificationStatus(final int responseCode, int status) {

    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {

    }

    @Override
    public void onSetUserAccounts(final int responseCode, List<f_2> callbackList) {

    }

    @Override
    public void onGetUserAccounts(final int responseCode, List<f_2> callbackList) {

    }

    @Override
    public void onUnsetUserAccounts(final int responseCode, List<f_2> callbackList) {

    }

    @Override
    public void onSetTags(final int responseCode, List<f_2> callbackList) {

    }

    @Override
    public void onUnsetTags(final int responseCode, List<f_2> callbackList) {

    }

    @Override
    public void onGetTags(final int responseCode, List<f_2> callbackList) {

    }

    @Override
    public void onGetAliases(final int responseCode, List<f_2> callbackList) {

    }

    @Override
    public void onSetAliases(final int responseCode, List<f_2> callbackList) {

    }

    @Override
    public void onUnsetAliases(final int responseCode, List<f_2> callbackList) {

    }
}
