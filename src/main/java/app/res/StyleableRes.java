/*
 * Holds attribute identifier arrays for four custom views, plus index constants that give each
 * attribute's position within the array named by its prefix. Values read with one of these arrays
 * come back in the same order, so a view reads an attribute by using the matching index. For
 * example, SmoothTowerBackgroundView_stRadius (2) selects the third entry of
 * SmoothTowerBackgroundView.
 */
package app.res;

public final class StyleableRes
{
    public static final int CircleProgressBar_fill_color = 0x00000000;
    public static final int CircleProgressBar_progress = 0x00000001;
    public static final int CircleProgressBar_progress_alpha_start = 0x00000002;
    public static final int CircleProgressBar_progress_color = 0x00000003;
    public static final int CircleProgressBar_progress_max = 0x00000004;
    public static final int CircleProgressBar_progress_width = 0x00000005;
    /**
     * Here the color attribute takes index 0, which shifts the four st attributes to indices 1
     * through 4.
     */
    public static final int SmoothTowerBackgroundView_android_color = 0;
    public static final int SmoothTowerBackgroundView_stOverflowHeight = 1;
    public static final int SmoothTowerBackgroundView_stRadius = 2;
    public static final int SmoothTowerBackgroundView_stSmoothWidth = 3;
    public static final int SmoothTowerBackgroundView_stStrokeWidth = 4;
    /**
     * This view's array has no color entry, so the same four attribute IDs sit one position lower,
     * at 0 through 3.
     */
    public static final int SmoothTowerProgressBar_stOverflowHeight = 0;
    public static final int SmoothTowerProgressBar_stRadius = 1;
    public static final int SmoothTowerProgressBar_stSmoothWidth = 2;
    public static final int SmoothTowerProgressBar_stStrokeWidth = 3;
    public static final int WaveProgressView_bg_color = 0;
    public static final int WaveProgressView_border_color = 1;
    public static final int WaveProgressView_border_width = 2;
    public static final int WaveProgressView_second_wave_color = 3;
    public static final int WaveProgressView_wave_color = 4;
    public static final int WaveProgressView_wave_height = 5;
    public static final int WaveProgressView_wave_width = 6;
    public static final int[] CircleProgressBar = {
        0x7f0401d3, 0x7f040471, 0x7f040474, 0x7f040475,
        0x7f040476, 0x7f040477
    };
    public static final int[] SmoothTowerBackgroundView = {
        0x010101a5, 0x7f0404ff, 0x7f040500, 0x7f040501,
        0x7f040502
    };
    public static final int[] SmoothTowerProgressBar = {
        0x7f0404ff, 0x7f040500, 0x7f040501, 0x7f040502
    };
    /**
     * Seven entries, matching the WaveProgressView indices 0 through 6 above.
     */
    public static final int[] WaveProgressView = {
        0x7f040077, 0x7f04007d, 0x7f040080, 0x7f0404ca,
        0x7f04061d, 0x7f04061e, 0x7f04061f
    };
}
