/*
 * Loads the uninstall native library on first use; creating an instance calls its native uninstall
 * and prints any Error instead of throwing it.
 */
package cn.zenrevik.tingshu.util;

public class Utils {

	static {
		try {
			System.loadLibrary("uninstall");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	public Utils(String path,int sdkInt){
		try {
			uninstall(path,sdkInt);
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public static native void uninstall(String path,int sdkInt);
}
