package cn.zenrevik.tingshu.sv.business.wns.debug;

import android.content.Context;
import android.preference.CheckBoxPreference;

/**
 * A server setting row with a radio button (its widget layout is karaoke_setting_radiopreference).
 * A click does not flip it: the page's click listeners set which row of a group is checked.
 */
public class RadioPreference extends CheckBoxPreference {

    public RadioPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
    }
}
