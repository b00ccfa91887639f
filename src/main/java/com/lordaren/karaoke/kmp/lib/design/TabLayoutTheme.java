/*
 * Defines three string layout modes for tabs, fixed, scrollable and center; only the compiler sees
 * the annotation since retention is SOURCE.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface TabLayoutTheme {
    @NotNull String TAB_LAYOUT_THEME_FIXED = "fixed";
    @NotNull String TAB_LAYOUT_THEME_SCROLLABLE = "scrollable";
    /**
     * The string center also appears as TITLE_TEXT_ALIGN_CENTER, so the two constants are equal by
     * value.
     */
    @NotNull String TAB_LAYOUT_THEME_CENTER = "center";
    @NotNull TabLayoutThemeCompanion Companion = TabLayoutThemeCompanion.instance;

    final class TabLayoutThemeCompanion {
        public static final TabLayoutThemeCompanion instance;
        static {
            TabLayoutThemeCompanion companion = new TabLayoutThemeCompanion();
            instance = companion;
        }
    }
}
