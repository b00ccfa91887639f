// Stand-in for the outside crash-report SDK (its renamed package crashsdk), written from this
// project's callers (app.crashreport.CrashReportUtility); not the vendor's code. No native
// crash capture and no upload server here.
package crashsdk;

/** A native library the SDK reports with a crash: its file name, ABI and version. */
public class NativeLibInfo {
    public final String name;
    public final String abi;
    public final String version;

    public NativeLibInfo(String name, String abi, String version) {
        this.name = name;
        this.abi = abi;
        this.version = version;
    }
}
