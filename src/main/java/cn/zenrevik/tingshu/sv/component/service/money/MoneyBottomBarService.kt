package cn.zenrevik.tingshu.sv.component.service.money

import androidx.lifecycle.LiveData
import app.money.task2.MoneyBottomBarTaskModel
import app.money.task2.MoneyBottomBarTipsModel
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import com.alibaba.android.arouter.facade.template.IProvider
import router.Router
import selrano.QueryEntryInfoRsp
import taskmodel.TaskPlayTimeModel

interface MoneyBottomBarService: IProvider {
    fun refreshBottomBar()

    /**
     * 获取底部按钮内容
     * @return 底部按钮内容
     */
    fun getBottomBarText(): String

    // The bar's task entry, play time, max progress, task state and tips, as the current scene's
    // presenter reports them.
    fun getQueryData(): LiveData<QueryEntryInfoRsp?>

    fun getPlayTimeData(): LiveData<TaskPlayTimeModel?>

    fun getTabIndexData(): LiveData<Int?>

    val taskModelData: LiveData<MoneyBottomBarTaskModel>

    val tipsData: LiveData<MoneyBottomBarTipsModel>

    /** Switches the bar to the task of another content (movie, novel, story). */
    fun updateScene(scene: MoneyBottomBarScene)

    /** Tells the pages which root tab is now shown. */
    fun sendRootTabIndex(index: Int)

    /** Binds the bar's presenters to the root page. */
    fun bindFragment(fragment: SvFragment)

    /** The home tab shown changed (its HomeTabIndex value). */
    fun onTabIndexChanged(index: Int)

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
