/*
 * Defines three int tag sizes, 0 to 2, in the order normal, big, large; the annotation is kept
 * only in source.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface TagThemeSize {
    int SIZE_NORMAL = 0;
    int SIZE_BIG = 1;
    int SIZE_LARGE = 2;
    @NotNull TagThemeSizeCompanion Companion = TagThemeSizeCompanion.instance;

    /**
     * Companion points at the one instance built when this class is initialized.
     */
    final class TagThemeSizeCompanion {
        public static final TagThemeSizeCompanion instance;
        static {
            TagThemeSizeCompanion companion = new TagThemeSizeCompanion();
            instance = companion;
        }
    }
}
