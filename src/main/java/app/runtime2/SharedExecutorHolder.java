package app.runtime2;

import app.executor.SharedExecutor;

public class SharedExecutorHolder {
    /**
     * Created eagerly when the class loads, so every caller shares this one SharedExecutor.
     */
    public static final SharedExecutor instance = new SharedExecutor();

    public static SharedExecutor getInstance() {
        return instance;
    }
}
