/*
 * Holds the configuration of WaterfallRefreshView: optional lambdas that restyle its list, header,
 * footer and texts, one that fills the list body, and observable texts and flags the view reads
 * while building. The setter-style functions only store their lambda and replace any earlier one.
 * Nothing runs until the view's build code invokes them.
 */
package app.task2

import jalderel.view.DefaultAttrs
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.FooterRefreshAttr
import com.tencent.kuikly.core.views.WaterfallListAttr
import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.views.TextAttr

class RefreshAttr: DefaultAttrs() {

    /**
     * Invoked last inside the footer's attr block, so it can override the default width, preload
     * distance, height and layout set there.
     */
    var footerRefreshAttrInit:((FooterRefreshAttr)->Unit)? = null

    var refreshViewAttrInit: ((Attr)->Unit)? = null
    var refreshTextAttrInit: ((TextAttr)->Unit)? = null

    var footerTextAttrInit: ((TextAttr)->Unit)? = null

    var cellAttrInit: ((WaterfallListAttr)->Unit)? = null

    /**
     * Adds the list content between header and footer. If it is still null when data is bound, the
     * view fills it with an empty View.
     */
    var viewCreator:((ViewContainer<*, *> ) -> Unit)? = null

    var refreshText:String by observable("") /** 刷新提示文案 */
    var footerRefreshText:String by observable("") /** 底部刷新提示文案 */
    /**
     * Written by the footer's state handler. footIsRefreshing gates the footer indicator, and
     * footIsFail enables tap-to-retry.
     */
    internal var footIsRefreshing:Boolean by observable(false)
    internal var footIsFail:Boolean by observable(false)
    /**
     * Controls the header indicator by itself, and the footer indicator only together with
     * footIsRefreshing.
     */
    var showLoading:Boolean by observable(true)
    var refreshingText:String by observable("") /** 刷新中提示文案 */
    var footerRefreshingText:String by observable("") /** 底部刷新中提示文案 */

    fun footerRefreshAttr(init: (FooterRefreshAttr)->Unit) {
        footerRefreshAttrInit = init
    }

    fun refreshViewAttr(init: (Attr)->Unit) {
        refreshViewAttrInit = init
    }

    fun refreshTextAttr(init: (TextAttr)->Unit) {
        refreshTextAttrInit = init
    }

    fun footerTextAttr(init: (TextAttr)->Unit) {
        footerTextAttrInit = init
    }

    fun cellAttr(init: (WaterfallListAttr)->Unit) {
        cellAttrInit = init
    }

    fun createViews(viewCreator: (ViewContainer<*, *>) -> Unit) {
        this.viewCreator = viewCreator
    }

    /**
     * Both with-functions return this so that calls can be chained.
     */
    fun withFooterRefreshText(text:String):RefreshAttr {
        footerRefreshText = text
        return this
    }

    fun withRefreshText(text:String):RefreshAttr {
        refreshText = text
        return this
    }

}
