/*
 * Holds a single int constant, DEFAULT_TEXT_SIZE of 12, a compile-time value copied into callers,
 * so changing it needs those callers recompiled.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface TextSize {
    int DEFAULT_TEXT_SIZE = 12;
    @NotNull TextSizeCompanion Companion = TextSizeCompanion.instance;

    /**
     * Static block creates the sole instance exposed as Companion.
     */
    final class TextSizeCompanion {
        public static final TextSizeCompanion instance;
        static {
            TextSizeCompanion companion = new TextSizeCompanion();
            instance = companion;
        }
    }
}
