package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Kuaishou content SDK's short-video feed page (see README, stand-ins): no feed
 * service is rebuilt, so its page is an empty fragment and its listeners hear of no video.
 */
public class KsContentPage {
    public static class ContentItem {
        public String id;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public void setPageListener(PageListener listener) {
    }

    public void setVideoListener(VideoListener listener) {
    }

    /** Asks the feed for new videos: there is no feed here. */
    public void tryToRefresh() {
    }

    public Fragment getFragment() {
        return new Fragment();
    }
}
