// Stand-in for the Pangle ad SDK's native ad, com.bykv.vk.openvk.TTNtObject: its content, its own
// view and the host views it listens on. The stand-in loader never hands one out (no fill).
package com.bykv.vk.openvk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNtObject {
    int getImageMode();

    String getTitle();

    String getDescription();

    String getSource();

    String getButtonText();

    int getAppScore();

    int getAppCommentNum();

    int getAppSize();

    TTImage getIcon();

    List<TTImage> getImageList();

    Bitmap getAdLogo();

    View getAdView();

    void setDownloadListener(TTAppDownloadListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onClicked(View view, TTNtObject ad);

        void onCreativeClick(View view, TTNtObject ad);

        void onShow(TTNtObject ad);
    }
}
