/*
 * Builds a waterfall list with a pull-down header and a load-more footer, both as wide as the
 * page. Each styling lambda from RefreshAttr runs after the defaults in its attr block, so it wins
 * on conflicts. viewCreator inserts the list content between header and footer. Header and footer
 * state changes go to the RefreshEvent handlers; the footer also records refreshing and failure
 * flags in RefreshAttr, which drive its loading indicator and tap-to-retry. The ref callbacks set
 * refreshRef and footerRefreshRef during the build, and the getters expose them afterwards.
 */
package app.task2

import jalderel.view.BaseLifecycleView
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.views.FooterRefreshState
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.FooterRefresh
import com.tencent.kuikly.core.views.Refresh
import com.tencent.kuikly.core.views.RefreshView
import com.tencent.kuikly.core.views.FooterRefreshView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.WaterfallList

class WaterfallRefreshView : BaseLifecycleView<RefreshAttr,RefreshEvent>() {

    /**
     * 下拉刷新组件
     */
    lateinit var refreshRef: ViewRef<RefreshView>

    /**
     * 上拉刷新组件
     */
    lateinit var footerRefreshRef: ViewRef<FooterRefreshView>

    override fun createEvent(): RefreshEvent {
        return RefreshEvent()
    }

    override fun createAttr(): RefreshAttr {
        return RefreshAttr()
    }

    override fun getInitAction(): ViewContainer<*, *>.() -> Unit {
        return {
            attr {}

            WaterfallList {
                attr {
                    listWidth(getPager().pageData.pageViewWidth)
                    // Runs after listWidth, so a cellAttr lambda can replace the page-wide width.
                    this@WaterfallRefreshView.attr.cellAttrInit?.invoke(this)
                }
                event {
                    scroll {
                    }
                }

                Refresh {
                    ref {
                        refreshRef = it
                    }

                    attr {
                        width(getPager().pageData.pageViewWidth)
                        height(50f)
                        allCenter()
                        flexDirectionRow()
                        this@WaterfallRefreshView.attr.refreshViewAttrInit?.invoke(this)
                    }

                    // vif takes a lambda so that the indicator follows later changes to
                    // showLoading, not only its value at build time.
                    vif({ this@WaterfallRefreshView.attr.showLoading }) {
                        KKLoading {
                        }
                    }

                    Text {
                        attr {
                            color(Color.BLACK)
                            fontSize(16f)
                            text(this@WaterfallRefreshView.attr.refreshText)
                            this@WaterfallRefreshView.attr.refreshTextAttrInit?.invoke(this)
                        }
                    }

                    event {
                        onStateChange {
                            // Forwards every header state unchanged; nothing happens if no
                            // onRefresh handler was set.
                            this@WaterfallRefreshView.event.refreshHandler?.invoke(it)
                        }
                    }
                }

                // Whatever this adds lands inside the list after the header and before the footer,
                // because of where it is called.
                this@WaterfallRefreshView.attr.viewCreator?.invoke(this)

                FooterRefresh {
                    ref {
                        footerRefreshRef = it
                    }

                    attr {
                        width(getPager().pageData.pageViewWidth)
                        preloadDistance(300f)
                        allCenter()
                        height(50f)
                        flexDirectionRow()
                        this@WaterfallRefreshView.attr.footerRefreshAttrInit?.invoke(this)
                    }

                    event {
                        /** 底部刷新回调 */
                        onStateChange {
                            // The user handler runs before the flags are updated, so it still sees
                            // the values from the previous state.
                            this@WaterfallRefreshView.event.footerRefreshHandler?.invoke(it)

                            /** 是否正在刷新 */
                            this@WaterfallRefreshView.attr.footIsRefreshing = it == FooterRefreshState.REFRESHING

                            /** 是否失败*/
                            this@WaterfallRefreshView.attr.footIsFail = it == FooterRefreshState.FAILURE

                        }

                        // Taps do nothing unless the last footer state was FAILURE; a tap after a
                        // FAILURE calls beginRefresh on the footer again.
                        click {
                            // 加载失败时重新开始加载
                            if (this@WaterfallRefreshView.attr.footIsFail) {
                                footerRefreshRef.view?.beginRefresh()
                            }
                        }
                    }

                    // The indicator shows only when both flags hold. For example, REFRESHING with
                    // showLoading true shows it, and a following FAILURE sets footIsRefreshing to
                    // false and hides it.
                    vif({ this@WaterfallRefreshView.attr.showLoading && this@WaterfallRefreshView.attr.footIsRefreshing }) {
                        KKLoading {
                        }
                    }

                    Text {
                        attr {
                            color(Color.BLACK)
                            fontSize(16f)
                            text(this@WaterfallRefreshView.attr.footerRefreshText)
                            this@WaterfallRefreshView.attr.footerTextAttrInit?.invoke(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the base binding first, then makes sure the list body has a creator.
     */
    override fun onBindData() {
        super.onBindData()
        ensureViewCreator()
    }

    fun ensureViewCreator() {
        // A creator set by the caller is kept; only a missing one is replaced with an empty View
        // that has no attributes.
        if (this@WaterfallRefreshView.attr.viewCreator != null) return

        this@WaterfallRefreshView.attr.viewCreator = {
            it.View {
                attr {

                }
            }
        }

    }

    /**
     * Both getters return lateinit refs, so calling them before the build's ref callbacks have run
     * throws.
     */
    fun getFooterRef():ViewRef<FooterRefreshView>{
        return footerRefreshRef
    }
    fun getRefreshRefAlias():ViewRef<RefreshView>{
        return refreshRef
    }

    companion object

}
