/*
 * Integer codes for portrait sizes, checked only at compile time since both retentions are SOURCE;
 * the nested companion is a stateless singleton like a Kotlin companion.
 */
package com.lordaren.karaoke.kmp.lib.design.portrait;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ThemePortraitSize {
    int THEME_PORTRAIT_MINI = 1;
    int THEME_PORTRAIT_SMALL = 2;
    int THEME_PORTRAIT_PETITE = 3;
    int THEME_PORTRAIT_MIDDLE = 4;
    int THEME_PORTRAIT_BIG = 5;
    int THEME_PORTRAIT_LARGE = 6;
    /**
     * Declared last yet holds code 0, so the codes span 0 to 6.
     */
    int THEME_PORTRAIT_TINY = 0;
    @NotNull
    CompanionObject Companion = CompanionObject.INSTANCE;

    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }
}
