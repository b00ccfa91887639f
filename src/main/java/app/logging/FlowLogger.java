/*
 * The same lazy singleton for flow.log; recordFileName is false, so it never becomes
 * BaseLogger.instance and is written only through its own instance.
 */
package app.logging;

public class FlowLogger extends BaseLogger {
    public volatile static FlowLogger instance3;

    public FlowLogger() {
        super(false, false, "flow.log");
    }

    public static FlowLogger getInstance() {
        if (instance3 == null) {
            synchronized (FlowLogger.class) {
                if (instance3 == null) {
                    instance3 = new FlowLogger();
                }
            }
        }
        return instance3;
    }
}
