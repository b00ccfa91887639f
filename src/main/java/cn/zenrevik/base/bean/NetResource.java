package cn.zenrevik.base.bean;

import java.io.Serializable;

/** One online file of a song in one quality. */
public class NetResource implements Serializable {
    private static final long serialVersionUID = 1L;

    public MusicQuality quality;

    public NetResource(MusicQuality quality) {
        this.quality = quality;
    }
}
