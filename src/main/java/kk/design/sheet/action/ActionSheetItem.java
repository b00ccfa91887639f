package kk.design.sheet.action;

/**
 * One row of a kk.design.compose.KKActionSheet: its title, an optional second line, whether it is
 * checked (radio and switch sheets) and the number on its badge (0 for none).
 */
public class ActionSheetItem {
    private final CharSequence title;
    private final CharSequence description;
    private final boolean checked;
    private int badgeNumber;

    public ActionSheetItem(CharSequence title, CharSequence description, boolean checked) {
        this.title = title;
        this.description = description;
        this.checked = checked;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }
}
