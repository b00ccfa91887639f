/*
 * Holds four int size codes, 0 to 3, for buttons; the annotation itself is dropped at compile time
 * but the constants are inlined where used.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ButtonThemeSize {
    int THEME_SIZE_MINI = 0;

    int THEME_SIZE_SMALL = 1;

    int THEME_SIZE_PETITE = 2;

    int THEME_SIZE_MIDDLE = 3;
    @NotNull
    ButtonThemeSizeCompanion Companion = ButtonThemeSizeCompanion.instance;

    /**
     * Single instance created in the static initializer and exposed through Companion.
     */
    final class ButtonThemeSizeCompanion {
        public static final ButtonThemeSizeCompanion instance;
        static {
            ButtonThemeSizeCompanion companion = new ButtonThemeSizeCompanion();
            instance = companion;
        }
    }
}
