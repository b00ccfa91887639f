// Stand-in for the feedback SDK's "treehole" (user support and feedback) front, written from its
// callers (the playlet treehole bridge, the web view's feedback entry, the web log upload). That
// SDK is not in this build, so there is no support page to open: the calls are logged, and the
// upload state is kept.
package treehole;

import com.tencent.component.utils.LogUtil;

public final class TreeholeManager {
    private static final TreeholeManager INSTANCE = new TreeholeManager();

    private int uploadState;
    private String uploadMessage = "";

    private TreeholeManager() {
    }

    public static TreeholeManager getInstance() {
        return INSTANCE;
    }

    public void jumpToSupportTreehole() {
        LogUtil.i("TreeholeManager", "jumpToSupportTreehole: no feedback SDK in this build");
    }

    public void openTreehole() {
        LogUtil.i("TreeholeManager", "openTreehole: no feedback SDK in this build");
    }

    public void setUploadState(int state, String message) {
        uploadState = state;
        uploadMessage = message;
    }
}
