/*
 * Defines two string alignments for titles, center and start; source retention leaves the
 * annotation out of compiled output.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface TitleTextAlign {
    /**
     * The value center equals TAB_LAYOUT_THEME_CENTER in TabLayoutTheme.
     */
    @NotNull String TITLE_TEXT_ALIGN_CENTER = "center";
    @NotNull String TITLE_TEXT_ALIGN_START = "start";

    @NotNull TitleTextAlignCompanion Companion = TitleTextAlignCompanion.instance;

    /**
     * Holds the one instance Companion refers to.
     */
    final class TitleTextAlignCompanion {
        public static final TitleTextAlignCompanion instance;
        static {
            TitleTextAlignCompanion companion = new TitleTextAlignCompanion();
            instance = companion;
        }
    }
}
