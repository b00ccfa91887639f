/*
 * Holds seven int codes, 0 to 6, for button themes; source retention drops the annotation after
 * compiling, while the constants stay usable as compile-time values.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ButtonTheme {
    int THEME_WEAK = 0;

    int THEME_WEAK_OUTLINE = 1;

    int THEME_BASIC = 2;

    int THEME_BASIC_OUTLINE = 3;

    int THEME_EMPHASIZE = 4;

    int THEME_ALPHAWEAK = 5;

    int THEME_ALPHABASIC = 6;
    @NotNull
    ButtonThemeCompanion Companion = ButtonThemeCompanion.instance;

    /**
     * Singleton holder built once in the static block when the class first initializes; it
     * declares no other members.
     */
    final class ButtonThemeCompanion {
        public static final ButtonThemeCompanion instance;
        static {
            ButtonThemeCompanion companion = new ButtonThemeCompanion();
            instance = companion;
        }
    }
}
