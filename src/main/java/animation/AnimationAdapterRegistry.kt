package animation

import cn.zenrevik.tingshu.sv.component.resprocess.adapter.AIGiftAnimationAdapter
import cn.zenrevik.tingshu.sv.component.resprocess.constants.AnimationType
import com.lordaren.modular.common.daltelix.DalteLixManager
import daltelix.ResAdapter

/** Registers the animation resource adapters with the DalteLix download manager, by type. */
object AnimationAdapterRegistry {

    @JvmStatic
    fun setup() {
        DalteLixManager.registerAdapter(AnimationType.AI_GIFT_ANIMATION.toString(), AIGiftAnimationAdapter())
    }

    @JvmStatic
    fun getAdapter(type: AnimationType): ResAdapter? = DalteLixManager.getAdapter(type.toString())
}
