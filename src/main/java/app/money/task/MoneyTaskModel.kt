/*
 * Bundles one money task's state, texts, reward count and jump URL; only jumpUrl can change after
 * construction.
 */
package app.money.task

import android.text.SpannableString
import cn.zenrevik.tingshu.sv.business.money.data.MoneyTaskState

data class MoneyTaskModel(
    val state: MoneyTaskState,
    val guideText: String? = "",
    val conditionText: SpannableString? = null,
    val rewardText: SpannableString? = null,
    val rewardNum: Int = 0,
    var jumpUrl: String = "",
)
