/*
 * Gives empty bodies to the six PayObserver callbacks and to the three it inherits from
 * IPayObserver, so a listener on the pay channel overrides only what it handles, say onPayFinish.
 * PayManager is imported only for the inherited onPayFailed and onPayCancelled signatures.
 */
package cn.zenrevik.core.observers.adapter;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.core.observers.PayObserver;

import app.main.mod.vip.PayTypes;

import modules.app.mod.pay.manager.PayManager;

import java.util.List;

/** A {@link PayObserver} that ignores every event; listeners override the ones they handle. */
public class PayObserverAdapter implements PayObserver {
    @Override
    public void onPayStart(List<Music> musics, PayTypes.PayAction action) {
    }

    @Override
    public void onPayFinish(List<Music> musics, String msg, PayTypes.PayAction action, boolean albumBuy) {
    }

    @Override
    public void onVipPayFinish(String msg) {
    }

    @Override
    public void onAlbumPayFinish(List<AlbumInfo> albums, String msg) {
    }

    @Override
    public void onPayUrl(String url) {
    }

    @Override
    public void onPayMusicPackSuccess(String msg) {
    }

    /**
     * This is inherited from IPayObserver. Overriding it alone catches a successful pay without
     * handling the PayObserver-only events.
     */
    @Override
    public void onPaySucceeded(String callBack) {
    }

    @Override
    public void onPayFailed(PayManager.PayType payType) {
    }

    @Override
    public void onPayCancelled(PayManager.PayType payType) {
    }
}
