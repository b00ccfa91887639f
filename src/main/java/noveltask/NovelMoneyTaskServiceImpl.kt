package noveltask

import android.content.Context
import cn.zenrevik.tingshu.sv.business.money.hangingcorner.ReadMoneyTaskImpl
import cn.zenrevik.tingshu.sv.component.service.task.novel.NovelMoneyTaskService
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The novel reading money task that the router serves under "/task/novel/service": the reading
 * task of ReadMoneyTaskImpl, in the novel reader scene.
 */
@Route(path = "/task/novel/service")
class NovelMoneyTaskServiceImpl : ReadMoneyTaskImpl(), NovelMoneyTaskService {
    init {
        tag = "NovelMoneyTaskServiceImpl"
    }

    override fun init(context: Context?) {}
}
