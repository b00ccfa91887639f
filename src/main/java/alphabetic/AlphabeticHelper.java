package alphabetic;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.resources2.DimenRes;
import app.resources2.DrawableIds;
import kk.design.KKIconView;
import kk.design.KKTextView;

/**
 * The marker that the alphabetic index shows beside the finger while it drags over the index: a
 * popup with the selected index's letter, or its icon for an icon item (type is then the icon's
 * drawable id).
 */
public class AlphabeticHelper {
    private final PopupWindow popup;
    private final KKTextView textView;
    private final KKIconView iconView;
    private final int size;
    private View anchor;
    private Point offset = new Point();

    public AlphabeticHelper(Context context) {
        size = context.getResources().getDimensionPixelSize(DimenRes.kk_dimen_alphabetic_marker_size);
        FrameLayout content = new FrameLayout(context);
        content.setBackgroundResource(DrawableIds.kk_alphabetic_marker_background);
        textView = new KKTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(24);
        content.addView(textView, new FrameLayout.LayoutParams(size, size));
        iconView = new KKIconView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        content.addView(iconView, new FrameLayout.LayoutParams(size, size));
        popup = new PopupWindow(content, size, size, false);
        popup.setTouchable(false);
    }

    public void setIndex(String text, int type) {
        if (type == 0) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(type);
            iconView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
    }

    /** Shows the marker to the left of the anchor, shifted by offset. */
    public void show(View anchor, Point offset) {
        this.anchor = anchor;
        this.offset = offset;
        if (!popup.isShowing()) {
            popup.showAsDropDown(anchor, offset.x - size, offset.y - anchor.getHeight(), Gravity.START);
        }
    }

    /** Centres the marker on y, in the anchor's coordinates. */
    public void updatePosition(int y) {
        if (anchor == null || !popup.isShowing()) return;
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        popup.update(location[0] + offset.x - size, location[1] + offset.y + y - size / 2, size, size);
    }

    public void dismiss() {
        popup.dismiss();
        anchor = null;
    }
}
