/*
 * Reports finished user tasks, named by the TASK_* strings, to the server. reportTaskEvent reads
 * the current user, builds a signed URL from the event and the current time, and sends a GET on
 * the NET thread mode. The response is discarded.
 */
package cn.zenrevik.tingshu.utils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.utils.hash.HashUtils;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import lib.core.base.http.HttpRequest;
import cn.zenrevik.base.utils.TaskExecutor;
import app.core.mod.manager.UserManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description : 发送与用户相关的事件
 */
public class UserEventSender {
    /**
     * Has source retention and lists no allowed values, so it leaves nothing at runtime and does
     * not limit which strings callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
    }

    /**
     * 分享专辑的任务命令
     */
    public static final String TASK_SHARE_ALBUM = "task_share_album";

    /**
     * 签到任务命令
     */
    public static final String TASK_CALENDAR = "task_calendar";

    /**
     * 弹幕发布任务命令
     */
    public static final String TASK_BULLET_CHAT = "task_bullet_chat";

    /**
     * 发布动态任务命令
     */
    public static final String TASK_DYNAMIC = "task_dynamic";

    /**
     * 点赞任务命令
     */
    public static final String TASK_LIKE = "task_like";

    /**
     * 拨打电话任务命令
     */
    public static final String TASK_CALL = "task_call";

    /**
     * 设置头像任务命令
     */
    public static final String TASK_SET_HEAD_IMG = "task_set_head_img";

    /**
     * 设置昵称任务命令
     */
    public static final String TASK_SET_NICK_NAME = "task_set_nick_name";

    /**
     * 设置生日任务命令
     */
    public static final String TASK_SET_BIRTHDAY = "task_set_birthday";

    /**
     * 关注主播任务命令
     */
    public static final String TASK_FOLLOW_ANCHOR = "task_follow_anchor";

    /**
     * 绑定手机号任务命令
     */
    public static final String TASK_BIND_MOBILE = "task_bind_mobile";

    /**
     * 上报任务事件
     */
    public static void reportTaskEvent(@Event String event) {
        UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
        // Nothing is sent without a current user or when the user id is 0.
        if (userInfo == null || userInfo.getUid() == 0) {
            return;
        }
        LogUtil.log("上报任务事件：" + event);
        // The same timestamp goes into both the URL and the hash input, so the two always match.
        long timeInMills = System.currentTimeMillis();
        // The hash input joins uid, sid, event, time and a fixed salt string with Java's +
        // operator, and its MD5 is passed as the signature.
        String finalUrl = UserInfoRequestFactory.getTaskEventUrl(event, timeInMills,
                HashUtils.md5(userInfo.getUid() + userInfo.getSid() + event + timeInMills + "YOUR_MISSION_SIGN_SALT"));
        // Runs as fire-and-forget: the request's result and any failure are never checked here.
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, () -> new HttpRequest().get(finalUrl));
    }
}
