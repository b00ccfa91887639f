/*
 * Text size steps as plain integers, from 10 for MINI up to 30 for HUGE; the annotation is dropped
 * after compiling and its companion singleton holds no state.
 */
package com.lordaren.karaoke.kmp.lib.design.rich;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ThemeTextSize {
    int TEXT_SIZE_MINI = 10;
    int TEXT_SIZE_SMALL = 12;
    int TEXT_SIZE_PETITE = 13;
    int TEXT_SIZE_MIDDLE = 14;
    int TEXT_SIZE_STRONG = 15;
    int TEXT_SIZE_BIG = 16;
    int TEXT_SIZE_LARGE = 17;
    /**
     * Values rise strictly in declaration order, with gaps after 17 and after 24.
     */
    int TEXT_SIZE_XL = 20;
    int TEXT_SIZE_X2L = 22;
    int TEXT_SIZE_X3L = 24;
    int TEXT_SIZE_HUGE = 30;
    @NotNull
    CompanionObject Companion = CompanionObject.INSTANCE;

    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }
}
