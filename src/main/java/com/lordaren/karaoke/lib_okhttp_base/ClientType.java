package com.lordaren.karaoke.lib_okhttp_base;

/**
 * Ordinals follow declaration order, so inserting a value mid-list shifts every later one.
 */
public enum ClientType {
    Default,// 默认
    Image,// 图片用
    Player,// player用
    Downloader,// 下载用
}
