/*
 * Receives the message of a clicked push notification from its superclass and copies up to six
 * non-empty string fields from the body's "extra" JSON object into a Bundle. It then starts
 * EntryActivity with those extras plus a boolean marker, and finishes itself. onCreate only sets
 * the layout, and all routing happens in onMessage. Touch dispatch and configuration changes are
 * also reported to EventCollector around the normal handling.
 */
package cn.zenrevik.tingshuweb.pushservice;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.zenrevik.player.activities.EntryActivity;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.umeng.message.UmengNotifyClickActivity;

import app.core.base.log.Logger;

import org.json.JSONObject;

public class PushRouteActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set the content of the layout file in the NotificationClickActivity
        setContentView(R.layout.activity_push_route);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // A missing or malformed body makes the JSONObject constructor throw inside the try, so
        // EntryActivity is still started, but with no extras.
        final String msgBody = intent.getStringExtra("body");   //获取消息内容
        final Bundle extras = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(msgBody);
            JSONObject extJson = jsonObject.optJSONObject("extra");
            // optString returns "" for absent keys, so each isEmpty check keeps absent or empty
            // fields out of the bundle. For example, {"extra":{"type":"1","url":""}} yields a
            // bundle holding only type.
            if (extJson != null) {
                String type = extJson.optString("type");
                if (!TextUtils.isEmpty(type)) {
                    extras.putString("type", type);
                }
                String info = extJson.optString("info");
                if (!TextUtils.isEmpty(info)) {
                    extras.putString("info", info);
                }
                String psrc = extJson.optString("psrc");
                if (!TextUtils.isEmpty(psrc)) {
                    extras.putString("psrc", psrc);
                }
                String title = extJson.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    extras.putString("title", title);
                }
                String url = extJson.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    extras.putString("url", url);
                }
                String pushScheme = extJson.optString("push_scheme");
                if (!TextUtils.isEmpty(pushScheme)) {
                    extras.putString("push_scheme", pushScheme);
                }
            }
        } catch (Exception e) {
            // 无需处理
        }

        // Appends whether this runs on the main thread, e.g. "{...}true".
        Logger.debug("pushtest", msgBody + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        // runOnUiThread runs the task at once on the UI thread or posts it there otherwise, so
        // startActivity and finish always happen on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intentEntry = new Intent(PushRouteActivity.this, EntryActivity.class);
                intentEntry.putExtras(extras);
                // The marker is added after putExtras, so a copied field can never overwrite it.
                intentEntry.putExtra("cn.zenrevik.tingshu.lite.PushHandler", true);

                startActivity(intentEntry);
                // Finishing removes this routing screen so it does not stay behind EntryActivity.
                finish();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The collector is called twice: before dispatch with false and a true flag, then after
        // dispatch with the real result and a false flag. The value super returned is passed back
        // unchanged.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean dispatch = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, dispatch, false);
        return dispatch;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
