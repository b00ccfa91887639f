package cn.zenrevik.ui.picbrower;

/** One picture of the picture browser: its address, its caption, and the artist it shows. */
public class PicBrowserItem {
    private String url;
    private String desc;
    private long artistId;
    private String artistName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
