package cn.zenrevik.tingshu.sv.component.service.money

import com.alibaba.android.arouter.facade.template.IProvider
import router.Router

interface MoneyBottomBarService: IProvider {
    fun refreshBottomBar()

    /**
     * 获取底部按钮内容
     * @return 底部按钮内容
     */
    fun getBottomBarText(): String

    companion object {
        /**
         * 获取底部菜单服务
         */
        fun getService(): MoneyBottomBarService {
            // The cast throws if this path resolves to nothing or to a type other than
            // MoneyBottomBarService.
            return Router.getInstance().build("/money/bottom_bar/service").navigation() as MoneyBottomBarService
        }
    }
}
