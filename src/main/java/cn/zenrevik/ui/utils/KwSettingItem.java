package cn.zenrevik.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * One row of a settings page: its title (android:text in the layout), an on/off switch and a
 * split line under it. A click turns the switch and is handed to the switch listener, which may set
 * the state back with {@link #setChecked} (for example when the user cancels).
 */
public class KwSettingItem extends LinearLayout {
    private final TextView titleView;
    private final Switch switchView;
    private final View splitLine;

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
            titleView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        switchView = new Switch(context);
        row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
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

    public void setSwitchClickListener(final OnClickListener listener) {
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(KwSettingItem.this);
                }
            }
        });
    }
}
