package modules.common.feature.newuser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.tingshuweb.bean.TopBannerData;

/** The new users' login page's banner and books, kept as JSON in the setting new_user/login_banner. */
public final class NewUserConfigManager {
    private static final NewUserConfigManager INSTANCE = new NewUserConfigManager();

    private NewUserConfigManager() {
    }

    public static NewUserConfigManager getInstance() {
        return INSTANCE;
    }

    /** The banner comes with the server's settings, and the tree names no address for them: the kept one stays. */
    public void refresh() {
    }

    /** The kept banner, or null when none is kept or it does not parse. */
    public TopBannerData getConfig() {
        try {
            return new Gson().fromJson(ConfigStore.getString("new_user", "login_banner", ""), TopBannerData.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
