package cn.zenrevik.sing.bean;

import java.io.Serializable;

/** One photo of a user's album: its id and picture address. Passed between pages in a Bundle. */
public class KSingPhoto implements Serializable {

    private final long id;
    private final String url;

    public KSingPhoto(long id, String url) {
        this.id = id;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
