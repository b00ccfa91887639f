package cn.zenrevik.mod.mobilead.config;

/**
 * The ad settings of the weex pages' dialogs: how many minutes a watched reward video keeps ads
 * away, and the dialog's banner kind (1 a fixed banner, 2 one sized to the screen).
 */
public class DialogAdConfig {
    private final int durationMinutes;
    private final int bannerType;

    public DialogAdConfig(int durationMinutes, int bannerType) {
        this.durationMinutes = durationMinutes;
        this.bannerType = bannerType;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public int getBannerType() {
        return bannerType;
    }
}
