package com.norratra.ad.integration.nativead

import android.view.View

/**
 * The host's layout of a native ad, which the ad's views are bound into: the views a click on
 * opens the ad (action buttons) and the views that show its creative (logo, title, description,
 * cover),
 * built with Builder; the asset tells it who hears a click on one of the ad's widgets.
 */
class TMENativeAdTemplate private constructor(
    private val actionButtons: List<View>,
    private val creativeViews: List<View>
) {
    private var widgetClickListener: WidgetClickListener? = null

    /** Hears a click on one of the ad's widgets, with the widget's type (e.g. "cta-text"). */
    interface WidgetClickListener {
        fun onWidgetClick(view: View, type: String)
    }

    fun setWidgetClickListener(listener: WidgetClickListener?) {
        widgetClickListener = listener
    }

    /** A click on a card view of the ad (e.g. "endcard"), passed on as a widget click. */
    fun appendCardClick(view: View, type: String) {
        widgetClickListener?.onWidgetClick(view, type)
    }

        /** The views a click on opens the ad. */
    fun clickViewList(): List<View> = actionButtons

    /** The views that show the ad's creative (logo, title, description, cover). */
    fun creativeViewList(): List<View> = creativeViews

    class Builder {
        private val actionButtons = ArrayList<View>()
        private val creativeViews = ArrayList<View>()

        fun actionButtons(view: View): Builder {
            actionButtons.add(view)
            return this
        }

        fun actionButtons(views: List<View>): Builder {
            actionButtons.addAll(views)
            return this
        }

        fun logo(view: View): Builder {
            creativeViews.add(view)
            return this
        }

        fun title(view: View): Builder {
            creativeViews.add(view)
            return this
        }

        fun desc(view: View): Builder {
            creativeViews.add(view)
            return this
        }

        fun cover(view: View): Builder {
            creativeViews.add(view)
            return this
        }

        fun build(): TMENativeAdTemplate = TMENativeAdTemplate(actionButtons.toList(), creativeViews.toList())
    }
}
