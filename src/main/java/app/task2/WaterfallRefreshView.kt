package app.task2

import jalderel.view.BaseLifecycleView
import base.Theme
import jalderel.view.ViewContainer
import base.ViewRef
import com.tencent.kuikly.core.views.FooterRefreshState
import directives.vif
import views.FooterRefresh
import views.Refresh
import views.RefreshBuilder
import views.ScreenUtil2
import views.Text
import views.View
import views.WaterfallList

class WaterfallRefreshView : BaseLifecycleView<RefreshAttr,RefreshEvent>() {

    /**
     * 下拉刷新组件
     */
    lateinit var refreshRef: ViewRef<RefreshBuilder>

    /**
     * 上拉刷新组件
     */
    lateinit var footerRefreshRef: ViewRef<ScreenUtil2>

    override fun createEvent(): RefreshEvent {
        return RefreshEvent()
    }

    override fun createProps(): RefreshAttr {
        return RefreshAttr()
    }

    override fun getInitAction(): ViewContainer<*, *>.() -> Unit {
        return {
            attr {}

            WaterfallList {
                attr {
                    listWidth(pagerData.pageViewWidth)
                    // Runs after listWidth, so the caller's hook can change the width.
                    props.cellAttrInit?.invoke(this)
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
                        width(pagerData.pageViewWidth)
                        height(50f)
                        allCenter()
                        flexDirectionRow()
                        props.refreshViewAttrInit?.invoke(this)
                    }

                    // vif takes a lambda, so the spinner follows later changes to showLoading.
                    vif({ props.showLoading }) {
                        KKLoading {
                        }
                    }

                    Text {
                        attr {
                            color(Theme.textColor)
                            fontSize(16f)
                            text(props.refreshText)
                            props.refreshTextAttrInit?.invoke(this)
                        }
                    }

                    event {
                        refreshStateDidChange {
                            events.refreshHandler?.invoke(it)
                        }
                    }
                }

                // Caller content is added between Refresh and FooterRefresh, so it sits under the
                // header and above the footer.
                props.viewCreator?.invoke(this)

                FooterRefresh {
                    ref {
                        footerRefreshRef = it
                    }

                    attr {
                        width(pagerData.pageViewWidth)
                        preloadDistance(300f)
                        allCenter()
                        height(50f)
                        flexDirectionRow()
                        props.footerRefreshAttrInit?.invoke(this)
                    }

                    event {
                        /** 底部刷新回调 */
                        footerStateDidChange {
                            // The caller's handler runs before the flags update, so it still sees
                            // the previous footIsRefreshing and footIsFail.
                            events.footerRefreshHandler?.invoke(it)

                            /** 是否正在刷新 */
                            props.footIsRefreshing = it == FooterRefreshState.REFRESHING

                            /** 是否失败*/
                            props.footIsFail = it == FooterRefreshState.FAILURE

                        }

                        click {
                            // 加载失败时重新开始加载
                            if (props.footIsFail) {
                                // A click restarts loading only after a FAILURE state. Clicks in
                                // any other state do nothing.
                                footerRefreshRef.view?.startRefresh()
                            }
                        }
                    }

                    // The footer spinner shows only while the footer is refreshing and showLoading
                    // is true.
                    vif({ props.showLoading && props.footIsRefreshing }) {
                        KKLoading {
                        }
                    }

                    Text {
                        attr {
                            color(Theme.textColor)
                            fontSize(16f)
                            text(props.footerRefreshText)
                            props.footerTextAttrInit?.invoke(this)
                        }
                    }
                }
            }
        }
    }

    override fun onCreated() {
        super.onCreated()
        ensureViewCreator()
    }

    fun ensureViewCreator() {
        // Keeps a creator the caller already set. A placeholder is only filled in when none was
        // given.
        if (props.viewCreator != null) return

        props.viewCreator = {
            app.dns2.View {
                attr {

                }
            }
        }

    }

    /**
     * Throws if called before the footer ref callback has run, since footerRefreshRef is lateinit.
     */
    fun getFooterRef():ViewRef<ScreenUtil2>{
        return footerRefreshRef
    }
    fun getRefreshRefAlias():ViewRef<RefreshBuilder>{
        return refreshRef
    }

    companion object

}
