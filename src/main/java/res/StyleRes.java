package res;

import cn.zenrevik.tingshu.lite.R;

/**
 * Style ids of the design dialogs, as the app's R holds them.
 */
public final class StyleRes {
    public static final int KK_BottomSheet_Default = R.style.KK_BottomSheet_Default;
    public static final int KK_BottomSheet_Translucent = R.style.KK_BottomSheet_Translucent;
    public static final int KK_BottomSheet_Default_Transparent = R.style.KK_BottomSheet_Default_Transparent;
    public static final int KK_BottomSheet_Translucent_Transparent = R.style.KK_BottomSheet_Translucent_Transparent;

    // The Jalderel bottom sheet.
    public static final int JalderelFullscreenBottomSheetStyle = R.style.JalderelFullscreenBottomSheetStyle;

    private StyleRes() {
    }
}
