package cn.zenrevik.tingshuweb.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the page's url outside the app, from the web window's activity (as the Kw side's
 * control_outapp_url does).
 */
class EnableFlagAction implements Runnable {
    final JsActionTask task;
    final String url;

    EnableFlagAction(final JsActionTask task, final String url) {
        this.task = task;
        this.url = url;
    }

    public void run() {
        WebWindow window = task.jsInterface.getWebWindow();
        Activity activity = window == null ? null : window.getActivity_WebWindow();
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
