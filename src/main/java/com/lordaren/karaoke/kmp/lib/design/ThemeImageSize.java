/*
 * Gives image size values that rise from 0 for none through 48, 64, 80 and 108 to 164 for large,
 * as compile-time int constants.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ThemeImageSize {
    /**
     * THEME_NONE is 0, smaller than every other value here.
     */
    int THEME_NONE = 0;
    int THEME_MINI = 48;
    int THEME_SMALL = 64;
    int THEME_MIDDLE = 80;
    int THEME_BIG = 108;
    int THEME_LARGE = 164;
    @NotNull ThemeImageSizeCompanion Companion = ThemeImageSizeCompanion.instance;

    /**
     * Single instance built once in the static block.
     */
    final class ThemeImageSizeCompanion {
        public static final ThemeImageSizeCompanion instance;
        static {
            ThemeImageSizeCompanion companion = new ThemeImageSizeCompanion();
            instance = companion;
        }
    }
}
