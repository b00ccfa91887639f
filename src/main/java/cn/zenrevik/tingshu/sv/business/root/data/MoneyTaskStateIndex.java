/*
 * Source-retained int annotation whose constants name money task states: INVALID is -1, DEFAULT is
 * 0, and the task states run from 1 to 6. Because retention is SOURCE, it is not kept in class
 * files.
 */
package cn.zenrevik.tingshu.sv.business.root.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface MoneyTaskStateIndex {
    @NotNull
    IndexCompanion Companion = IndexCompanion.INSTANCE;

    int DEFAULT = 0;
    int INVALID = -1;
    int TASK_COMPLETE = 3;
    int TASK_DOING = 2;
    int TASK_GUIDE = 1;
    int TASK_PAUSE = 5;
    int TASK_RESUME = 6;
    int TASK_TOAST = 4;

    final class IndexCompanion {
        public static final IndexCompanion INSTANCE = new IndexCompanion();
    }
}
