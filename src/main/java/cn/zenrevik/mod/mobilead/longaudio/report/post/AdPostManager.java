package cn.zenrevik.mod.mobilead.longaudio.report.post;

import cn.zenrevik.mod.mobilead.MobileAdStat;
import cn.zenrevik.mod.mobilead.longaudio.bean.AdPost;

/** Builds the reports of the long-audio ad slots and saves them into the ad statistics. */
public final class AdPostManager {
    private static final AdPostManager INSTANCE = new AdPostManager();

    private AdPostManager() {
    }

    public static AdPostManager getInstance() {
        return INSTANCE;
    }

    public AdPost buildPost(String adId, String locate) {
        return new AdPost(adId, locate, System.currentTimeMillis());
    }

    /** The post of a banner slot (the ad's id and the slot), for a fixed-size banner. */
    public AdPost getBannerPost(String adId, String locate) {
        return buildPost(adId, locate);
    }

    /** The post of a banner slot whose size the page gives. */
    public AdPost getSizedBannerPost(String adId, String locate) {
        return buildPost(adId, locate);
    }

    public void save(AdPost post) {
        MobileAdStat.sendLog("post", post.locate, post.adId, String.valueOf(post.time));
    }
}
