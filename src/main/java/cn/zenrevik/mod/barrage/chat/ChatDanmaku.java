package cn.zenrevik.mod.barrage.chat;

import g.a.a.d.b.d_2;

/** A chat danmaku of the play page: its text at its time in the play. */
public class ChatDanmaku extends d_2 {
    public String content;
}
