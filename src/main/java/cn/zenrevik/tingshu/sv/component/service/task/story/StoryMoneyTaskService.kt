/*
 * Declares the story money-task service contract, which combines IProvider, HangingCornerHost and
 * MoneyTaskListener, and a companion lookup that returns its implementation.
 */
package cn.zenrevik.tingshu.sv.component.service.task.story

import com.alibaba.android.arouter.facade.template.IProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import moneytask.HangingCornerHost
import moneytask.MoneyTaskListener
import router.Router

/**
 * 剧情元宝任务入口
 */
interface StoryMoneyTaskService : IProvider, HangingCornerHost, MoneyTaskListener {

    /**剧情元宝任务*/
    companion object{
        fun getService():StoryMoneyTaskService{//通过路由获取服务实例
            val switches1 = SwordSwitches.switches1
            // Bit 5 of switches1[830] decides whether the proxy is tried first. For example, a
            // value of 0x20 gives (32 shr 5) and 1 = 1, so the proxy is consulted. If the proxy
            // reports the call as unsupported, lookup falls through to the router.
            if (switches1 != null && (switches1[830].toInt() shr 5 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6646)
                if (result.isSupported) {
                    return result.result as StoryMoneyTaskService
                }
            }
            // The cast throws if the route yields no StoryMoneyTaskService, including a null
            // result, so callers get an instance or an exception.
            val moneyTaskService = Router.getInstance().build("/task/story/service").navigation()
            return moneyTaskService as StoryMoneyTaskService
        }
    }
}
