package bee;

import cn.zenrevik.tingshu.lite.R;

/**
 * String ids of the design inspector (bee), as the app's R holds them.
 */
public final class StringIds {
    public static final int bee_function_sheet_designer = R.string.bee_function_sheet_designer;
    public static final int bee_function_sheet_developer = R.string.bee_function_sheet_developer;
    public static final int bee_function_sheet_tester = R.string.bee_function_sheet_tester;
    public static final int bee_function_sheet_shortcut = R.string.bee_function_sheet_shortcut;

    private StringIds() {
    }
}
