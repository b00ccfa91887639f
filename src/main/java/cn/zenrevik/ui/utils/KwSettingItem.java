package cn.zenrevik.ui.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * One row of a settings page: its title (android:text in the layout), an on/off switch and a
 * split line under it. A click turns the switch and is handed to the switch listener, which may set
 * the state back with {@link #setChecked} (for example when the user cancels). A row that only
 * opens something takes a click listener instead. Beside the switch: a text on the right and a
 * hint under the title (android:hint in the layout), hidden until shown.
 */
public class KwSettingItem extends LinearLayout {
    /** Told when the user turns the switch of the row with that id. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int id, boolean checked);
    }

    private final TextView titleView;
    private final TextView centerView;
    private final TextView rightView;
    private final Switch switchView;
    private final View splitLine;
    private OnClickListener switchClickListener;
    private OnCheckedChangeListener checkedListener;

    public KwSettingItem(Context context) {
        this(context, null);
    }

    public KwSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        if (attrs != null) {
            setAttrText(titleView, attrs, "text");
        }
        centerView = new TextView(context);
        centerView.setVisibility(GONE);
        if (attrs != null) {
            setAttrText(centerView, attrs, "hint");
        }
        rightView = new TextView(context);
        switchView = new Switch(context);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchClickListener != null) {
                    switchClickListener.onClick(KwSettingItem.this);
                } else if (checkedListener != null) {
                    checkedListener.onCheckedChanged(getId(), switchView.isChecked());
                }
            }
        });
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titles.addView(titleView);
        titles.addView(centerView);
        LinearLayout texts = new LinearLayout(context);
        texts.setGravity(Gravity.CENTER_VERTICAL);
        texts.addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        texts.addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        splitLine = new View(context);
        splitLine.setBackgroundColor(0x1F000000);
        addView(splitLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setSpliteShow(boolean show) {
        splitLine.setVisibility(show ? VISIBLE : GONE);
    }

    /** A listener that takes the switch's clicks before the switch listener (null gives them back). */
    public void setSwitchClickListener(final OnClickListener listener) {
        switchClickListener = listener;
    }

    public void setExternalClickListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    /** A row that opens something: no switch, the whole row is clicked. */
    public void setExternalClickListener(OnClickListener listener) {
        switchView.setVisibility(GONE);
        setOnClickListener(listener);
    }

    public boolean getCheckedStatus() {
        return switchView.isChecked();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** A picture after the title (0 none). */
    public void setTitleImage(int resId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setRightTitle(String text) {
        rightView.setText(text);
    }

    public void setVilsibleTitleCenter(int visibility) {
        centerView.setVisibility(visibility);
    }

    /** The switch's track: onRes when on, offRes when off. */
    public void setSwitchRes(int onRes, int offRes) {
        StateListDrawable track = new StateListDrawable();
        track.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(onRes));
        track.addState(new int[0], getResources().getDrawable(offRes));
        switchView.setTrackDrawable(track);
    }

    // A string resource in the android attribute is shown as its text, anything else as written.
    private static void setAttrText(TextView view, AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", name, 0);
        if (res != 0) {
            view.setText(res);
        } else {
            view.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", name));
        }
    }
}
