/*
 * Holds two eight-character strings for small regular text, primary and secondary; both are
 * compile-time constants inlined into callers, and the annotation stays in source only.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface TextTheme {
    @NotNull String THEME_SMALL_REGULAR_PRIMARY = "FF111111";
    @NotNull String THEME_SMALL_REGULAR_SECONDARY = "FF888888";
    @NotNull TextThemeCompanion Companion = TextThemeCompanion.instance;

    /**
     * Companion refers to the one instance made in the static initializer.
     */
    final class TextThemeCompanion {
        public static final TextThemeCompanion instance;
        static {
            TextThemeCompanion companion = new TextThemeCompanion();
            instance = companion;
        }
    }
}
