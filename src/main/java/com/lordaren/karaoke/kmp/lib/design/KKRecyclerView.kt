/*
 * Builds a general-purpose list: a waterfall list with a pull-to-refresh header, caller-supplied
 * content in the middle and a load-more footer. Appearance, texts and loading flags are read from
 * the RecyclerState attrs, and header and footer state changes are passed on through
 * RecyclerEvents. created() makes sure a content builder exists, and body() then places it between
 * header and footer. Both refresh views store their refs while the tree is built, and the refresh
 * and footerRefresh getters expose them.
 */
package com.lordaren.karaoke.kmp.lib.design

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.FooterRefresh
import com.tencent.kuikly.core.views.FooterRefreshState
import com.tencent.kuikly.core.views.FooterRefreshView
import com.tencent.kuikly.core.views.Refresh
import com.tencent.kuikly.core.views.RefreshView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.WaterfallList
import styles.Palette
import widgets.KKLoading
import widgets.RecyclerEvents
import widgets.RecyclerState

/**
 * 通用列表
 */
class KKRecyclerView : ComposeView<RecyclerState, RecyclerEvents>() {

    /**
     * Set in the header's ref callback; reading it, or refresh, before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var refreshRef: ViewRef<RefreshView>
    lateinit var footerRefreshRef: ViewRef<FooterRefreshView>

    override fun created() {
        super.created()
        initContentViewCreator()
    }

    fun initContentViewCreator() {
        // A content builder the caller already supplied is kept as it is; only a null one is
        // replaced by a builder that adds a single empty View.
        if (attr.contentViewCreator != null) {
            return
        }
        attr.contentViewCreator = {
            View {
                attr {
                }
            }
        }
    }

    override fun body(): ViewBuilder {
        // Inside the attr and event lambdas, this is the child view, so ctx is kept to reach this
        // component's attrs, events and refs.
        val ctx = this
        return {
            attr {
            }
            WaterfallList {
                attr {
                    background(theme.backgroundColor)
                    // The caller's waterfallAttr runs after the default background, so it can
                    // change it.
                    ctx.attr.waterfallAttr?.invoke(this)
                }
                event {
                    onItemClick {
                    }
                }
                // 顶部刷新
                Refresh {
                    ref {
                        ctx.refreshRef = it
                    }
                    attr {
                        background(theme.backgroundColor)
                        height(50f)
                        alignCenter()
                        fillWidth()
                        ctx.attr.refreshAttr?.let { setting -> setting() }
                    }
                    // Loading
                    vif({ ctx.attr.isLoading }) {
                        KKLoading {}
                    }
                    Text {
                        attr {
                            color(Palette.textColor)
                            fontSize(16f)
                            text(ctx.attr.refreshText)
                            ctx.attr.refreshTextAttr?.invoke(this)
                        }
                    }
                    event {
                        onStateChange {
                            // Every header state is forwarded unchanged; the component keeps no
                            // header state of its own.
                            ctx.event.onRefreshState?.invoke(it)
                        }
                    }
                }
                // 业务内容
                ctx.attr.contentViewCreator?.let { setting -> setting() }
                // 底部加载更多刷新
                FooterRefresh {
                    ref {
                        ctx.footerRefreshRef = it
                    }
                    attr {
                        background(theme.backgroundColor)
                        width(300f)
                        alignCenter()
                        height(50f)
                        fillWidth()
                        // The footer's defaults are applied first and the caller's
                        // footerRefreshAttr last.
                        ctx.attr.footerRefreshAttr?.invoke(this)
                    }
                    event {
                        onStateChange {
                            // The callback runs before the flags are updated, so it still sees the
                            // previous values. REFRESHING gives footerRefreshing true and
                            // footerFailed false, FAILURE gives false and true, and any other
                            // state clears both flags.
                            ctx.event.onFooterState?.invoke(it)
                            ctx.attr.footerRefreshing = it == FooterRefreshState.REFRESHING
                            ctx.attr.footerFailed = it == FooterRefreshState.FAILURE
                        }
                        onClick {
                            // A tap on the footer starts loading again only when canRetry is set.
                            if (ctx.attr.canRetry) {
                                ctx.footerRefreshRef.view?.beginRefresh()
                            }
                        }
                    }
                    // Loading
                    vif({ ctx.attr.isLoading && ctx.attr.hasMore }) {
                        KKLoading {}
                    }
                    Text {
                        attr {
                            color(Palette.textColor)
                            fontSize(16f)
                            text(ctx.attr.footerText)
                            ctx.attr.footerTextAttr?.invoke(this)
                        }
                    }
                }
            }
        }
    }

    override fun createAttr(): RecyclerState {
        return RecyclerState()
    }

    override fun createEvent(): RecyclerEvents {
        return RecyclerEvents()
    }

    /**
     * Returns the lateinit ref, so it has the same rule: it can only be read after body() has
     * built the header.
     */
    val refresh: ViewRef<RefreshView>
        get() = refreshRef

    val footerRefresh: ViewRef<FooterRefreshView>
        get() = footerRefreshRef

    companion object
}
