/*
 * Ad service contract that can be looked up through ARouter as an IProvider and is notified of
 * lifecycle events; implementations load, show, position and close an ad.
 */
package cn.zenrevik.tingshu.sv.component.service.ad;

import androidx.lifecycle.LifecycleEventObserver;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMovieAd extends IProvider, LifecycleEventObserver {
    void loadAd();

    void showAd();

    void setPosition(int position);

    void onClose();
}
