package cn.zenrevik.tingshu.ui.cmgame.taskweight.adapter;

import java.util.List;

import cn.zenrevik.tingshu.ui.cmgame.taskweight.bean.Landmark;

/** The play page's landmarks: as the game page's, their reached marks in the page's colour unless a mark has its own. */
public class TaskAdapter extends TaskLandmarkAdapter {
    private int color;

    public TaskAdapter(List<Landmark> landmarks) {
        super(landmarks);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getMarkColor(Landmark item) {
        int own = item.getMarkItem().getColor();
        return own != 0 ? own : color;
    }
}
