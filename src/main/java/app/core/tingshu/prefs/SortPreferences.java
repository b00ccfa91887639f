package app.core.tingshu.prefs;

import cn.zenrevik.base.config.ConfigStore;

/** The order each album's list was last shown in, by album id, in the settings section the caller names. */
public final class SortPreferences {
    private static final SortPreferences INSTANCE = new SortPreferences();

    private SortPreferences() {
    }

    public static SortPreferences getInstance() {
        return INSTANCE;
    }

    /** -1 when none is kept for the album. */
    public int getSortType(long albumId, String section) {
        return ConfigStore.getInt(section, String.valueOf(albumId), -1);
    }

    public void saveSortType(long albumId, int sortType, String section) {
        ConfigStore.setInt(section, String.valueOf(albumId), sortType, false);
    }
}
