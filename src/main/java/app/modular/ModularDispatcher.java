/*
 * Runs app startup tasks in dependency order, splitting them between the main thread and a
 * background executor. A Builder gathers the application, named boolean conditions and flags; the
 * constructor merges the conditions into a static map and registers the tasks from
 * StartupDispatcher, dropping any task whose listed names are not all true conditions. Calls must
 * come in order: build, then start() on the main thread, then await(). start() sorts the tasks,
 * sizes a latch by the number of RunOnAsyncBlockMainThread tasks, submits the async tasks and then
 * runs main-thread tasks inline. onTaskFinished counts that latch down, and the static finished-id
 * set lets any caller ask whether a task has completed.
 */
package app.modular;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.lordaren.initializer.base.TaskMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.dispatch.DependencyResolver;
import app.dispatch.Task2;
import app.dispatch.TaskRunner2;
import app.startup2.AppConfig;
import app.startup2.StartupDispatcher;
import executor.TaskExecutor;
import process.ProcessUtil;

public final class ModularDispatcher {

    /**
     * Registered tasks keyed by getName(); a name may appear once, and a second task with the same
     * name throws during registration.
     */
    public HashMap<String, Task2> initializers = new HashMap<>();
    /**
     * Number of registered RunOnAsyncBlockMainThread tasks still unfinished; start() reads it to
     * size initLatch, and onTaskFinished decrements it.
     */
    public AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Null until start() fills it from DependencyResolver.
     */
    public List<Task2> sortedTasks;

    public List<Task2> mainThreadTasks = new ArrayList<>();
    /**
     * Holds every task whose mode is not RunOnMainThread, including the blocking async mode.
     */
    public List<Task2> asyncTasks = new ArrayList<>();
    /**
     * Created in start(); await() throws while it is still null.
     */
    public CountDownLatch initLatch;
    public AppConfig scheduler;

    public static class Builder {

        public HashMap<String, Object> extras = new HashMap();
        public HashMap<String, Boolean> conditions = new HashMap();
        public Application application;
        public Executor executor;
        public boolean useThreadPool;
        public boolean debug;
        public long timeoutMillis;

        public Builder(Application app) {
            this.application = app;
        }

        /**
         * A later call with the same name overwrites the earlier value.
         */
        public Builder addCondition(String conditionName, boolean isMatch) {
            conditions.put(conditionName, isMatch);
            return this;
        }

        public Builder setUseThreadPool(boolean useThreadPool) {
            this.useThreadPool = useThreadPool;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Only the application is required; every other setting falls back to its Java default,
         * for example false flags and a zero timeout.
         */
        public ModularDispatcher build() {
            if (this.application == null) {
                throw new IllegalArgumentException("application不能为null");
            }
            return new ModularDispatcher(this);
        }

        public static long getTimeoutMillis(Builder builder) {
            return builder.timeoutMillis;
        }

        public static boolean isDebug(Builder builder) {
            return builder.debug;
        }

        public static Application getApplication(Builder builder) {
            return builder.application;
        }

        public static HashMap getExtras(Builder builder) {
            return builder.extras;
        }

        public static boolean isUseThreadPool(Builder builder) {
            return builder.useThreadPool;
        }

        public static Executor getExecutor(Builder builder) {
            return builder.executor;
        }

        public static HashMap getConditions(Builder builder) {
            return builder.conditions;
        }
    }


    public ModularDispatcher(Builder builder) {
        this.timeoutMillis = Builder.getTimeoutMillis(builder);
        this.debug = Builder.isDebug(builder);
        // The current process name is resolved from the application here and handed to AppConfig
        // together with the extras and the thread-pool flag.
        this.scheduler = new AppConfig(Builder.getApplication(builder), ProcessUtil.getProcessName(Builder.getApplication(builder)), Builder.getExtras(builder), Builder.isUseThreadPool(builder));
        this.asyncExecutor = new TaskExecutor(Builder.getExecutor(builder));
        // conditions is static, so this merges into a map shared by every dispatcher: names seen
        // before keep their values unless this builder sets them again.
        conditions.putAll(Builder.getConditions(builder));

        if (debug) {
            Log.i("ModularDispatcher", "当前条件集:" + conditions);
        }

        // Must follow the merge above, because registration filters tasks against conditions.
        registerInitializers();
    }

