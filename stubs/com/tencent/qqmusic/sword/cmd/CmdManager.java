// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword.cmd): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the installed patch commands. This stand-in cannot load patch files, so none is ever
 * installed: no method id is supported, every command lookup gives null, adding or removing a
 * patch file does nothing and the installed-version list is empty. Settings are only kept.
 */
public final class CmdManager {

    private static final CmdManager INSTANCE = new CmdManager();

    private volatile Callback callback;

    private CmdManager() {
    }

    public static CmdManager getInstance() {
        return INSTANCE;
    }

    /** Told about patch files being added, removed or restored, and about failures. */
    public interface Callback {

        void notifyAddCmd(String cmdVersion, int errCode);

        void notifyRemoveCmd(String cmdVersion, int errCode);

        void notifyRestore(List<String> cmdVersionList);

        void notifyException(int methodId, Object instance, String where, Throwable t);

        void notifyUpgrade();
    }

    public void setContext(Context context) {
    }

    public void setDebugger(boolean debug) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void init(String swordId) {
    }

    /** Always empty: no patch is installed. */
    public List<String> getAllInstalledCmdVersion() {
        return Collections.emptyList();
    }

    /** Does nothing: this stand-in cannot load patch files. */
    public void addCmdFile(String path, String cmdVersion) {
    }

    /** Does nothing: no patch is installed. */
    public void removeCmdFile(String cmdVersion) {
    }

    /** Always false: no patch is installed. */
    public boolean isSupport(int methodId) {
        return false;
    }

    /** Always null: no patch is installed. */
    public ArrayList<BeforeCmd> getBeforeCmd(int methodId) {
        return null;
    }

    /** Always null: no patch is installed. */
    public ReplaceCmd getReplaceCmd(int methodId) {
        return null;
    }

    /** Always null: no patch is installed. */
    public ArrayList<AfterCmd> getAfterCmd(int methodId) {
        return null;
    }

    /** Passes a failure inside a patch command on to the callback, if one is set. */
    public void notifyException(int methodId, Object instance, String where, Throwable t) {
        Callback target = callback;
        if (target != null) {
            target.notifyException(methodId, instance, where, t);
        }
    }
}
