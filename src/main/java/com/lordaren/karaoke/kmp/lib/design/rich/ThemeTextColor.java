/*
 * Named text colors stored as eight-character hexadecimal strings, not ints; the annotation is
 * kept only in source, and the companion singleton holds no state.
 */
package com.lordaren.karaoke.kmp.lib.design.rich;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ThemeTextColor {
    /**
     * Each value uses the same eight-digit hexadecimal form.
     */
    String TEXT_COLOR_LINK = "FF59A8FF";
    String TEXT_COLOR_PRIMARY = "FF111111";
    String TEXT_COLOR_SECONDARY = "FF888888";
    String TEXT_COLOR_TERTIARY = "FFB8B8B8";
    String TEXT_COLOR_BRAND = "FFFE4F4F";
    @NotNull
    CompanionObject Companion = CompanionObject.INSTANCE;

    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }
}
