package common.app.tingshu.content.detail.request;

/**
 * A list asked for page by page: the address of the next page (the first page, then one further
 * for each full page loaded), and the total the server tells.
 */
public abstract class PagingRequest {
    private final int firstPage;
    private final int pageSize;
    private int loadedCount;
    private int total;

    public PagingRequest(int firstPage, int pageSize) {
        this.firstPage = firstPage;
        this.pageSize = pageSize;
    }

    public abstract String buildUrl(int page, int size);

    public String getRequestUrl() {
        return buildUrl(firstPage + loadedCount / pageSize, pageSize);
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
