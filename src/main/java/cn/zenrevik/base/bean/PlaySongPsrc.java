/*
 * Serializable holder tying a song id to a source name and two integer codes for play source and
 * source type. It has only plain getters and setters.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;

public class PlaySongPsrc implements Serializable {

    /**
     * Fixed version id, so serialized instances stay readable after class changes that keep the
     * same fields.
     */
    private static final long serialVersionUID = -5387902304875495629L;
    private long songId;
    private String psrcName;
    private int playSource;
    private int sourceType;

    public String getPsrcName() {
        return psrcName;
    }

    public long getSongId() {
        return songId;
    }

    public int getPlaySource() {
        return playSource;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setPsrcName(String psrcName) {
        this.psrcName = psrcName;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

}
