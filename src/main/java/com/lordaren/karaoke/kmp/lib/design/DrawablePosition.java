/*
 * Names the four sides, top, bottom, right and left, as string constants; SOURCE retention means
 * only the compiler sees the annotation.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface DrawablePosition {
    @NotNull String TOP = "top";
    @NotNull String BOTTOM = "bottom";
    @NotNull String RIGHT = "right";
    @NotNull String LEFT = "left";
    /**
     * Companion points at the one instance the nested class creates in its static block, so
     * callers can reach it as a field.
     */
    @NotNull DrawablePositionCompanion Companion = DrawablePositionCompanion.instance;

    final class DrawablePositionCompanion {
        public static final DrawablePositionCompanion instance;
        static {
            DrawablePositionCompanion companion = new DrawablePositionCompanion();
            instance = companion;
        }
    }
}
