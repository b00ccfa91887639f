/*
 * Runs ThrowingRunnable tasks on an Executor and, when a task throws an Exception, wraps it in a
 * failure event and posts that on an EventBus instead of letting it escape the worker thread. The
 * constructor looks up the failure event class's Throwable constructor up front, so a class
 * without one is rejected when the runner is built rather than at the first failure.
 * SafeRunnerBuilder fills unset fields with EventBus.getDefault(), a cached thread pool and
 * ThrowableFailureEvent, and the optional object passed to build becomes the execution scope set
 * on failure events that implement HasExecutionScope.
 */
package com.lordaren.push.errors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.HasExecutionScope;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

import java.lang.reflect.Constructor;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.logging.Level;

/**
 * 安全执行运行器
 */
public class SafeRunner {
    /**
     * 当前执行的异步线程池
     */
    public final Executor executor;
    /**
     * 用于记录日志和分发失败事件的实例
     */
    public final EventBus config;
    /**
     * 失败事件的执行范围
     */
    public final Object event;
    /**
     * 失败事件构造函数
     */
    public final Constructor<?> failureEventConstructor;

    // 安全执行运行器的构造函数
    public SafeRunner(Executor executor, EventBus config, Class<?> failureEventClass, Object event) {
        // 优先赋值执行线程池和推送服务配置
        this.executor = executor;
        this.config = config;
        // 再赋值执行范围对象
        this.event = event;
        try {
            // 获取以Throwable为参数的构造函数
            failureEventConstructor = failureEventClass.getConstructor(new Class<?>[] {Throwable.class});
        } catch (NoSuchMethodException e) {
            // The lookup failure is rethrown unchecked, so build fails immediately for an
            // unsuitable event class.
            throw new RuntimeException("Failure event class must have a constructor with one parameter of type Throwable", e);
        }
    }

    /**
     * 安全执行具体任务
     * @param runnable 具体执行任务对象
     */
    public void safeRun(final ThrowingRunnable runnable) {
        // 在具体的线程池中执行任务
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only Exception subclasses are caught; an Error thrown by the task propagates on
                // the executor's thread.
                try {
                    // 真正的执行runnable
                    runnable.run();
                } catch (Exception e) {
                    // Starts as the exception itself and is replaced by the event built from it,
                    // with the exception as the single constructor argument.
                    Object failureEvent = e;    // 当前的异常对象
                    try {
                        // 通过异常对象和失败事件构造函数创建出失败事件
                        failureEvent = failureEventConstructor.newInstance(failureEvent);
                    } catch (Exception e2) {
                        // 输出原始异常
                        config.getLogger().log(Level.SEVERE, "Original exception:", e);
                        // When the event cannot be built, the original exception is logged through
                        // the bus's logger and a RuntimeException is thrown on the worker thread,
                        // so no event is posted.
                        throw new RuntimeException("Could not create failure event", e2);
                    }
                    // 为失败事件设置执行范围
                    if (failureEvent instanceof HasExecutionScope) {
                        ((HasExecutionScope) failureEvent).setExecutionScope(event);
                    }
                    // 分发失败事件
                    config.post(failureEvent);
                }
            }
        });
    }

    /**
     * 可抛出异常的执行任务
     */
    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    /**
     * 创建构造器
     * @return 新的构造器
     */
    public static SafeRunnerBuilder newBuilder() {
        return new SafeRunnerBuilder();
    }

    /**
     * 默认构造安全安全运行函数
     * @return 构造出新的安全运行对象
     */
    public static SafeRunner createDefault() {
        return new SafeRunnerBuilder().build();
    }

    /**
     * 建造者模式
     */
    public static class SafeRunnerBuilder {
        /**
         * Fields left null are filled with defaults by build, which writes them back here, so
         * later builds from the same builder reuse the same cached thread pool.
         */
        public Executor executor;
        public Class<?> failureEventClass;
        public EventBus config;

        public SafeRunnerBuilder() {

        }

        public SafeRunnerBuilder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public SafeRunnerBuilder setFailureEventClass(Class<?> failureEventClass) {
            this.failureEventClass = failureEventClass;
            return this;
        }

        public SafeRunnerBuilder setConfig(EventBus config) {
            this.config = config;
            return this;
        }

        public SafeRunner build() {
            // Builds with a null execution scope.
            return build(null);
        }

        public SafeRunner build(Object event) {
            if (config == null) {
                config = EventBus.getDefault();
            }
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            if (failureEventClass == null) {
                failureEventClass = ThrowableFailureEvent.class;
            }
            return new SafeRunner(executor, config, failureEventClass, event);
        }
    }
}
