// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) thread manager:
// runs IO work on a background pool.
package com.tencent.vectorlayout.vnutil.tool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VLThreadManager {
    private static final VLThreadManager INSTANCE = new VLThreadManager();
    private final ExecutorService io = Executors.newCachedThreadPool();

    public static VLThreadManager getInstance() {
        return INSTANCE;
    }

    public void execIo(Runnable task) {
        io.execute(task);
    }
}
