/*
 * Gives three string codes for tab text composition, each two size words joined by an underscore;
 * the annotation is source-only.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface TabLayoutTextCompose {
    /**
     * No code here pairs middle then small; only middle_middle, small_middle and small_small
     * exist.
     */
    @NotNull String TAB_LAYOUT_TEXT_COMPOSE_MIDDLE_MIDDLE = "middle_middle";
    @NotNull String TAB_LAYOUT_TEXT_COMPOSE_SMALL_MIDDLE = "small_middle";
    @NotNull String TAB_LAYOUT_TEXT_COMPOSE_SMALL_SMALL = "small_small";
    @NotNull TabLayoutTextComposeCompanion Companion = TabLayoutTextComposeCompanion.instance;

    /**
     * Companion refers to the single instance this class builds in its static initializer.
     */
    final class TabLayoutTextComposeCompanion {
        public static final TabLayoutTextComposeCompanion instance;
        static {
            TabLayoutTextComposeCompanion companion = new TabLayoutTextComposeCompanion();
            instance = companion;
        }
    }
}
