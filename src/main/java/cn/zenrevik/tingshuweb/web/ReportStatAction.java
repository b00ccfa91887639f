/*
 * ObserverManager task that sends one MobileAdStat log whose last field names the page's source,
 * built from jsInterface.sourceName.
 */
package cn.zenrevik.tingshuweb.web;

import android.text.TextUtils;

import cn.zenrevik.mod.mobilead.MobileAdStat;

import app.core.message.observer.ObserverManager;

class ReportStatAction extends ObserverManager.Task {
    final JsActionTask task;

    ReportStatAction(final JsActionTask task) {
        this.task = task;
    }

    public void call() {
        String str;
        // A null or empty name gives the bare label; a name such as "Home" gives "Home->早教".
        if (TextUtils.isEmpty(task.jsInterface.sourceName)) {
            str = "早教";
        } else {
            str = task.jsInterface.sourceName + "->早教";
        }
        MobileAdStat.sendLog("3", "儿歌", "43", str);
    }
}
