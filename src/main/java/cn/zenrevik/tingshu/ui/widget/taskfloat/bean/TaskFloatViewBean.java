/*
 * Holds a task-float response: an envelope (code, msg, profileId, serverDate) wrapping a DataBean
 * with circle settings and a list of TaskTimeBean entries. Each TaskTimeBean carries a level, a
 * spacing list and a separate spacing size. Every member is a plain getter or setter, except the
 * two DataBean getters that turn non-positive stored values into 1. Setters store values as given,
 * so the clamping happens only when values are read.
 */
package cn.zenrevik.tingshu.ui.widget.taskfloat.bean;

import java.util.List;

public class TaskFloatViewBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called, so callers must check it before reaching the circle or task
     * settings.
     */
    private DataBean data;
    private String profileId;
    private String serverDate;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public static class DataBean {

        private int circle;
        private int circleCoinCount;
        private int interval;
        /**
         * The getter hands back this same list reference, or null if it was never set; changes
         * made through it show up here.
         */
        private List<TaskTimeBean> taskTime;

        public int getCircle() {
            return circle;
        }

        // 非正数时按1处理
        public int getCircleCoinCount() {
            // A stored 0 or -5 reads back as 1 and a stored 3 reads back as 3, while
            // setCircleCoinCount keeps the raw value.
            return circleCoinCount > 0 ? circleCoinCount : 1;
        }

        // 非正数时按1处理
        public int getInterval() {
            // A stored 0 reads back as 1, while the raw field still holds 0.
            return interval > 0 ? interval : 1;
        }

        public List<TaskTimeBean> getTaskTime() {
            return taskTime;
        }

        public void setCircle(int circle) {
            this.circle = circle;
        }

        public void setCircleCoinCount(int circleCoinCount) {
            this.circleCoinCount = circleCoinCount;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setTaskTime(List<TaskTimeBean> taskTime) {
            this.taskTime = taskTime;
        }

        public static class TaskTimeBean {

            private int k;
            private int level;
            private String spaceName;
            /**
             * Nothing here keeps spacingSize equal to the size of this list, because each has its
             * own setter.
             */
            private List<Integer> spacing;
            /**
             * Set on its own, apart from the spacing list, so it can differ from spacing.size().
             */
            private int spacingSize;

            public int getK() {
                return k;
            }

            public int getLevel() {
                return level;
            }

            public String getSpaceName() {
                return spaceName;
            }

            public List<Integer> getSpacing() {
                return spacing;
            }

            public int getSpacingSize() {
                return spacingSize;
            }

            public void setK(int k) {
                this.k = k;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setSpaceName(String spaceName) {
                this.spaceName = spaceName;
            }

            public void setSpacing(List<Integer> spacing) {
                this.spacing = spacing;
            }


            public void setSpacingSize(int spacingSize) {
                this.spacingSize = spacingSize;
            }
        }
    }
}
