/*
 * Gives style ids fixed names, each copied from R.style when the class loads. No instances are
 * made.
 */
package resources;

import cn.zenrevik.tingshu.lite.R;

/**
 * Style ids of the KKImageView size themes, as the app's R holds them.
 */
public final class ProxyState {
    /**
     * StyleRes holds these two bottom sheet styles too, read from the same R entries, so the
     * values match.
     */
    public static final int KK_BottomSheet_Default = R.style.KK_BottomSheet_Default;
    public static final int KK_BottomSheet_Translucent = R.style.KK_BottomSheet_Translucent;
    public static final int KK_ImageView_Mini = R.style.KK_ImageView_Mini;
    public static final int KK_ImageView_Small = R.style.KK_ImageView_Small;
    public static final int KK_ImageView_Middle = R.style.KK_ImageView_Middle;
    public static final int KK_ImageView_Big = R.style.KK_ImageView_Big;
    public static final int KK_ImageView_Large = R.style.KK_ImageView_Large;

    private ProxyState() {
    }
}
