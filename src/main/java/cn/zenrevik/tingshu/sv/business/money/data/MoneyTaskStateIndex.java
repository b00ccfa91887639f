/*
 * Source-retention annotation whose int constants name money-task states from INVALID (-1) to
 * TASK_RESUME (5). The Java and Kotlin SOURCE retention keeps the annotation out of class files,
 * while its constants remain usable as compile-time ints.
 */
package cn.zenrevik.tingshu.sv.business.money.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface MoneyTaskStateIndex {

    /**
     * 无效状态
     */
    public static final int INVALID = -1;

    /**
     * 默认状态
     */
    public static final int DEFAULT = 0;

    /**
     * 任务引导
     */
    public static final int TASK_GUIDE = 1;

    /**
     * 任务进行中
     */
    public static final int TASK_DOING = 2;

    /**
     * 任务完成
     */
    public static final int TASK_COMPLETE = 3;

    /**
     * 任务暂停
     */
    public static final int TASK_PAUSE = 4;

    /**
     * 任务恢复
     */
    public static final int TASK_RESUME = 5;


    /**
     * Refers to the single StateCompanion instance, which declares no members beyond INSTANCE.
     */
    @NotNull
    public static final StateCompanion Companion = StateCompanion.INSTANCE;

    final class StateCompanion {

        public static final StateCompanion INSTANCE = new StateCompanion();
    }
}
