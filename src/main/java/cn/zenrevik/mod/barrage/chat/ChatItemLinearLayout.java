/*
 * A LinearLayout item for the chat barrage. It hands every IChatItemView query and update (status,
 * enter and exit progress, scale, duration, danmaku) to a ChatItemHelper built in init. getView
 * returns the layout itself, which is what ChatBarrageView adds, removes and recycles.
 */
package cn.zenrevik.mod.barrage.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import g.a.a.d.b.d_2;

public class ChatItemLinearLayout extends LinearLayout implements IChatItemView {

    private ChatItemHelper itemHelper;

    public ChatItemLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each of the three constructors calls this, so itemHelper is set before any interface method
     * can run.
     */
    private void init(Context context) {
        itemHelper = new ChatItemHelper(this);
    }

    @Override
    public void updateExit() {
        itemHelper.updateExit();
    }

    @Override
    public boolean shouldExit() {
        return itemHelper.shouldExit();
    }

    @Override
    public boolean isExitReady() {
        return itemHelper.isExitReady();
    }

    @Override
    public boolean isExitFinished() {
        return itemHelper.isExitFinished();
    }

    @Override
    public boolean isEnterFinished() {
        return itemHelper.isEnterFinished();
    }

    @Override
    public void update() {
        itemHelper.update();
    }

    @Override
    public d_2 getDanmaku() {
        return itemHelper.getDanmaku();
    }

    @Override
    public long getDuration() {
        return itemHelper.getDuration();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * This overrides View's getter, so every caller, ChatBarrageView's onLayout included, gets the
     * helper's scale instead of the view's own transform property.
     */
    @Override
    public float getScaleX() {
        return itemHelper.getScaleX();
    }

    /**
     * The same holds for the vertical scale, which onLayout uses for the item's slot height.
     */
    @Override
    public float getScaleY() {
        return itemHelper.getScaleY();
    }

    @Override
    public int getStatus() {
        return itemHelper.getStatus();
    }

    @Override
    public void reset() {
        itemHelper.reset();
    }

    @Override
    public void setDanmaku(d_2 danmaku) {
        itemHelper.setDanmaku(danmaku);
    }

    @Override
    public void setDuration(long duration) {
        itemHelper.setDuration(duration);
    }

    @Override
    public void setStatus(int status) {
        itemHelper.setStatus(status);
    }

}
