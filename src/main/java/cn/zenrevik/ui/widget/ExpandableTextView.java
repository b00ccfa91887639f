/*
 * Folding is only a line cap: folded, the text is held to FOLDED_LINES lines with an ellipsis at
 * the end; unfolded, the cap is lifted. The view is its own click listener, so a click listener
 * set from outside replaces the toggling.
 */
package cn.zenrevik.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A text folded to its first lines; a click unfolds it whole, another folds it again. */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    public interface OnExpandChangedListener {
        void onExpandChanged(boolean expand);
    }

    private static final int FOLDED_LINES = 3;

    private boolean expanded;
    private OnExpandChangedListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    public void setOnExpandChangedListener(OnExpandChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state flips even for a text shorter than three lines, so the listener hears a change
        // there too though nothing moves.
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        if (listener != null) {
            listener.onExpandChanged(expanded);
        }
    }
}
