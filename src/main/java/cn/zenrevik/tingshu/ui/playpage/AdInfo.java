package cn.zenrevik.tingshu.ui.playpage;

import java.util.List;

/**
 * The play page's operation ads: a banner and a list of text rows with icons, each opening its
 * jump address when clicked and reported by its ad id and type.
 */
public class AdInfo {
    public List<AdBanner> banners;
    public List<AdItem> items;

    /** A banner picture. */
    public static class AdBanner {
        public int adId;
        public int adType;
        public String imageUrl;
        public String jumpUrl;
    }

    /** A row: its text and icon ({@code PlayPageListAdAdapter}). */
    public static class AdItem {
        public int adId;
        public int type;
        public String text;
        public String iconUrl;
        public String jumpUrl;
    }
}
