/*
 * Lazily creates one download.log logger with double-checked locking on a volatile field;
 * recordFileName is false, so BaseLogger.log() never routes to it.
 */
package app.logging;

public class DownloadLogger extends BaseLogger {
    public volatile static DownloadLogger instance2;

    public DownloadLogger() {
        super(false, false, "download.log");
    }

    public static DownloadLogger getInstance() {
        if (instance2 == null) {
            synchronized (DownloadLogger.class) {
                if (instance2 == null) {
                    instance2 = new DownloadLogger();
                }
            }
        }
        return instance2;
    }
}
