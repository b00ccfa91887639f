/*
 * Holds the source and target of a report call and is built through its Builder, where source
 * defaults to "tmesdk". clear restores that same default source rather than an empty string, and
 * it empties target.
 */
package com.norratra.ad.core.stat.model

class ReportCallerBean private constructor(builder: Builder) {
    var source: String = builder.source
    var target: String = builder.target

    fun clear() {
        this.source = "tmesdk"
        this.target = ""
    }

    override fun toString(): String {
        return "ReportCallerBean(source='" + this.source + "', target='" + this.target + "')"
    }

    class Builder {
        var source: String = "tmesdk"
        var target: String = ""

        fun build(): ReportCallerBean {
            return ReportCallerBean(this)
        }

        fun source(source: String): Builder {
            this.source = source
            return this
        }

        fun target(target: String): Builder {
            this.target = target
            return this
        }
    }
}
