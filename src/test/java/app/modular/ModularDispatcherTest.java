package app.modular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.lordaren.initializer.base.TaskMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppContextHolder2;
import app.dispatch.DependencyResolver;
import app.dispatch.Task2;
import app.startup2.AppConfig;
import app.upload.UploadEnvHolder;
import app.upload2.UploadComponentProvider;
import com.tencent.base.Global;

@RunWith(RobolectricTestRunner.class)
public class ModularDispatcherTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Global.q(app);
        AppContextHolder2.init(app);
        ModularDispatcher.finishedTaskIds.clear();
        ModularDispatcher.conditions.clear();
    }

    private static void waitFor(String id) throws InterruptedException {
        // plug-bee runs on a background thread that await() does not wait for
        for (int i = 0; i < 100 && !ModularDispatcher.isFinished(id); i++) {
            Thread.sleep(20);
        }
    }

    private void runEnvJobs(boolean acceptPrivacy) {
        // as MainApplication.initEnvJobs builds and runs it
        ModularDispatcher.createBuilder(app)
                .setDebug(false)
                .setUseThreadPool(false)
                .addCondition("accept_privacy", acceptPrivacy)
                .addCondition("in_mainprocess", true)
                .build()
                .start()
                .await();
    }

    @Test
    public void envJobsRunTheStartupTasksWithTheirMetadata() throws InterruptedException {
        runEnvJobs(true);
        waitFor("plug-bee");
        for (String id : Arrays.asList("common-threadpool", "plug-bee", "component-upload", "common-permission")) {
            assertTrue(id, ModularDispatcher.isFinished(id));
        }
        assertTrue(UploadEnvHolder.INSTANCE.getEnv() instanceof UploadComponentProvider);
    }

    @Test
    public void tasksWhoseConditionFailsAreSkipped() throws InterruptedException {
        runEnvJobs(false);
        waitFor("plug-bee");
        assertFalse(ModularDispatcher.isFinished("plug-bee"));
        assertTrue(ModularDispatcher.isFinished("common-threadpool"));
    }

    static class Named extends Task2<Object> {
        final List<String> declaredParents;

        Named(String name, String... parents) {
            declaredParents = Arrays.asList(parents);
            this.parents.addAll(declaredParents);
            setName(name);
        }

        @Override
        public TaskMode getTaskMode() {
            return TaskMode.RunOnMainThread;
        }

        @Override
        public void execute(AppConfig context, Object o) {
        }
    }

    @Test
    public void dependencyOrderDropsOrphansAndRejectsCycles() {
        ModularDispatcher dispatcher = ModularDispatcher.createBuilder(app).build();
        Map<String, Task2> tasks = new HashMap<>();
        tasks.put("c", new Named("c", "b"));
        tasks.put("b", new Named("b", "a"));
        tasks.put("a", new Named("a"));
        tasks.put("orphan", new Named("orphan", "missing"));
        List<Task2> order = DependencyResolver.sortTasks(tasks, dispatcher);
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(order.get(0).getName(), order.get(1).getName(), order.get(2).getName()));
        assertEquals(3, order.size());

        Map<String, Task2> cyclic = new HashMap<>();
        cyclic.put("x", new Named("x", "y"));
        cyclic.put("y", new Named("y", "x"));
        try {
            DependencyResolver.sortTasks(cyclic, dispatcher);
            fail("cycle accepted");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("x"));
        }
    }
}