    public static Builder createBuilder(Application app) {
        return new Builder(app);
    }

    public final void registerInitializers() {
        // A null list throws; an empty list registers nothing, leaving pendingCount at 0.
        List<Task2> searchedInitializers = StartupDispatcher.createTasks();

        if (searchedInitializers == null) {
            throw new IllegalArgumentException("没有任何initializer注册");
        }

        //这里的任务和任务id是一一对应的
        for (Task2 task : searchedInitializers) {
            if (task == null) {
                throw new IllegalArgumentException("attach传入的moduleInitializer为null");
            }

            if (task.getName() == null) {
                throw new IllegalArgumentException("Initializer: " + task.getClass().getName() + " id()为null");
            }

            if (task.getTaskMode() == null) {
                throw new IllegalArgumentException("Initializer: " + task.getClass().getName() + " runOnMode()为null");
            }

            // Each name returned by getDependencies is checked as a condition here: the task is
            // skipped unless every name maps to true. For example, with ["a","b"] and conditions
            // {a=true, b=false}, the loop logs b and skips the task; a null list imposes no
            // requirement.
            List<String> matchCondition = task.getDependencies();
            if (matchCondition != null) {
                boolean match = true;
                for (String matchItem : matchCondition) {
                    if (!conditions.containsKey(matchItem) || !conditions.get(matchItem)) {
                        Log.i("ModularDispatcher", "initializer:" + task.getClass().getSimpleName()
                                + " not match condition:" + matchItem);
                        match = false;
                        break;
                    }
                }

                if (!match) {
                    continue;
                }
            }

            // The duplicate check runs after filtering, so two tasks with the same name clash only
            // if both pass their conditions.
            if (initializers.containsKey(task.getName())) {
                throw new IllegalArgumentException("Initializer: " + task.getClass().getName() + " 存在重复任务: " + initializers.get(task.getName()).getClass().getName());
            }

            initializers.put(task.getName(), task);

            // Only tasks that keep the main thread waiting add to the count that later sizes
            // initLatch.
            if (isAsyncBlockMainThread(task)) {
                Log.i("ModularDispatcher", "添加等待任务: id=" + task.getName() + ", class=" + task.getClass().getSimpleName());
                pendingCount.getAndIncrement();
            }
        }
    }

    public final boolean isAsyncBlockMainThread(Task2 task) {
        return task.getTaskMode() == TaskMode.RunOnAsyncBlockMainThread;
    }

    public void await() {
        try {
            if (initLatch == null) {
                throw new RuntimeException("在调用await()之前，必须先调用init()");
            }

            // A zero timeout is replaced by 10,000 ms and stored, so later calls also use 10
            // seconds.
            if (timeoutMillis == 0) {
                timeoutMillis = 10 * 1000;
            }

            // The boolean result is not checked, so await returns normally after the timeout even
            // if blocking tasks are still running; costTime then measures the wait, not
            // completion.
            initLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            costTime = System.currentTimeMillis() - startTime;

            if (debug) {
                Log.i("ModularDispatcher", "启动耗时：" + costTime);
            }
        } catch (InterruptedException e) {
            // On interrupt the stack trace is printed and costTime is left unchanged.
            e.printStackTrace();
        }
    }

    public ModularDispatcher start() {
        // Compares the main looper with the calling thread's looper; a thread without a looper
        // also fails this check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("init方法必须在主线程调用");
        }

        startTime = System.currentTimeMillis();

        //对任务排序
        sortedTasks = DependencyResolver.sortTasks(initializers, this);

        //区分主线程的初始化的任务
        splitTasks();
        //debug时打印任务的执行顺序
        logTaskOrder();

