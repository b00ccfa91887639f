package app.ui.refresh;

/**
 * 下拉刷新控制接口
 */

public interface RefreshController {

    /**
     * 开始刷新
     */
    void startRefreshing();

    /**
     * 停止刷新
     */
    void stopRefreshing();

    /**
     * 下拉刷新完全结束
     */
    void finish();

}
