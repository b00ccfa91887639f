package app.core.mod.manager;

/**
 * Whether play is limited now, so that the headset's keys start nothing. No file of the program
 * sets a limit (no time or trial limit is kept), so play is never limited.
 */
public class PlayLimitMgr {
    public boolean isLimited() {
        return false;
    }
}
