package shared.base.task.config;

/**
 * The other version's server settings (sections such as ad_config, new_user, feature in
 * {@code ConfigStore}). The tree names no address for them: the kept settings stay, and the
 * listener hears that none came.
 */
public final class ConfigFetcher {
    public interface Listener {
        void onFetched(boolean updated);
    }

    private static final ConfigFetcher INSTANCE = new ConfigFetcher();

    private ConfigFetcher() {
    }

    public static ConfigFetcher getInstance() {
        return INSTANCE;
    }

    public void fetch(boolean force, Listener listener) {
        if (listener != null) {
            listener.onFetched(false);
        }
    }
}
