/*
 * Snapshot of display values read from Resources. updateMetrics fills the fields in one pass,
 * taking pixel size, densities and font scale from DisplayMetrics and Configuration and deriving
 * dp size and aspect ratio from them. The system DPI comes from DENSITY_DEVICE_STABLE, or below
 * Android N by reflection on DENSITY_DEVICE. TextCountCalculator then computes text counts from
 * values already stored. Fields stay 0 until the first call, and toString prints them all.
 */
package screen.metrics;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import app.resources2.ParsedOperation;

import java.lang.reflect.Field;

public class ScreenMetrics {

    /**
     * Build.VERSION.SDK_INT
     */
    public final int sdkInt = Build.VERSION.SDK_INT;

    /**
     * DisplayMetrics.density
     */
    public float density = 0;

    /**
     * DisplayMetrics.scaledDensity
     *
     * 缩放密度，用来处理文本的显示，一般情况是跟density相等，也会随着用户设置字体的大小而变化。
     */
    public float scaledDensity = 0;

    /**
     * {@link Configuration#fontScale}
     */
    public float fontScale = 0;

    /**
     * DisplayMetrics.widthPixels
     */
    public int width = 0;

    /**
     * DisplayMetrics.heightPixels
     */
    public int height = 0;

    /**
     * 根据 密度 和 像素值 计算的dp宽
     */
    public float widthDp = 0;


    /**
     * 根据 密度 和 像素值 计算的dp高
     */
    public float heightDp = 0;

    /**
     * 宽高比
     */
    public float aspectRatio = 0f;

    /**
     * {@link DisplayMetrics#DENSITY_DEVICE_STABLE} and
     * {@link DisplayMetrics#DENSITY_DEVICE}
     */
    public int systemDpi = 0;

    /**
     * {@link DisplayMetrics#densityDpi}
     */
    public int screenDpi = 0;

    /**
     * screenDpi / systemDpi 的比值
     */
    public float screenDpiScale = 0;

    /**
     * resources.getInteger(resource_dpi)
     */
    public int resourceDpi = 0;

    /**
     * 当前屏幕宽度下，占位的文字数量
     */
    public float widthTextCount = 0;

    /**
     * 当前屏幕高度下，占位的文字数量
     */
    public float heightTextCount = 0;

    /**
     * 从 Resources 读取并计算屏幕参数
     * @param resources - 依赖各属性的对象
     */
    public void updateMetrics(Resources resources) {

        // 优先检测用户实际使用的DPI
        int cpi = 0;
        // When metrics is null, size and density fields keep their earlier values, which are 0 on
        // a first call, and cpi stays 0.
        DisplayMetrics metrics = resources.getDisplayMetrics();

        if (null != metrics) {
            cpi = metrics.densityDpi;
            density = metrics.density;

            scaledDensity = metrics.scaledDensity;

            Configuration config = resources.getConfiguration();
            if (config == null) {
                // Fallback: with scaledDensity 3.3 and density 3.0, fontScale becomes 1.1.
                fontScale = metrics.scaledDensity / metrics.density;
            } else {
                fontScale = config.fontScale;
            }

            width = metrics.widthPixels;
            height = metrics.heightPixels;
            // Pixels over density: 1080 px at density 3.0 gives 360 dp.
            widthDp = width / density;
            heightDp = height / density;

            // Float division, for example 2340 / 1080 ≈ 2.1667; a width of 0 gives Infinity or NaN
            // instead of throwing.
            aspectRatio = (float)height / width;
        }

        // dp 基数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // DENSITY_DEVICE_STABLE is a public constant only from API 24 (N) onward, hence the
            // split.
            systemDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        } else {
            systemDpi = getDeviceDensity();
        }

        // Without a densityDpi, the screen DPI falls back to the system DPI, making screenDpiScale
        // 1.
        if (cpi == 0) cpi = systemDpi;

        // 实际屏幕DPI
        screenDpi = cpi;
        // For example, a screen at 480 with system 420 gives about 1.1429; if both are 0 the
        // result is NaN.
        screenDpiScale = (float) cpi / systemDpi;

        resourceDpi = resources.getInteger(ParsedOperation.resource_dpi);

        // Must run after width, height and both densities are set, because the calculator reads
        // them through the getters.
        widthTextCount = TextCountCalculator.getWidthTextCount(this);
        heightTextCount = TextCountCalculator.getHeightTextCount(this);
    }

    /**
     * Reads the hidden static DENSITY_DEVICE by reflection and returns 0 on any failure, including
     * a missing field.
     */
    public static int getDeviceDensity() {
        try {
            Field densityField;

            densityField = DisplayMetrics.class.getDeclaredField("DENSITY_DEVICE");
            if (!densityField.isAccessible()) {
                densityField.setAccessible(true);
            }

            return (int) densityField.get(null);

        } catch (Throwable t) {
        }
        return 0;
    }

    public static class TextCountCalculator {

        /**
         * 当前屏幕宽度下，占位的文字数量
         * @param screen - 当前屏幕参数对象
         * @return count
         */
        public static float getWidthTextCount(ScreenMetrics screen) {
            // Width over a density-weighted divisor: width 1080 with density and scaledDensity 3.0
            // gives 18.541 + 11.459 = 30, so 36.
            return screen.getWidth() / (screen.getScaledDensity() * 6.1803403F + screen.getDensity() * 3.81966F);
        }

        /**
         * 当前屏幕高度下，占位的文字数量
         * @param screen - 当前屏幕参数对象
         * @return count
         */
        public static float getHeightTextCount(ScreenMetrics screen) {
            return screen.getHeight() / (screen.getScaledDensity() * 6.1803403F + screen.getDensity() * 3.81966F);
        }
    }

    public float getDensity() {
        return density;
    }

    public float getScaledDensity() {
        return scaledDensity;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    @NonNull
    public String toString() {
        return "Sdk=" + sdkInt
                + ", Density=" + density
                + ", ScaledDensity=" + scaledDensity
                + ", FontScale=" + fontScale
                + ", Width=" + width
                + ", Height=" + height
                + ", WidthDp=" + widthDp
                + ", HeightDp=" + heightDp
                + ", AspectRatio=" + aspectRatio
                + ", SystemDpi=" + systemDpi
                + ", ScreenDpi=" + screenDpi
                + ", ScreenDpiScale=" + screenDpiScale
                + ", ResourceDpi=" + resourceDpi
                + ", WidthTextCount=" + widthTextCount
                + ", HeightTextCount=" + heightTextCount;
    }
}
