// Stand-in for the Pangle ad SDK's feed ad, com.bykv.vk.openvk.TTVfObject: a native ad with its
// view's size and its video's events.
package com.bykv.vk.openvk;

public interface TTVfObject extends TTNtObject {
    int getAdViewWidth();

    int getAdViewHeight();

    void setVideoListener(VideoVfListener listener);

    interface VideoVfListener {
        void onVideoLoad(TTVfObject ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoStartPlay(TTVfObject ad);

        void onVideoPaused(TTVfObject ad);

        void onVideoContinuePlay(TTVfObject ad);

        void onProgressUpdate(long current, long duration);

        void onVideoComplete(TTVfObject ad);
    }
}
