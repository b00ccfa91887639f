/*
 * The holder singleton is seeded with the default and invalid params, and it reads the default on
 * first use.
 */
package app.roottab

import app.tabs.ParamsHolder
import cn.zenrevik.tingshu.sv.component.service.root.RootTab

object RootEnteredParamsHolder : ParamsHolder<RootEnteredParams>(
    RootEnteredParams.getDefault(),
    RootEnteredParams.getInvalid(),
) {
    fun setTab(tab: RootTab) {
        super.setParams(RootEnteredParams(tab))
    }
}
