package cn.zenrevik.tingshu.fastjsonbean;

import java.util.List;

/** The server's answer listing the main page's tabs (its sort list is kept as MainPageLocalJson). */
public class MainPageServerJson {

    public DataBean data;

    public static class DataBean {

        public List<MainPageTabParasBean> sortList;

        /** One tab of the main page: what it shows and the page its url opens. */
        public static class MainPageTabParasBean {
            /** The type of the tab that shows the "show" page. */
            public static final String FRAGMENT_TYPE_SHOW = "show";

            public int id;
            public int type;
            public String name;
            public String digest;
            public String iconUrl;
            public String imgUrl;
            public String url;
            public String kweexVersion;
            public List<String> searchWordList;

            public String getName() {
                return name;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }
    }
}
