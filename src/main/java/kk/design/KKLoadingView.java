package kk.design;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * The design library's loading spinner: it spins between startLoading and stopLoading.
 */
public class KKLoadingView extends ProgressBar {

    public KKLoadingView(Context context) {
        this(context, null);
    }

    public KKLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(false);
    }

    public void startLoading() {
        setIndeterminate(true);
    }

    public void stopLoading() {
        setIndeterminate(false);
    }
}
