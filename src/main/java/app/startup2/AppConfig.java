/*
 * Per-process startup settings: the Application, process name, debug flag, and a thread-safe
 * parameter map filled from the caller's HashMap when the object is built.
 */
package app.startup2;

import android.app.Application;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AppConfig {

    /**
     * 在进程内保证唯一
     */
    public Application application;
    public String processName;
    public boolean debug;
    public ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();

    public AppConfig(Application application, String processName, HashMap<String, Object> params, boolean debug) {

        this.application = application;
        this.processName = processName;
        this.debug = debug;
        // putAll copies the entries, so later changes to the caller's HashMap are not seen here; a
        // null key or value in it throws NullPointerException, because ConcurrentHashMap rejects
        // nulls.
        this.params.putAll(params);
    }


    public Application getApplication() {
        return application;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isDebug() {
        return debug;
    }

}
