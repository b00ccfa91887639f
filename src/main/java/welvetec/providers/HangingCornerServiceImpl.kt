/*
 * Picks the money-task presenter for a hanging-corner scene and asks it to load its task data.
 * init does nothing. showHangingCorner builds a presenter from the fragment, the scene and the
 * service matching that scene, and other scenes get no presenter, so nothing loads. The class is
 * registered under an ARouter route path, so it can be looked up by that path.
 */
package welvetec.providers

import android.content.Context
import androidx.fragment.app.Fragment
import app.hanging.money.HangingCornerMoneyPresenter
import app.task.novel.NovelMoneyTaskPresenter
import app.task.story.StoryMoneyTaskPresenter
import cn.zenrevik.tingshu.sv.business.money.hangingcorner.MoneyTaskPresenter
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.MoneyHangingCornerService
import cn.zenrevik.tingshu.sv.component.service.player.SvMediaService
import cn.zenrevik.tingshu.sv.component.service.task.novel.NovelMoneyTaskService
import cn.zenrevik.tingshu.sv.component.service.task.story.StoryMoneyTaskService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Route(path = "/welvetec/hanging_corner/service")
class HangingCornerServiceImpl : MoneyHangingCornerService {

    companion object {}

    override fun init(context: Context?) {}

    override fun showHangingCorner(fragment: Fragment, scene: HangingCornerScene) {
        val switches1 = SwordSwitches.switches1
        // When this switch bit is set and the proxy reports support, the method returns before any
        // presenter is created.
        if (switches1 != null && ((switches1[576].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(fragment, scene), this, 4611).isSupported
        ) {
            return
        }
        // Each call builds a new presenter that this class does not keep; loadTaskInfoData is the
        // only call made on it here.
        val moneyTaskPresenter: MoneyTaskPresenter? = when (scene) {
            HangingCornerScene.Movie -> HangingCornerMoneyPresenter(
                fragment,
                scene,
                SvMediaService.getService()
            )
            // Both novel scenes share one presenter type and receive their own scene value.
            HangingCornerScene.NovelDetail, HangingCornerScene.NovelReader -> NovelMoneyTaskPresenter(
                fragment,
                scene,
                NovelMoneyTaskService.get()
            )
            HangingCornerScene.StoryReader -> StoryMoneyTaskPresenter(
                fragment,
                scene,
                StoryMoneyTaskService.getService()
            )
            else -> {
                // Any scene not listed above leaves the presenter null, so the safe call below
                // does nothing.
                null
            }
        }
        moneyTaskPresenter?.loadTaskInfoData()
    }
}
