package cn.zenrevik.tingshu.utils;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.zenrevik.tingshu.lite.R;

/**
 * The agreement check of the login pages: one state for the process, so that agreeing on one
 * login page holds on the others.
 */
public final class CheckBoxHelper {

    private static boolean checked;

    /**
     * The channel's switches that the weex pages ask for (no new-user dialog, the information-flow
     * home, no interest page): no channel of this build turns one on.
     */
    public static final boolean NO_NEW_USER_DIALOG = false;
    public static final boolean INFO_FLOW = false;
    public static final boolean NO_INTEREST_PAGE = false;

    private CheckBoxHelper() {
    }

    /** Shows the agreement state on the page's check box (protocol_check) and keeps it with listener's calls. */
    public static void bind(View root, final CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = root.findViewById(R.id.protocol_check);
        if (box == null) {
            return;
        }
        box.setChecked(checked);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                checked = isChecked;
                if (listener != null) {
                    listener.onCheckedChanged(button, isChecked);
                }
            }
        });
    }

    /** Whether the user has agreed, on this page's box or another login page's. */
    public static boolean isChecked(CheckBox box) {
        return checked || (box != null && box.isChecked());
    }

    /** The seconds as minutes and seconds, "mm:ss". */
    public static String formatTime(int seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
