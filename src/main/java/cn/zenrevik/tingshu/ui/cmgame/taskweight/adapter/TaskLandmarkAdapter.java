package cn.zenrevik.tingshu.ui.cmgame.taskweight.adapter;

import cn.zenrevik.tingshu.ui.cmgame.taskweight.TaskLandmarkView;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.bean.Landmark;

import java.util.List;

/** The game page's landmarks on its progress: each at its play time, done once its reward is taken. */
public class TaskLandmarkAdapter extends TaskLandmarkView.Adapter<Landmark> {

    public TaskLandmarkAdapter(List<Landmark> landmarks) {
        super(landmarks);
    }

    public List<Landmark> getLandmarks() {
        return getItems();
    }

    @Override
    public int getValue(Landmark item) {
        return item.getCondition().getTime();
    }

    @Override
    public boolean isDone(Landmark item) {
        return item.received;
    }
}
