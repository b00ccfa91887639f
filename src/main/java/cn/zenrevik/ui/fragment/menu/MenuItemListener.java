package cn.zenrevik.ui.fragment.menu;

import android.widget.TextView;

/** What the menu's host answers for its rows: the switch row's changes and the description row's text. */
public interface MenuItemListener {
    void onSwitchChanged(boolean isChecked);

    /** The description view of the row whose text the host keeps up to date. */
    void bindDescription(TextView descriptionView);

    String getDescriptionText();
}
