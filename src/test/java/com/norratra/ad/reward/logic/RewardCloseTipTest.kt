package com.norratra.ad.reward.logic

import androidx.fragment.app.FragmentActivity
import com.norratra.ad.R
import com.norratra.ad.r.c.reward.AdMode
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The reward page's rules for its close tip and switch button: the tip's time slot is the reward
 * time in seconds, a free-time slot with no free time yet empties the tip, and the switch button
 * is only set up when it comes before the reward.
 */
@RunWith(RobolectricTestRunner::class)
class RewardCloseTipTest {

    private fun controller(ui: UiInfo): RewardAdController {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(R.layout.tme_ad_activity_reward_opt)
        val ad = AdInfo().apply { this.ui = ui }
        return RewardAdController(activity, null, null, null).apply {
            adInfo = ad
            rewardPage = AdMode(ad, this)
        }
    }

    @Test
    fun theCloseTipsTimeAndFreeTimeSlotsAreFilled() {
        val controller = controller(UiInfo().apply { closeTipUnmetText = "再看__time__秒，可免费听\${freeTime}分钟" })
        controller.setCloseTipUnmetText(15000)
        assertEquals("", controller.closeTipUnmetText)

        controller.currentFreeTime = 30
        controller.setCloseTipUnmetText(15000)
        assertEquals("再看15秒，可免费听30分钟", controller.closeTipUnmetText)
        controller.setCloseTipUnmetText(null)
        assertEquals("再看30秒，可免费听30分钟", controller.closeTipUnmetText)
    }

    @Test
    fun theSwitchButtonIsSetUpOnlyBeforeTheReward() {
        val early = controller(UiInfo().apply { rewardTime = 15; rewardChangeBtnShowTime = 5000; rewardCloseTipChangeFlag = 1 })
        early.prepareSwitchState()
        assertEquals(5000L, early.switchButtonShowTime)
        early.refreshSwitchButton(6000)
        assertEquals(android.view.View.VISIBLE, early.switchButton?.visibility)

        val late = controller(UiInfo().apply { rewardTime = 15; rewardChangeBtnShowTime = 20000; rewardCloseTipChangeFlag = 1 })
        late.prepareSwitchState()
        assertEquals(-1L, late.switchButtonShowTime)
        assertEquals(null, late.switchButton)
    }
}
