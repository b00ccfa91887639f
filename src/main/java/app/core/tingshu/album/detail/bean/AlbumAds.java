package app.core.tingshu.album.detail.bean;

/** The album page's ads. */
public class AlbumAds {

    /** The picture over the programme list: its ad id, picture and the link it opens. */
    public static class AlbumTopAd {
        private String adId;
        private String imageUrl;
        private String jumpTarget;

        public String getAdId() {
            return adId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJumpTarget() {
            return jumpTarget;
        }
    }
}
