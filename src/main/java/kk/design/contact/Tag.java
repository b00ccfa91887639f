/*
 * Groups the pieces of the tag contract in one interface: three member-less source-only
 * annotations, an immutable pair of tint and icon, a callback that receives the changed tag, and
 * an empty marker interface.
 */
package kk.design.contact;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标签规范。
 */
public interface Tag {

    @Retention(RetentionPolicy.SOURCE)
    @interface Theme {
    }

    /**
     * 标签大小
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Size {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Color {
    }

    /**
     * Both fields are final and set once in the constructor, so an appearance never changes after
     * it is built.
     */
    class TagAppearance {
        @NonNull
        public final ColorStateList tint;
        @NonNull
        public final Drawable icon;

        public TagAppearance(@NonNull ColorStateList tint, @NonNull Drawable icon) {
            this.tint = tint;
            this.icon = icon;
        }
    }

    interface TagListener {
        void onTagChanged(Tag tag);

    }

    interface TagMarker {

    }

}
