/*
 * Defines three string mask types, none, bottom and whole, for images; source retention keeps the
 * annotation out of class files.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ImageMaskType {

    @NotNull String MASK_NONE = "maskNone";

    @NotNull String MASK_BOTTOM = "maskBottom";

    @NotNull String MASK_WHOLE = "maskWhole";

    @NotNull ImageMaskTypeCompanion Companion = ImageMaskTypeCompanion.instance;

    /**
     * Static block creates the one instance behind Companion when this class is first initialized.
     */
    final class ImageMaskTypeCompanion {
        public static final ImageMaskTypeCompanion instance;
        static {
            ImageMaskTypeCompanion companion = new ImageMaskTypeCompanion();
            instance = companion;
        }
    }
}
