package cn.zenrevik.tingshuweb.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.zenrevik.core.observers.extra.EnableObserver;

import app.core.message.observer.ObserverManager;

/**
 * Sets the handed-in EnableObserver enabled, with no condition attached. Made for a page's url
 * (JsActionTask), its observer opens the url outside the app, from the web window's activity (as the
 * Kw side's control_outapp_url does).
 */
class EnableFlagAction extends ObserverManager.ObserverCallback<EnableObserver> {
    final JsActionTask task;

    EnableFlagAction(final JsActionTask task) {
        this.task = task;
    }

    EnableFlagAction(final JsActionTask task, final String url) {
        this(task);
        ob = enabled -> {
            WebWindow window = task.jsInterface.getWebWindow();
            Activity activity = window == null ? null : window.getActivity_WebWindow();
            if (enabled && activity != null) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public void call() {
        // ob is the observer handed in by ObserverCallback
        ob.setEnabled(true);
    }
}
