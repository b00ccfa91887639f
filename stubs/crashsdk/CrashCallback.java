// Stand-in for the outside crash-report SDK (its renamed package crashsdk), written from this
// project's callers (app.crashreport.CrashReportUtility); not the vendor's code. No native
// crash capture and no upload server here.
package crashsdk;

/** Asked by the SDK about each crash: whether to report and upload it, and what to attach. */
public interface CrashCallback {
    boolean shouldReport(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack,
            int nativeSiCode, long crashTime, String userId, String processName, String threadName,
            String extra);

    boolean shouldUpload(boolean isNativeCrashed);

    String getCrashExtraMessage(boolean isNativeCrashed, String crashType, String crashAddress,
            String crashStack, int nativeSiCode, long crashTime);

    byte[] getCrashAttachment(boolean isNativeCrashed, String crashType, String crashAddress,
            String crashStack, int nativeSiCode, long crashTime);

    void onCrashHappen(boolean isNativeCrashed);
}
