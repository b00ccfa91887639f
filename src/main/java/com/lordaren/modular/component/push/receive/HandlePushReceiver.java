/*
 * Receives push messages and push tokens from several push channels, which arrive tagged with a
 * fromType of 1, 2, 4 or 8. A message is mapped to a unified source code, its payload is decoded
 * by decodeContent, and the result goes to CacheStatsTracker.handlePush with the current time. A
 * token is passed to the WNS client under the current uin, through the setter that matches its
 * fromType. Unknown types and empty content are logged and dropped.
 */
package com.lordaren.modular.component.push.receive;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.tencent.component.utils.LogUtil;

import stats.CacheStatsTracker;

import lanleTec.WnsPayload;

import device.WupTool;

import app.login2.LoginServiceProvider;

import wns.client.WnsNetwork;

public class HandlePushReceiver extends AbstractPushReceiver {

    @Override
    public void onPushReceived(String content, int fromType, boolean isDisplayed) {
        LogUtil.i("HandlePushReceiver", "onPushReceived >>> type: " + fromType + ", hasDisplay: " + isDisplayed);

        // Maps the channel flag to the code that handlePush expects: 1→2, 2→3, 4→4 and 8→5. Any
        // other value, such as 3, returns here before the content is checked.
        int uniFromType;
        switch (fromType) {
            case 1:
                uniFromType = 2;
                break;
            case 2:
                uniFromType = 3;
                break;
            case 4:
                uniFromType = 4;
                break;
            case 8:
                uniFromType = 5;
                break;
            default:
                LogUtil.w("HandlePushReceiver", "not recognize from type");
                return;
        }

        if (TextUtils.isEmpty(content)) {
            LogUtil.w("HandlePushReceiver", "onPushReceived >>> but content is empty");
            return;
        }

        // Base64.decode throws IllegalArgumentException on malformed input. Catching it here logs
        // the raw content instead of letting a bad payload escape onPushReceived.
        try {
            CacheStatsTracker
                    .getInstance()
                    .handlePush(System.currentTimeMillis(), decodeContent(content.getBytes(), fromType),
                            uniFromType, isDisplayed, null, false);
        } catch (IllegalArgumentException e) {
            LogUtil.e("HandlePushReceiver", "Error when decode payload: " + content, e);
        }
    }

    // 类型 1 的内容直接是 Base64，类型 2、4、8 的内容是 Base64 编码的 WnsPayload
    public static byte[] decodeContent(byte[] content, int fromType) {
        byte[] payload = content;
        switch (fromType) {
            case 1:
                payload = Base64.decode(URLUtil.decode(payload), Base64.DEFAULT);
                break;
            case 2:
            case 4:
            case 8:
                // The input is URL-decoded, then Base64-decoded, then WUP-decoded into a
                // WnsPayload, and its data field becomes the result.
                WnsPayload wnsPayload = WupTool.decode(WnsPayload.class, Base64.decode(URLUtil.decode(payload), Base64.DEFAULT));
                if (wnsPayload != null) {
                    return wnsPayload.data;
                }
            default:
        }
        // A fromType outside 1, 2, 4 and 8 returns its input bytes unchanged.
        return payload;
    }

    @Override
    public void onTokenReceived(String token, int fromType) {
        // The token is masked as "***", so only whether it is present reaches the log.
        LogUtil.i("HandlePushReceiver", "onTokenReceived >>> token: " + (TextUtils.isEmpty(token) ? "empty" : "***") + ", type: " + fromType);

        // The four channels use four different client setters, each keyed by the uin from the
        // login service. A NullPointerException raised anywhere in these call chains is only
        // logged at info level.
        try {
            switch (fromType) {
                case 1:
                    WnsNetwork.INSTANCE.getWnsClient().setXiaoMiId(
                            LoginServiceProvider.getLoginService().getUin(), token);
                    break;
                case 2:
                    WnsNetwork.INSTANCE.getWnsClient().setHuaweiId(LoginServiceProvider.getLoginService().getUin(), token);
                    break;
                case 4:
                    WnsNetwork.INSTANCE.getWnsClient().setOppoId(LoginServiceProvider.getLoginService().getUin(), token);
                    break;
                case 8:
                    WnsNetwork.INSTANCE.getWnsClient().setVivoId(LoginServiceProvider.getLoginService().getUin(), token);
                    break;
                default:
                    LogUtil.w("HandlePushReceiver", "cannot handle type: " + fromType);
                    break;
            }
        } catch (NullPointerException e) {
            LogUtil.i("HandlePushReceiver", "" + e.getMessage());
        }
    }
}
