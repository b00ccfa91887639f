/*
 * Pairs an integer type with streaming content for reports, built through its Builder.
 */
package com.norratra.ad.core.stat.model

class ReportContextBean private constructor(builder: Builder) {

    var content: ReportStreamingContentBean = builder.content
    var type: Int = builder.type

    fun clear() {
        this.type = 0
        this.content.clear()
    }

    class Builder {

        var type: Int = 0
        /**
         * Each Builder starts with its own empty content bean. clear on the built bean clears that
         * content in place, so a content object shared with another bean is cleared there too.
         */
        var content: ReportStreamingContentBean = ReportStreamingContentBean.Builder().build()

        fun build(): ReportContextBean {
            return ReportContextBean(this)
        }

        fun content(value: ReportStreamingContentBean): Builder {
            this.content = value
            return this
        }

        fun type(type: Int): Builder {
            this.type = type
            return this
        }
    }
}
