package cn.zenrevik.mod.mobilead.longaudio.bean;

/** One report of an ad slot: the ad's id, the slot (a {@code Constants.AdLocate} key) and when it was made. */
public class AdPost {
    public final String adId;
    public final String locate;
    public final long time;

    public AdPost(String adId, String locate, long time) {
        this.adId = adId;
        this.locate = locate;
        this.time = time;
    }
}
