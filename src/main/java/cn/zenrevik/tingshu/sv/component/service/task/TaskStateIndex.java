/*
 * Defines task states 0 to 3 as a source-retention int annotation; its Companion lookup holds only
 * its singleton and offers no conversion method.
 */
package cn.zenrevik.tingshu.sv.component.service.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface TaskStateIndex {

    int DEFAULT = 0;
    int PAUSE = 1;
    int RESUME = 2;
    int COMPLETE = 3;

    @NotNull
    TaskStateLookup Companion = TaskStateLookup.INSTANCE;

    final class TaskStateLookup {
        public static final TaskStateLookup INSTANCE = new TaskStateLookup();
    }
}
