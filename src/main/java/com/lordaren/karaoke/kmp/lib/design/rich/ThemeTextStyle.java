/*
 * Two text weight codes, regular as 0 and bold as 1, visible only in source; the companion
 * singleton carries no state.
 */
package com.lordaren.karaoke.kmp.lib.design.rich;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ThemeTextStyle {
    int TEXT_STYLE_REGULAR = 0;
    /**
     * Any other int has no named meaning here.
     */
    int TEXT_STYLE_BOLD = 1;
    @NotNull
    CompanionObject Companion = CompanionObject.INSTANCE;

    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }
}
