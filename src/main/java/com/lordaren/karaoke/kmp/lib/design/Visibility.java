/*
 * Names four string visibility modes, hide, text, icon and all, where all and hide are separate
 * values rather than combinations of text and icon; the annotation is source-only.
 */
package com.lordaren.karaoke.kmp.lib.design;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(value = RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface Visibility {

    @NotNull String VISIBLE_HIDE = "hide";

    @NotNull String VISIBLE_TEXT = "text";

    @NotNull String VISIBLE_ICON = "icon";

    @NotNull String VISIBLE_ALL = "all";

    @NotNull VisibilityCompanion Companion = VisibilityCompanion.instance;

    /**
     * Static initializer creates the single instance that the Companion field exposes.
     */
    final class VisibilityCompanion {
        public static final VisibilityCompanion instance;
        static {
            VisibilityCompanion companion = new VisibilityCompanion();
            instance = companion;
        }
    }
}
