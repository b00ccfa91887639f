/*
 * Holds a built-in JSON text describing tab entries, plus a mutable list of MainPageServerJson tab
 * beans. The string's only top-level key is sortList, the same name as the list property, so
 * binding it onto this class by property name would fill the list. This class itself never parses
 * the string.
 */
package cn.zenrevik.tingshu.fastjsonbean;

import java.util.ArrayList;
import java.util.List;

public class MainPageLocalJson {
    /**
     * Contains five entries. Each has a digest, icon url, id, name, a one-element search word
     * list, type 1 and a url field. Some entries also carry imgUrl, which may be empty or start
     * with "//" and have no scheme. The url value is itself a JSON object with backslash-escaped
     * quotes that names a page script and its params. It therefore stays a string after the first
     * parse and needs a second parse to read its fields.
     */
    public static final String faultData ="{" +
            "\"sortList\":[" +
            "{" +
            "\"digest\":\"weex\"," +
            "\"iconUrl\":\"http://img1.media.example/star/kidsaudio/WeiChatVoice/img/v2/Artboard_slices/classify_recommend@2x.png\"," +
            "\"id\":101," +
            "\"kweexVersion\":\"1.0.0\"," +
            "\"name\":\"推荐\"," +
            "\"searchWordList\":[" +
            "\"盗墓笔记\"" +
            "]," +
            "\"type\":1," +
            "\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":1},\\\"page\\\":\\\"index.js\\\"}\"" +
            "}," +
            "{" +
            "\"digest\":\"weex\"," +
            "\"iconUrl\":\"https://img1.media.example/star/kidsaudio/WeiChatVoice/img/tingshu/V4nrcnEBJvN5mOSR9IuG.png\"," +
            "\"id\":138," +
            "\"imgUrl\":\"\"," +
            "\"kweexVersion\":\"1.0.0\"," +
            "\"name\":\"男生\"," +
            "\"searchWordList\":[" +
            "\"赘婿当道\"" +
            "]," +
            "\"type\":1," +
            "\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":138,\\\"templateId\\\":1144},\\\"page\\\":\\\"customPage.js\\\"}\"" +
            "}," +
            "{" +
            "\"digest\":\"weex\"," +
            "\"iconUrl\":\"https://img1.media.example/star/kidsaudio/WeiChatVoice/img/tingshu/QomabXEBJvN5mOSRBIuX.png\"," +
            "\"id\":120," +
            "\"imgUrl\":\"https://img1.media.example/star/kidsaudio/WeiChatVoice/img/tingshu/hqSYbXEBr53r-Qzi2JEF.png\"," +
            "\"kweexVersion\":\"1.0.0\"," +
            "\"name\":\"女生\"," +
            "\"searchWordList\":[" +
            "\"陆少的暖婚新妻\"" +
            "]," +
            "\"type\":1," +
            "\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":120,\\\"templateId\\\":1146},\\\"page\\\":\\\"customPage.js\\\"}\"" +
            "}," +
            "{" +
            "\"digest\":\"weex\"," +
            "\"iconUrl\":\"https://img1.media.example/star/kidsaudio/WeiChatVoice/img/tingshu/iaScbXEBr53r-QziCpHQ.png\"," +
            "\"id\":110," +
            "\"imgUrl\":\"//img1.media.example/star/kidsaudio/WeiChatVoice/img/tingshu/QNl-P3EBaepZ_KWK-Tec.png\"," +
            "\"kweexVersion\":\"1.0.0\"," +
            "\"name\":\"评书\"," +
            "\"searchWordList\":[" +
            "\"嘻哈包袱铺\"" +
            "]," +
            "\"type\":1," +
            "\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":10,\\\"categoryId\\\":5},\\\"page\\\":\\\"CategoryPage.js\\\"}\"" +
            "}," +
            "{" +
            "\"digest\":\"weex\"," +
            "\"iconUrl\":\"https://img1.media.example/star/kidsaudio/WeiChatVoice/img/tingshu/V4nrcnEBJvN5mOSR9IuG.png\"," +
            "\"id\":123," +
            "\"imgUrl\":\"\"," +
            "\"kweexVersion\":\"1.0.0\"," +
            "\"name\":\"更多\"," +
            "\"searchWordList\":[" +
            "\"莽荒纪\"" +
            "]," +
            "\"type\":1," +
            "\"url\":\"{\\\"type\\\":\\\"weex\\\",\\\"params\\\":{\\\"itemId\\\":123,\\\"templateId\\\":1145},\\\"page\\\":\\\"customPage.js\\\"}\"" +
            "}" +
            "]" +
            "}";

    /**
     * Starts as an empty ArrayList, so getSortList returns a list rather than null before any
     * setter call. setSortList replaces the reference, so it can also make it null.
     */
    private List<MainPageServerJson.DataBean.MainPageTabParasBean> sortList = new ArrayList<>();

    public List<MainPageServerJson.DataBean.MainPageTabParasBean> getSortList() {
        return sortList;
    }

    public void setSortList(List<MainPageServerJson.DataBean.MainPageTabParasBean> sortList) {
        this.sortList = sortList;
    }
}
