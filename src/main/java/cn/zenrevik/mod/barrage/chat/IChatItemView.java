package cn.zenrevik.mod.barrage.chat;

import android.view.View;

import g.a.a.d.b.d_2;

/**
 * One item of {@link ChatBarrageView}: it enters (scale growing to 1), stays its duration, then
 * exits (its slot shrinking to nothing). Status: 1 added, 5 entered, 2 to exit, 3 exiting.
 */
public interface IChatItemView {
    void update();

    void updateExit();

    boolean isEnterFinished();

    boolean shouldExit();

    boolean isExitReady();

    boolean isExitFinished();

    d_2 getDanmaku();

    void setDanmaku(d_2 danmaku);

    long getDuration();

    void setDuration(long duration);

    int getStatus();

    void setStatus(int status);

    float getScaleX();

    float getScaleY();

    View getView();

    void reset();
}
