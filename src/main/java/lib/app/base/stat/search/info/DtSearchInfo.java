package lib.app.base.stat.search.info;

/**
 * The statistics of one search: the word and its kind, where the search was started (the click
 * area, the page and the tab it came from, where the word came from) and how it ended (0 results
 * shown, 1 none found, -1 failed).
 */
public class DtSearchInfo {
    public String keyword;
    public String searchInfo;
    public int clickArea;
    public int contentFrom;
    public int pageType;
    public int resultCode;
    public long fromId;

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    /** A copy, for a result page to fill in as its search ends. */
    public DtSearchInfo getLogInfo() {
        DtSearchInfo info = new DtSearchInfo();
        info.keyword = keyword;
        info.searchInfo = searchInfo;
        info.clickArea = clickArea;
        info.contentFrom = contentFrom;
        info.pageType = pageType;
        info.resultCode = resultCode;
        info.fromId = fromId;
        return info;
    }
}
