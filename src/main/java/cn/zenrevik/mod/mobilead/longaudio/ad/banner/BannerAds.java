package cn.zenrevik.mod.mobilead.longaudio.ad.banner;

import cn.zenrevik.mod.mobilead.longaudio.bean.AdPost;

/** The banner ads of the long-audio pages: a request for one slot, and what it tells its listener. */
public final class BannerAds {
    private BannerAds() {
    }

    /** A banner for the slot of the post; the listener hears how its load and show end. */
    public static class BannerAdRequest {
        private final AdPost post;
        private final BannerAdListener listener;

        public BannerAdRequest(AdPost post, BannerAdListener listener) {
            this.post = post;
            this.listener = listener;
        }

        public AdPost getPost() {
            return post;
        }

        public BannerAdListener getListener() {
            return listener;
        }

        public interface BannerAdListener {
            void onAdLoadSuc();

            void onAdLoadFail(int errorCode, String errorMessage);

            /** The banner shows at width x height pixels. */
            void onAdShow(int width, int height);

            void onAdShowFail();

            void onAdClose();
        }
    }
}
