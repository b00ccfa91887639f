package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/** The spinning loading indicator: shown and turning while loading, hidden otherwise. */
public class LoadingView extends ProgressBar {
    private boolean loading;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        loading = true;
        setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        loading = false;
        setVisibility(View.GONE);
    }

    /** The colour the turning indicator is drawn in. */
    public void setLineColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
