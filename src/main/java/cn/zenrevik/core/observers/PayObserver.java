package cn.zenrevik.core.observers;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;

import app.main.mod.vip.PayTypes;

import java.util.List;

/**
 * Told of the pay flow (ObserverKeys.OBSERVER_KWPAY): a pay's start and end, and the page a pay
 * opens, besides the pay result that {@link IPayObserver} hears (one channel, so one type).
 */
public interface PayObserver extends IPayObserver {
    void onPayStart(List<Music> musics, PayTypes.PayAction action);

    void onPayFinish(List<Music> musics, String msg, PayTypes.PayAction action, boolean albumBuy);

    void onVipPayFinish(String msg);

    void onAlbumPayFinish(List<AlbumInfo> albums, String msg);

    /** The address that a pay sends its page to. */
    void onPayUrl(String url);

    void onPayMusicPackSuccess(String msg);
}
