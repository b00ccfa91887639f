/*
 * Combines the hanging-corner host and money-task listener roles into one provider under the novel
 * task route. Callers obtain it by route path through get().
 */
package cn.zenrevik.tingshu.sv.component.service.task.novel

import com.alibaba.android.arouter.facade.template.IProvider
import moneytask.HangingCornerHost
import moneytask.MoneyTaskListener
import router.Router

interface NovelMoneyTaskService : IProvider, HangingCornerHost, MoneyTaskListener {
    companion object {
        // Resolves the implementation registered under this route path
        fun get() =
            Router.getInstance().build("/task/novel/service").navigation() as NovelMoneyTaskService
    }
}
