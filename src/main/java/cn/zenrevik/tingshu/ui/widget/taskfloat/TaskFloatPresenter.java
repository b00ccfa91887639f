package cn.zenrevik.tingshu.ui.widget.taskfloat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.tingshu.ui.widget.taskfloat.bean.TaskFloatViewBean;

import app.core.mod.manager.UserManager;
import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;
import lib.json.parser.JsonUtils;

/**
 * The gold task behind the float: its data (seconds a circle takes, gold a circle earns, minutes
 * between uploads, the speed levels) from the task server, the seconds listened, and the level.
 * The tree names no address for that server: it is the setting "task"/"server", each request a
 * GET of it with the request's name as "f" and the user's id.
 */
public class TaskFloatPresenter {
    public static final String SECTION = "task";
    public static final String KEY_SERVER = "server";

    private final TaskFloatContract.TaskFloatListener listener;
    private TaskFloatViewBean.DataBean data;
    private TaskFloatViewBean.DataBean.TaskTimeBean level;
    private int listenTime;

    public TaskFloatPresenter(TaskFloatContract.TaskFloatListener listener) {
        this.listener = listener;
    }

    private static String url(String function, String... pairs) {
        StringBuilder url = new StringBuilder(ConfigStore.getString(SECTION, KEY_SERVER, ""))
                .append("?f=").append(function)
                .append("&uid=").append(UserManager.getUserInfoMgr().getUserInfo().getUid());
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            url.append('&').append(pairs[i]).append('=').append(StringUtils.encode(pairs[i + 1], "UTF-8"));
        }
        return url.toString();
    }

    /** Fetches the task's data; the float hears the circle, the gold, the upload time and the first level. */
    public void getData() {
        HttpRequestManager.execute(url("task"), new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String text) {
                TaskFloatViewBean bean = JsonUtils.parseBean(text, TaskFloatViewBean.class);
                if (bean == null || bean.getData() == null) {
                    listener.onFail();
                    return;
                }
                data = bean.getData();
                if (data.getCircle() > 0) {
                    listener.onRate(data.getCircle());
                }
                listener.onCircleGold(data.getCircleCoinCount());
                listener.onUploadTime(data.getInterval());
                List<TaskFloatViewBean.DataBean.TaskTimeBean> levels = data.getTaskTime();
                changeLevel(levels == null || levels.isEmpty() ? null : levels.get(0));
            }

            @Override
            public void onFailure(HttpResponse response) {
                listener.onFail();
            }
        });
    }

    private void changeLevel(TaskFloatViewBean.DataBean.TaskTimeBean next) {
        int last = level == null ? 0 : level.getLevel();
        level = next;
        listener.onChangeLevel(last, next);
        if (next != null) {
            listener.onKValue(next.getK());
        }
    }

    /** The seconds listened since the data came (a full circle each time one completes). */
    public int getListenTime() {
        return listenTime;
    }

    public void onCircleComplete() {
        listenTime += data != null && data.getCircle() > 0 ? data.getCircle() : 60;
    }

    /** Tells the task server the seconds listened; its answer is not needed. */
    public void uploadListenTime() {
        HttpRequestManager.execute(url("listen", "time", String.valueOf(listenTime)), new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String text) {
            }

            @Override
            public void onFailure(HttpResponse response) {
            }
        });
    }

    /** The user left: the data, the level and the time listened go. */
    public void clearData() {
        data = null;
        level = null;
        listenTime = 0;
    }

    /** The level of that grade (the weex page bought a speed-up), when the data has one. */
    public void upgradeSpeed(int grade) {
        if (data == null || data.getTaskTime() == null) {
            return;
        }
        for (TaskFloatViewBean.DataBean.TaskTimeBean bean : data.getTaskTime()) {
            if (bean.getLevel() == grade) {
                changeLevel(bean);
                return;
            }
        }
    }

    /** What the weex task page shows: the level, its name and K value, the gold a circle, the seconds listened. */
    public Map<String, Object> getTaskMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level == null ? 0 : level.getLevel());
        map.put("spaceName", level == null ? "" : level.getSpaceName());
        map.put("k", level == null ? 0 : level.getK());
        map.put("circleCoinCount", data == null ? 0 : data.getCircleCoinCount());
        map.put("listenTime", listenTime);
        return map;
    }
}
