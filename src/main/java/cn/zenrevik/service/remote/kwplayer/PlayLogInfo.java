package cn.zenrevik.service.remote.kwplayer;

/** What the player service plays now: the song's id, the address it plays and its bitrate (0 when unknown). */
public class PlayLogInfo {
    public long rid;
    public String url;
    public int bitrate;
}
