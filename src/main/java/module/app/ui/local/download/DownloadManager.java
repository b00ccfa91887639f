package module.app.ui.local.download;

/**
 * The local download page's manager of the other version; of it the charge flow keeps the records
 * of what the user asked for: an add to a list ({@link AddInfo}) and a favourite
 * ({@link FavoriteInfo}), carried on the charge data while the purchase is decided.
 */
public final class DownloadManager {
    private DownloadManager() {
    }

    /** What an add to a list asked for, carried on {@code AddChargeData}. */
    public static class AddInfo {
    }

    /** What a favourite asked for, carried on {@code FavoriteChargeData}. */
    public static class FavoriteInfo {
    }
}
