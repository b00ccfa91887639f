package cn.zenrevik.ui.utils;

/**
 * The other version's set-up of its pages on a tablet. They lay out at the screen's narrow side
 * ({@code DisplayUtils.WIDTH}), which {@code DisplayUtils.init} already gives in both orientations:
 * nothing else is set up for a tablet in this build.
 */
public final class UiUtils {
    private UiUtils() {
    }

    public static void init() {
    }
}
