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

    public void save(AdPost post) {
        MobileAdStat.sendLog("post", post.locate, post.adId, String.valueOf(post.time));
    }
}
