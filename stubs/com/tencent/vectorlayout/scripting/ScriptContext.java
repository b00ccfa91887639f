// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) script context: with no
// script engine here, a launched task runs at once on the caller's thread.
package com.tencent.vectorlayout.scripting;

public class ScriptContext {
    public interface Task {
        void run(ScriptContext context);
    }

    public void launch(boolean sync, Task task) {
        if (task != null) {
            task.run(this);
        }
    }
}
