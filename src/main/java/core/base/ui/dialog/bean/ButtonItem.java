package core.base.ui.dialog.bean;

import android.view.View;

/**
 * One button of a dialog's vertical button list: its text, what a click does, and the tag the
 * button view carries, by which a listener shared by several buttons tells them apart.
 */
public class ButtonItem {
    public String text;
    public View.OnClickListener listener;
    public Object tag;

    public ButtonItem() {
    }

    public ButtonItem(String text, View.OnClickListener listener, Object tag) {
        this.text = text;
        this.listener = listener;
        this.tag = tag;
    }
}
