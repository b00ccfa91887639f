/*
 * Codes choosing what a rich-text parser handles, kept only in source; the companion singleton
 * holds no state.
 */
package com.lordaren.karaoke.kmp.lib.design.rich;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ThemeParseTag {
    int PARSER_IMG = 1;
    int PARSER_EMOJI = 2;
    /**
     * Value 3 equals PARSER_IMG | PARSER_EMOJI, since 1 | 2 is 3.
     */
    int PARSER_IMG_AND_EMOJI = 3;
    @NotNull
    CompanionObject Companion = CompanionObject.INSTANCE;

    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }
}