        // The latch is created before any task is dispatched, so a task that finishes early can
        // still count it down; a count of 0 makes await() return at once.
        initLatch = new CountDownLatch(pendingCount.get());
        dispatchInitTasks();

        return this;
    }

    public final void splitTasks() {
        // Both lists keep the sorted order; every mode other than RunOnMainThread is routed to the
        // executor.
        Iterator<Task2> iterator = sortedTasks.iterator();
        while (iterator.hasNext()) {
            Task2 task = iterator.next();
            if (task.getTaskMode() == TaskMode.RunOnMainThread) {
                mainThreadTasks.add(task);
            } else {
                asyncTasks.add(task);
            }
        }
    }

    public final void logTaskOrder() {
        if (!debug) {
            return;
        }

        // For tasks A then B the text reads "A\n---＞B\n", with each arrow placed before the next
        // name.
        StringBuilder sortedTaskTree = new StringBuilder();
        sortedTaskTree.append("当前所有任务排好的顺序为：");
        for (int i = 0; i < sortedTasks.size(); ++i) {
            Task2 task = sortedTasks.get(i);
            String taskName = task.getName();
            if (i != 0) {
                sortedTaskTree.append("---＞");
            }
            sortedTaskTree.append(taskName)
                    .append("\n");
        }
        Log.i("ModularDispatcher", sortedTaskTree.toString());
    }

    public final void dispatchInitTasks() {
        //异步任务交给executor，主线程任务在当前线程依次运行
        for (Task2 task : asyncTasks) {
            asyncExecutor.execute(new TaskRunner2(task, this));
        }

        long start = SystemClock.elapsedRealtime();
        // Main-thread tasks run synchronously in sorted order; the logged time covers only this
        // loop.
        for (Task2 task : mainThreadTasks) {
            new TaskRunner2(task, this).run();
        }
        long end = SystemClock.elapsedRealtime() - start;
        Log.i("ModularDispatcher", "dispatchInitTask：time=" + end + "ms");
    }

    public long startTime;
    public long costTime;
    public long timeoutMillis;
    public boolean debug;

    public TaskExecutor asyncExecutor;

    /**
     * 记录已完成的任务，阻塞主线程的任务完成时释放等待
     */
    public void onTaskFinished(Task2 task) {
        // Records the name in the static set read by isFinished. For a blocking task it also
        // counts down initLatch, so start() must have run before any such task finishes.
        finishedTaskIds.add(task.getName());

        if (isAsyncBlockMainThread(task)) {
            Log.i("ModularDispatcher", "完成等待任务: id=" + task.getName() + ", class=" + task.getClass().getSimpleName());
            initLatch.countDown();
            pendingCount.getAndDecrement();
        }
    }

    /**
     * Each child name must be registered in initializers, because the looked-up task is used
     * without a null check; the countDown it receives is that child's own counter.
     */
    public void triggerDependents(Task2 task) {
        List<String> dependents = task.getChildren();
        //任务依赖头，完成了，就触发所有依赖该任务的所有任务
        if (dependents != null && dependents.size() > 0) {
            for (String id : dependents) {
                Task2 childTask = initializers.get(id);
                childTask.countDown();
            }
        }
    }

    /**
     * Static, so finished ids and conditions are shared by every dispatcher in the process and are
     * never cleared here.
     */
    public static CopyOnWriteArraySet<String> finishedTaskIds = new CopyOnWriteArraySet<>();
    public static ConcurrentHashMap<String, Boolean> conditions = new ConcurrentHashMap<>();

    public static boolean isFinished(String id) {
        return finishedTaskIds.contains(id);
    }

    /**
     * Returns the live shared map, so changes a caller makes are visible to every dispatcher.
     */
    public ConcurrentHashMap<String, Boolean> getConditions() {
        return conditions;
    }

    public AppConfig getScheduler() {
        return scheduler;
    }

    public boolean isDebug() {
        return debug;
    }
}
