/*
 * Holds audience report fields and can be created only through its Builder, because the
 * constructor is private. Each field is copied from the builder at build time. clear resets the
 * fields to false, zero or empty.
 */
package com.norratra.ad.core.stat.model

class ReportAudienceBean private constructor(builder: Builder) {

    var isPaidUpMember: Boolean = builder.isPaidUpMember
    var loginType: String = builder.loginType
    var musicId: String = builder.musicId
    var paidUpMemberType: Int = builder.paidUpMemberType
    var uuid: String = builder.uuid

    fun clear() {
        this.isPaidUpMember = false
        this.musicId = ""
        this.paidUpMemberType = 0
        this.uuid = ""
        this.loginType = ""
    }

    /**
     * Prints the membership and music id fields but not uuid or loginType.
     */
    override fun toString(): String {
        return "ReportAudienceBean(isPaidUpMember='" + this.isPaidUpMember + "', musicId='" + this.musicId + ", paidUpMemberType=" + this.paidUpMemberType + "')"
    }

    /**
     * Every setter returns this for chaining and unset fields keep false, 0 or empty. loginType
     * has no chained setter and is set through the public property on the builder or on the bean.
     */
    class Builder {
        var isPaidUpMember: Boolean = false
        var paidUpMemberType: Int = 0
        var musicId: String = ""
        var uuid: String = ""
        var loginType: String = ""

        fun build(): ReportAudienceBean {
            return ReportAudienceBean(this)
        }

        fun isPaidUpMember(isPaidUpMember: Boolean): Builder {
            this.isPaidUpMember = isPaidUpMember
            return this
        }

        fun musicId(musicId: String): Builder {
            this.musicId = musicId
            return this
        }

        fun paidUpMemberType(paidUpMemberType: Int): Builder {
            this.paidUpMemberType = paidUpMemberType
            return this
        }

        fun uuid(value: String): Builder {
            this.uuid = value
            return this
        }
    }
}
