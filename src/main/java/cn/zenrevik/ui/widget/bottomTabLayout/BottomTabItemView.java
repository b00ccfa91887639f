/*
 * The constructor stacks three children in the frame: a vertical row of icon over label that fills
 * it, then the message bubble and the red dot, both at the top end and added later so they draw
 * over the icon. The two colour setters and setTabSelected all go through refreshStyle, which
 * picks one colour by the selected flag and tints icon and label with it. Both colours start at 0,
 * fully transparent, so once refreshStyle runs, a state whose colour was never set shows its icon
 * and label invisible.
 */
package cn.zenrevik.ui.widget.bottomTabLayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab of {@link BottomTabLayout}: an icon over a label, both in the normal or the selected
 * colour, with an unread-message bubble (a count or a text) and a red dot at the top right.
 * The layout sets its sizes and colours through the setters, which return the item.
 */
public class BottomTabItemView extends FrameLayout {
    private final ImageView mIcon;
    private final TextView mLabel;
    private final TextView mMessage;
    private final View mRedDot;

    private int mNormalColor;
    private int mSelectedColor;
    private boolean mSelected;
    private int mUnReadMessage;

    public BottomTabItemView(Context context, int iconRes, CharSequence label) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mIcon.setImageResource(iconRes);
        content.addView(mIcon);
        mLabel = new TextView(context);
        mLabel.setText(label);
        mLabel.setGravity(Gravity.CENTER);
        content.addView(mLabel);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setVisibility(GONE);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        mRedDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        mRedDot.setBackground(dot);
        mRedDot.setVisibility(GONE);
        // Six dp in whole pixels, truncated: at density 3 this is 18 px, at 1.5 it is 9.
        int dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        addView(mRedDot, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
    }

    public BottomTabItemView setIconSize(int px) {
        // Zero or a negative size is ignored, so the icon keeps its current layout params.
        if (px > 0) {
            mIcon.setLayoutParams(new LinearLayout.LayoutParams(px, px));
        }
        return this;
    }

    public BottomTabItemView setNormalColor(int color) {
        mNormalColor = color;
        refreshStyle();
        return this;
    }

    public BottomTabItemView setSelectedColor(int color) {
        mSelectedColor = color;
        refreshStyle();
        return this;
    }

    public BottomTabItemView setLabelPadding(int px) {
        // Only the top padding is set, which makes the gap between icon and label.
        mLabel.setPadding(0, px, 0, 0);
        return this;
    }

    public BottomTabItemView setLabelSize(int px) {
        if (px > 0) {
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
        return this;
    }

    public BottomTabItemView setMessageColor(int color) {
        GradientDrawable bubble = new GradientDrawable();
        // A radius far beyond the bubble's size gives it fully round ends; each call builds a new
        // drawable.
        bubble.setCornerRadius(1000);
        bubble.setColor(color);
        mMessage.setBackground(bubble);
        return this;
    }

    public BottomTabItemView setMessageSize(int px) {
        if (px > 0) {
            mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
        return this;
    }

    public BottomTabItemView setMessageTextColor(int color) {
        mMessage.setTextColor(color);
        return this;
    }

    /** Shows the count in the bubble; 0 or less hides it. */
    public void setMessageCount(int count) {
        // A negative count is stored as 0, so getUnReadMessage never returns less than 0.
        mUnReadMessage = Math.max(count, 0);
        if (mUnReadMessage > 0) {
            mMessage.setText(String.valueOf(mUnReadMessage));
            mMessage.setVisibility(VISIBLE);
        } else {
            mMessage.setVisibility(GONE);
        }
    }

    /** Shows the text in the bubble; empty text hides it. The unread count stays as it was. */
    public void setMessageText(String text) {
        mMessage.setText(text);
        // A null text hides the bubble as well.
        mMessage.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public int getUnReadMessage() {
        return mUnReadMessage;
    }

    public void setRedDotVisible(boolean visible) {
        mRedDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isRedDotVisible() {
        // Reads the dot's own visibility, so there is no separate flag to keep in step.
        return mRedDot.getVisibility() == VISIBLE;
    }

    public void setTabSelected(boolean selected) {
        mSelected = selected;
        refreshStyle();
    }

    /** Applies the normal or selected colour to the icon and label again. */
    public void refreshStyle() {
        int color = mSelected ? mSelectedColor : mNormalColor;
        mLabel.setTextColor(color);
        // SRC_IN keeps the icon's shape and alpha but replaces its colours with the chosen one.
        mIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
