package app.task.story

import android.content.Context
import cn.zenrevik.tingshu.sv.business.money.hangingcorner.ReadMoneyTaskImpl
import cn.zenrevik.tingshu.sv.component.service.task.story.StoryMoneyTaskService
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The story reading money task that the router serves under "/task/story/service": the reading
 * task of ReadMoneyTaskImpl, in the story reader scene.
 */
@Route(path = "/task/story/service")
class StoryMoneyTaskImpl : ReadMoneyTaskImpl(), StoryMoneyTaskService {
    init {
        tag = "StoryMoneyTaskImpl"
    }

    override fun init(context: Context?) {}
}
