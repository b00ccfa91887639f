/*
 * Lists three distinct string fill modes for images; the annotation is source-only, so only its
 * constants reach compiled code.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ImageFillMode {

    @NotNull String FILL_MODE_SCALE_TYPE = "scaleType";

    @NotNull String FILL_MODE_BLUR = "blur";

    @NotNull String FILL_MODE_BLUR_ALL = "blurAll";

    @NotNull ImageFillModeCompanion Companion = ImageFillModeCompanion.instance;

    /**
     * Holds a single instance, created once when the class initializes, which Companion refers to.
     */
    final class ImageFillModeCompanion {
        public static final ImageFillModeCompanion instance;
        static {
            ImageFillModeCompanion companion = new ImageFillModeCompanion();
            instance = companion;
        }
    }
}
