/*
 * Runs a process-wide timer, started the first time this object is touched, that calls
 * LocalPushSender.sendLocalPushBroadcast on a fixed period. It also hands core-logic runs to a
 * thread pool and passes a push's jump URL to the push environment as its alias.
 */
package app.localpush

import app.wns.agent.JceRequestAgent
import com.qq.taf.jce.JceStruct
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.component.push.local.LocalPushData
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import push.PushEnvHolder

object LocalPushReceiver2 {

    private var pendingCount = AtomicInteger(0)

    /**
     * 1000 * 60 * 15 ms is 900000 ms, so the first broadcast comes 15 minutes after creation and
     * each later one 15 minutes after the last.
     */
    private var timer: Timer = Timer("LocalPushTimer").apply {
        schedule(object : TimerTask(){
            override fun run() {
                LocalPushSender.sendLocalPushBroadcast()
            }
        }, 1000 * 60 * 15, 1000 * 60 * 15)
    }

    private var taskExecutor = object : JceRequestAgent<JceStruct, JceStruct>(){

    }


    @Synchronized
    fun syncCoreLogic(b: Boolean) {

    }
    fun executeCoreLogic(b: Boolean) {
        LogUtil.i("l5p-LocalPushReceiver", "executeCoreLogic",)
        // syncCoreLogic is @Synchronized, so runs queued by several calls execute one at a time on
        // the pool.
        ThreadPoolHelper.executor.execute {
            syncCoreLogic(b)
        }

    }

    fun handlePushData(data: LocalPushData) {
        // Nothing is set when getPushEnv returns null.
        PushEnvHolder.getPushEnv()?.setAlias(data.jumpUrl)
    }

}
