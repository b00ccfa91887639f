/*
 * Mirrors the server's JSON for the recommended albums: the root holds data, data holds list, and
 * each list entry is a ListBean. fastjson fills the private fields through the setters and the
 * page reads them through the getters, so each property keeps a get/set pair named after its key.
 */
package cn.zenrevik.tingshu.fastjsonbean;

import java.util.List;

/** The "my listening" page's recommended albums, as the server answers them (read with fastjson). */
public class MyListenRecommendBean {
    /**
     * Stays null when the answer has no data object, as list does when data has no list, so a
     * reader checks both before iterating.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** One recommended album: its page address or scheme, cover, titles and counts. */
        public static class ListBean {
            private String title;
            private String subTitle;
            private String imgUrl;
            /**
             * Both url and scheme are kept; the bean does not choose between them.
             */
            private String url;
            private String scheme;
            /**
             * The three counts are longs, which also take numbers beyond the int range; an absent
             * count reads as 0.
             */
            private long subTotal;
            private long listenCnt;
            private long chapterNum;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getScheme() {
                return scheme;
            }

            public void setScheme(String scheme) {
                this.scheme = scheme;
            }

            public long getSubTotal() {
                return subTotal;
            }

            public void setSubTotal(long subTotal) {
                this.subTotal = subTotal;
            }

            public long getListenCnt() {
                return listenCnt;
            }

            public void setListenCnt(long listenCnt) {
                this.listenCnt = listenCnt;
            }

            public long getChapterNum() {
                return chapterNum;
            }

            public void setChapterNum(long chapterNum) {
                this.chapterNum = chapterNum;
            }
        }
    }
}
