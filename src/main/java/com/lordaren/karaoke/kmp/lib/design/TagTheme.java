/*
 * Numbers tag themes from 0 to 23 without gaps, covering score grades, rank places, colored V
 * marks, gender, and labels such as VIP, HQ, KTV, topic, pay, new, hot and score.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface TagTheme {
    int THEME_SCORE_SSS = 0;
    int THEME_SCORE_SS = 1;
    int THEME_SCORE_S = 2;
    int THEME_SCORE_A = 3;
    int THEME_SCORE_B = 4;
    int THEME_SCORE_C = 5;
    int THEME_NO1 = 6;
    int THEME_NO2 = 7;
    int THEME_NO3 = 8;
    int THEME_V_RED = 9;
    int THEME_V_YELLOW = 10;
    int THEME_V_BLUE = 11;
    int THEME_V_PURPLE = 12;
    int THEME_GENDER_MAN = 13;
    int THEME_GENDER_WOMAN = 14;
    int THEME_VIP = 15;
    int THEME_HQ = 16;
    int THEME_KTV = 17;
    int THEME_TOPIC = 18;
    int THEME_PAY = 19;
    int THEME_NEW = 20;
    int THEME_HOT = 21;
    int THEME_XY = 22;
    int THEME_SCORE = 23;
    /**
     * THEME_NONE is -1, outside the 0 to 23 range, so it never collides with a real theme.
     */
    int THEME_NONE = -1;

    @NotNull TagThemeCompanion Companion = TagThemeCompanion.instance;

    /**
     * Single companion instance made in the static block.
     */
    final class TagThemeCompanion {
        public static final TagThemeCompanion instance;
        static {
            TagThemeCompanion companion = new TagThemeCompanion();
            instance = companion;
        }
    }
}
