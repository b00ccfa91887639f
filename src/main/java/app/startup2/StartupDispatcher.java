/*
 * Builds the app's startup task list. createTasks makes one instance of each initializer, gives
 * each a fixed string name through addTask, and collects the ones addTask accepts into a new list
 * that it returns. addTask sets the name first and then checks isNameEmpty(). Only a task that
 * reports a non-empty name gets its optional config metadata and joins the list; any other task is
 * logged and left out. The list order follows the sequence of addTask calls.
 */
package app.startup2;

import android.util.Log;

import cn.zenrevik.tingshu.lite.initializer.ABUITestInitializer;
import cn.zenrevik.tingshu.lite.initializer.DauInitializer;
import cn.zenrevik.tingshu.lite.initializer.DownloaderInitializer;
import cn.zenrevik.tingshu.lite.initializer.HoldUserInitializer;
import cn.zenrevik.tingshu.lite.initializer.ReportBeforeInitializer;
import cn.zenrevik.tingshu.lite.initializer.metadata.push.PushConfigHelper;
import cn.zenrevik.tingshu.sv.business.report.initializer.ReportInitializer;

import com.lordaren.modular.common.wns.network.proxy.CommonWnsInitializer;
import com.lordaren.modular.component.login.proxy.LoginInitializer;
import com.lordaren.modular.component.push.PushInitializer;
import com.lordaren.modular.component.socialsdkcore.init.SocialCoreInitializer;

import app.init.AdInitTask;
import app.init.BeeInitTask;
import app.init.GenericInitTask;
import app.init.GlideInitTask;
import app.init.LogProxyInitializer;
import app.init.SecurityInitializer;
import app.init.WebViewInitializer;
import app.init.WnsAfterInitTask;

import app.init2.CommonBaseInitTask;

import app.upload.UploadInitTask;

import app.permission.CommonPermissionChecker;
import app.permission2.PermissionInitializer;

import app.storage2.StorageInitTask;
import storage.CommonStorageInitializer;

import app.threadpool.init.ThreadPoolInitTask;

import app.upload2.UploadComponentProvider;

import login.init.ComponentLoginInitializer;

import wns.CommonWnsInitializer2;

import social2.SocialConfigProvider;

import zenrodor.ZenroDorInit;

import app.dispatch.Task2;

import provider.ConfigProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Task派发类
 * 组装各个需要初始化模块相应的In it Task
 *
 */
public final class StartupDispatcher {

    /**
     * Returns a fresh ArrayList on each call. Entries appear in exactly the order written below,
     * and a task gets metadata only where a non-null ConfigProvider is passed with it.
     */
    public static List<Task2> createTasks() {
        List<Task2> tasks = new ArrayList<>();

        // Seven of the twenty-four calls here supply a ConfigProvider. The rest pass null, so
        // addTask never calls setMetaData for those tasks.
        addTask(tasks, new PushInitializer(), "component-push", new PushConfigHelper());

        addTask(tasks, new StorageInitTask(), "common-storage", new CommonStorageInitializer());

        addTask(tasks, new LogProxyInitializer(), "common-log-proxy", null);

        addTask(tasks, new ThreadPoolInitTask(), "common-threadpool", null);

        addTask(tasks, new CommonBaseInitTask(), "common-base", null);

        addTask(tasks, new BeeInitTask(), "plug-bee", null);

        addTask(tasks, new CommonWnsInitializer(), "common-wns", new CommonWnsInitializer2());

        addTask(tasks, new LoginInitializer(), "component-login", new ComponentLoginInitializer());

        addTask(tasks, new ABUITestInitializer(), "app-abt", null);

        addTask(tasks, new SecurityInitializer(), "business-security", null);

        addTask(tasks, new SocialCoreInitializer(), "component-socialcore", new SocialConfigProvider());

        addTask(tasks, new GlideInitTask(), "app-glide", null);

        addTask(tasks, new ReportInitializer(), "app-report", null);
        addTask(tasks, new AdInitTask(), "app-ad", null);
        addTask(tasks, new GenericInitTask(), "app-generic", null);
        addTask(tasks, new UploadInitTask(), "component-upload", new UploadComponentProvider());

        addTask(tasks, new HoldUserInitializer(), "app-holduser", null);
        addTask(tasks, new ZenroDorInit(), "business-evvivo", null);
        addTask(tasks, new DownloaderInitializer(), "app-downloader", null);
        addTask(tasks, new DauInitializer(), "app-dau", null);

        addTask(tasks, new PermissionInitializer(), "common-permission", new CommonPermissionChecker());

        addTask(tasks, new WnsAfterInitTask(), "app-wns-after", null);

        addTask(tasks, new ReportBeforeInitializer(), "app-report-before", null);

        addTask(tasks, new WebViewInitializer(), "common-webview", null);

        return tasks;
    }

    /**
     * Changes the passed list in place. Example: addTask(list, new GlideInitTask(), "app-glide",
     * null) sets the name, and if isNameEmpty() is then false, it appends the task without calling
     * setMetaData. When a provider is given, provider.get() is read once and handed to setMetaData
     * before the task is appended.
     */
    public static void addTask(List<Task2> tasks, Task2 task, String name, ConfigProvider configProvider) {
        // The name is set before the check below, so isNameEmpty() is evaluated only after setName
        // has run.
        task.setName(name);
        if (!task.isNameEmpty()) {
            // provider.get() is called only for tasks that pass the name check, so a rejected task
            // never triggers its provider.
            if (configProvider != null) {
                task.setMetaData(configProvider.get());
            }
            tasks.add(task);
        } else {
            // A rejected task is only logged under the ModularDispatcher tag; nothing is added to
            // the list and no exception is raised.
            Log.i("ModularDispatcher", "Task " + name + " has been executed.");
        }
    }
}
