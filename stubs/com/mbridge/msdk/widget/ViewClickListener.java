// Stand-in for Mintegral's click listener base (com.mbridge.msdk.widget.ViewClickListener):
// written from this project's callers; not the vendor's code.
package com.mbridge.msdk.widget;

import android.view.View;

/** A click listener whose clicks go to onViewClick. */
public abstract class ViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    protected abstract void onViewClick(View view);
}
