package auth;

import java.io.File;

/** Folder names under which the WNS logs and cache live (external or internal storage). */
public final class AppPaths {
    public static final String externalRoot = "tencent" + File.separator + "wns" + File.separator + "Logs";
    public static final String internalRoot = "wns" + File.separator + "Logs";

    private AppPaths() {
    }
}
