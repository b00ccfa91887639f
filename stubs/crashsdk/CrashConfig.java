// Stand-in for the outside crash-report SDK (its renamed package crashsdk), written from this
// project's callers (app.crashreport.CrashReportUtility); not the vendor's code. No native
// crash capture and no upload server here.
package crashsdk;

/** The SDK's settings, as the app sets them before initSdk. */
public class CrashConfig {
    public boolean enabled;
    public boolean syncUpload;
    public int timeoutMs;
    public int maxStackDepth;
    public int retryCount;
    public int maxFileCount;
    public int anrTraceLimit;
    public long anrTimeoutMs;
    public boolean reportAnrTrace;
    public boolean reportMainThread;
    public boolean reportAllThreads;
    public boolean reportBlockedThreads;
    public boolean reportPowerState;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setSyncUpload(boolean syncUpload) { this.syncUpload = syncUpload; }
    public void setTimeoutMs(int timeoutMs) { this.timeoutMs = timeoutMs; }
    public void setMaxStackDepth(int maxStackDepth) { this.maxStackDepth = maxStackDepth; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public void setMaxFileCount(int maxFileCount) { this.maxFileCount = maxFileCount; }
    public void setAnrTraceLimit(int anrTraceLimit) { this.anrTraceLimit = anrTraceLimit; }
    public void setAnrTimeoutMs(long anrTimeoutMs) { this.anrTimeoutMs = anrTimeoutMs; }
    public void setReportAnrTrace(boolean v) { this.reportAnrTrace = v; }
    public void setReportMainThread(boolean v) { this.reportMainThread = v; }
    public void setReportAllThreads(boolean v) { this.reportAllThreads = v; }
    public void setReportBlockedThreads(boolean v) { this.reportBlockedThreads = v; }
    public void setReportPowerState(boolean v) { this.reportPowerState = v; }
}
