package common.app.tingshu.content.detail.request;

/**
 * A list asked for page by page: the address of the next page (the first page, then one further
 * for each full page loaded), and the total the server tells. A list opened at a later page can
 * also be pulled back page by page towards the first one (page 0).
 */
public abstract class PagingRequest {
    private int firstPage;
    private final int pageSize;
    private int loadedCount;
    private int total;
    /** The first page shown, and the page the last pull back asked for (at first the same). */
    private int topPage;
    private int page;

    public PagingRequest(int firstPage, int pageSize) {
        this.firstPage = firstPage;
        this.pageSize = pageSize;
        this.topPage = firstPage;
        this.page = firstPage;
    }

    public abstract String buildUrl(int page, int size);

    public String getRequestUrl() {
        return buildUrl(firstPage + loadedCount / pageSize, pageSize);
    }

    /** The lists' requests are GETs: all they ask is in the address. */
    public String getRequestParams() {
        return null;
    }

    public boolean hasMore() {
        return firstPage * pageSize + loadedCount < total;
    }

    public void setStartIndex(int startPage) {
        firstPage = startPage;
        topPage = startPage;
        page = startPage;
    }

    public int getPage() {
        return page;
    }

    /** Whether a page lies before the first one shown. */
    public boolean canRefresh() {
        return topPage > 0;
    }

    public String getRefreshUrl() {
        page = topPage - 1;
        return buildUrl(page, pageSize);
    }

    /** The page asked for is shown now: the next pull back asks for the one before it. */
    public void onRefreshDone() {
        topPage = page;
    }

    public void addLoadedCount(int count) {
        loadedCount += count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
