// Stand-in for the unified download SDK's player state record (com.tencent.libunifydownload.PlayerInfo)
// that the player hands to the native library; built as the callers build it.
package com.tencent.libunifydownload;

public class PlayerInfo {
    public final String url;
    public final int playState;
    public final int playPos;
    public final int bufferPos;
    public final int totalDuration;
    public final int bitrate;
    public final int vodHeaderSize;

    private PlayerInfo(Builder b) {
        url = b.url;
        playState = b.playState;
        playPos = b.playPos;
        bufferPos = b.bufferPos;
        totalDuration = b.totalDuration;
        bitrate = b.bitrate;
        vodHeaderSize = b.vodHeaderSize;
    }

    public static class Builder {
        private String url;
        private int playState;
        private int playPos;
        private int bufferPos;
        private int totalDuration;
        private int bitrate;
        private int vodHeaderSize;

        public Builder url(String v) { url = v; return this; }

        public Builder playState(int v) { playState = v; return this; }

        public Builder playPos(int v) { playPos = v; return this; }

        public Builder bufferPos(int v) { bufferPos = v; return this; }

        public Builder totalDuration(int v) { totalDuration = v; return this; }

        public Builder bitrate(int v) { bitrate = v; return this; }

        public Builder vodHeaderSize(int v) { vodHeaderSize = v; return this; }

        public PlayerInfo build() { return new PlayerInfo(this); }
    }
}
