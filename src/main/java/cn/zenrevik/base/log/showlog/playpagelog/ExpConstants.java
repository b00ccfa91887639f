/*
 * Annotation type that only holds four int keys, 0 to 3, for play-page content slots.
 */
package cn.zenrevik.base.log.showlog.playpagelog;

public @interface ExpConstants {
    int KEY_PLAY_PAGE_BIG_IMG_AD = 0;    //大图广告
    int KEY_PLAY_PAGE_LIST_AD = 1;        //信息流广告
    int KEY_PLAY_PAGE_GAME = 2;           //游戏广告
    int KEY_PLAY_PAGE_RECOMMEND = 3;        //推荐
}
