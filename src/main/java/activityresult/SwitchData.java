/*
 * Plain data holder describing how a switch is drawn in its on and off states: hint text, icons
 * and background colours as strings, plus a numeric default status. Fields are public, and each
 * getter returns its field unchanged. The tips accessor always yields null, toString reports tips
 * the same way, and onKeyboardShown only logs that string.
 */
package activityresult;

import com.tencent.component.utils.LogUtil;

/**
 * 打开Switch的数据类
 */
public class SwitchData {
    /**
     * 打开开关时显示的提示文字
     */
    public String selectedHint;
    /**
     * 打开开关后显示的图标
     */
    public String selectedIcon;
    /**
     * 打开开关后显示的背景色
     */
    public String selectedBgColor;
    /**
     * 关闭开关时显示的图标
     */
    public String defaultIcon;
    /**
     * 关闭开关时显示的背景色
     */
    public String defaultBgColor;
    /**
     * 默认开关状态
     */
    public long defaultStatus;

    public String getSelectedHint() {
        return selectedHint;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getSelectedBgColor() {
        return selectedBgColor;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getDefaultBgColor() {
        return defaultBgColor;
    }

    public long getDefaultStatus() {
        return defaultStatus;
    }

    /**
     * Always returns null, and the nested Tips class has no members, so callers must handle a null
     * result.
     */
    public Tips getTips() {
        return null;
    }

    /**
     * Told once the keyboard carrying this switch is on screen (its tips are null, see getTips):
     * the shown switch is logged.
     */
    public void onKeyboardShown() {
        LogUtil.i("SwitchData", "switch shown: " + this);
    }

    @Override
    public String toString() {
        // Builds the one-line description logged by onKeyboardShown; a null string field prints as
        // 'null' inside the quotes.
        return "SwitchData{" +
                "defaultStatus=" + defaultStatus +
                ", selectedHint='" + selectedHint + '\'' +
                ", selectedBgColor='" + selectedBgColor + '\'' +
                ", selectedIcon='" + selectedIcon + '\'' +
                ", defaultBgColor='" + defaultBgColor + '\'' +
                ", defaultIcon='" + defaultIcon + '\'' +
                ", tips=null" +
                '}';
    }

    public static class Tips {
    }

}
