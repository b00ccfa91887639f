/*
 * Chooses the starting root and home tabs from an integer A/B test type. The type is read through
 * the abTest delegate and looked up in two maps, with the default tab used for any type missing
 * from them. On debug channels it also posts the type to LiveData and re-posts it whenever the
 * test data changes.
 */
package app.tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zenrevik.tingshu.sv.common.abt.ABUITestManager
import cn.zenrevik.tingshu.sv.component.service.home.HomeTab
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import app.runtime.AppConfig
import cn.zenrevik.tingshu.sv.common.abt.abUITestInt
import data.observers.DataChangeListener

object TabState : DataChangeListener {

    private val abTest = abUITestInt("morendingwei", "type", "0", true)

    private val mType by abTest

    private val defaultRootTab = RootTab.HOME
    private val defaultHomeTab = HomeTab.SQUARE

    /**
     * Only type 1 selects a root tab other than HOME.
     */
    val rootTabMap = mapOf(
        0 to defaultRootTab,
        1 to RootTab.MONEY,
        2 to defaultRootTab,
        3 to defaultRootTab,
        4 to defaultRootTab,
        5 to defaultRootTab,
        6 to defaultRootTab,
        7 to defaultRootTab,
    )

    val homeTabMap = mapOf(
        0 to defaultHomeTab,
        1 to defaultHomeTab,
        2 to HomeTab.RECOMMEND,
        3 to defaultHomeTab,
        4 to defaultHomeTab,
        5 to HomeTab.CHANNEL,
        6 to HomeTab.RANKING,
        7 to HomeTab.NOVEL,
    )

    val homeTab: HomeTab
        get() {
            // For example, type 2 gives RECOMMEND, while type 9 is not in the map and falls back
            // to SQUARE.
            return homeTabMap[tabType2] ?: defaultHomeTab
        }

    val rootTab: RootTab
        get() {
            return rootTabMap[tabType2] ?: defaultRootTab
        }

    /**
     * Set only in debug channels; elsewhere observers of tabTypeLive2 never receive a value.
     */
    private val tabTypeLive = MutableLiveData<Int>()

    init {
        if (AppConfig.isDebugChannel()) {
            tabTypeLive.postValue(tabType2)
            // After registering, onDataChanged is called back whenever the test data changes.
            ABUITestManager.instance.registerObserver(this)
        }
    }

    override fun onDataChanged() {
        // Reads the test value through a new delegate built for this call, not through the abTest
        // field.
        val type by abUITestInt("morendingwei", "type", "0")
        tabTypeLive.postValue(type)
    }

    /**
     * ab test tab type
     */
    val tabType: Int
        get() {
            return tabType2
        }

    val tabType2: Int
        get() {
            return mType
        }

    val tabTypeLive2: LiveData<Int>
        get() {
            return tabTypeLive
        }
}
