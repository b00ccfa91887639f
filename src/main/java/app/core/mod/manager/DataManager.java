package app.core.mod.manager;

/**
 * The data the screens read again when they come back (the lock screen on resume). No file of this
 * build keeps such data, so a refresh has nothing to reload.
 */
public class DataManager {
    public void refresh() {
    }
}
