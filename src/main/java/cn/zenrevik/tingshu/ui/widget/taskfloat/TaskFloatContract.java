package cn.zenrevik.tingshu.ui.widget.taskfloat;

import cn.zenrevik.tingshu.ui.widget.taskfloat.bean.TaskFloatViewBean;

/** What the gold task's presenter tells its float. */
public interface TaskFloatContract {
    interface TaskFloatListener {
        /** The speed level is now taskData's (lastLevel 0 when there was none); null hides the float. */
        void onChangeLevel(int lastLevel, TaskFloatViewBean.DataBean.TaskTimeBean taskData);

        /** The level's K value; 0 shows no progress. */
        void onKValue(int kValue);

        /** The seconds of listening that fill one circle. */
        void onRate(float rate);

        /** The minutes between two uploads of the listen time. */
        void onUploadTime(int minute);

        /** The gold one full circle earns. */
        void onCircleGold(int gold);

        /** The task's data could not be fetched. */
        void onFail();
    }
}
