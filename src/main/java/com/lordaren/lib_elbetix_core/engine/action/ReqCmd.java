/*
 * Command strings grouped by direction: commands sent from the remote side to the main side, and
 * commands sent from the main side to the remote side. Each direction has a lifecycle command, and
 * the lifecycle stage names are kept in their own nested interfaces. Interface fields are
 * implicitly public static final String constants, so they are inlined into callers at compile
 * time. Both sides must be built against the same values, or the strings will not match.
 */
package com.lordaren.lib_elbetix_core.engine.action;

public interface ReqCmd {
    interface RemoteToMainCmd {
        /// jscall结束后，剩余消息返回给浏览器
        String CMD_DISPATCH_JSCALL2 = "fromJsBridge";
        //内部派发jscall消息
        String CMD_DISPATCH_JSCALL = "jscall";
        // 打发给外部通用消息处理
        String CMD_DISPATCH_OTHERCALL = "othercall";
        // 触发外部浏览器
        String CMD_START_EXTERNALSCHEMA = "externalschema";
        //路由检查网页游客模式
        String CMD_CHECK_TOURIST = "check_tourist";
        String CMD_aiSeeFeedback = "aiSeeFeedback";
        //web相关生命周期命令
        String CMD_LIFE_CYCLE_REMOTE = "life_cycle_remote";
    }

    //web相关生命周期
    interface LifeCycleRemote {
        String LIFE_CYCLE_LOAD_START = "load_start";
        String LIFE_CYCLE_LOAD_PROGRESS = "load_progress";
        String LIFE_CYCLE_LOAD_FINISHED = "load_finished";
        String LIFE_CYCLE_LOAD_ERR = "load_err";
    }

    interface MainToRemoteCmd {
        String CMD_DISPATCH_JSEVENT = "jsEvent";
        //主进程库和web通用生命周期
        String CMD_LIFE_CYCLE_MAIN = "life_cycle_main";
    }

    //web生命周期
    interface LifeCycleMain {

        String DESTROY = "destroy";
        String PAUSE = "pause";
        String RESUME = "resume";
        String CREATE = "create";
    }
}
