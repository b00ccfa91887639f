package cn.zenrevik.ui.fragment.menu;

/**
 * One row of the side menu. type says which entry it is (and so which row layout it gets);
 * the rest is what the row shows: title, description text, icon (an address, else a drawable),
 * the "new" badge and, for switch rows, the switch state.
 */
public class MenuItem {
    public int type;
    public String title;
    /** The description shown on the right of text rows. */
    public String text;
    public String desc;
    public String imageUrl;
    /** -1: no drawable. */
    public int imageResId = -1;
    public int iconRes;
    public boolean isNew;
    public boolean checked;

    public MenuItem(int type, String title) {
        this.type = type;
        this.title = title;
    }
}
