// Stand-in for the outside UI report SDK (com.tencent.qqlive.module.videoreport): written from
// this project's callers; not the vendor's code.
package com.tencent.qqlive.module.videoreport.collect;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Where UI code reports clicks, touches and list binds for exposure/click collection. This
 * stand-in collects nothing: every method does nothing.
 */
public final class EventCollector {

    private static final EventCollector INSTANCE = new EventCollector();

    private EventCollector() {
    }

    public static EventCollector getInstance() {
        return INSTANCE;
    }

    public void onViewClicked(View view) {
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onEditorAction(TextView view, int actionId, KeyEvent event) {
    }

    public void onListGetView(int position, View convertView, ViewGroup parent, long itemId) {
    }

    public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position, long itemId) {
    }

    public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position,
            List<Object> payloads, long itemId) {
    }

    /**
     * Called twice around an activity's dispatchTouchEvent: first with (false, true) before the
     * dispatch, then with the dispatch result and false after it.
     */
    public void onActivityDispatchTouchEvent(Activity activity, MotionEvent event, boolean result,
            boolean beforeDispatch) {
    }

    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
