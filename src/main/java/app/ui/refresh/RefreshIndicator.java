package app.ui.refresh;

import android.view.animation.Animation;

/**
 * 下拉刷新动画接口
 */
public interface RefreshIndicator {

    /**
     * 处理下拉刷新动画
     */
    void onPull(float pullRangeY, float fraction);

    /**
     * 设置拖动状态
     */
    void setDragging(boolean isDragging);

    /**
     * 判断是否可以进行刷新
     */
    boolean canRefresh();

    /**
     * 开始下拉刷新动画
     */
    boolean startRefreshAnimation(Animation.AnimationListener listener);

    /**
     * 获取可下拉的总距离
     */
    float getTotalDistance();

    /**
     * 动作触发距离
     */
    float getTriggerDistance();

    /**
     * 设置刷新状态
     */
    void setRefreshing(boolean isRefreshing);

    /**
     * 重新设置
     */
    void reset();
}
