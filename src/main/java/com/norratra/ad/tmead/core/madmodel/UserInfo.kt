package com.norratra.ad.tmead.core.madmodel

/**
 * The user of a MAD request or answer. A request names the account (id = uin), its login source
 * (type: 1 QQ, 2 WeChat), whether logged in, the member level, the login app/open ids and whether the
 * ad terms are signed; an answer names the account, its type, VIP level and type, the guid, the open
 * id, the login status and the account id.
 */
class UserInfo() {
    var id: String? = null
    var type: Int? = null
    var isLogin: Int? = null
    var memberLevel: Int? = null
    var appId: String? = null
    var openId: String? = null
    var adSigned: Int? = null
    var vipLevel: Int? = null
    var vipType: Int? = null
    var guid: String? = null
    var loginStatus: Int? = null
    var accountId: String? = null

    constructor(uin: String?, sourceType: Int?, isLogin: Int?, memberLevel: Int?, appId: String?, openId: String?, adSigned: Int?) : this() {
        this.id = uin
        this.type = sourceType
        this.isLogin = isLogin
        this.memberLevel = memberLevel
        this.appId = appId
        this.openId = openId
        this.adSigned = adSigned
    }

    constructor(
        id: String?, type: Int?, vipLevel: Int?, vipType: Int?, guid: String?, openId: String?,
        loginStatus: Int?, accountId: String?
    ) : this() {
        this.id = id
        this.type = type
        this.vipLevel = vipLevel
        this.vipType = vipType
        this.guid = guid
        this.openId = openId
        this.loginStatus = loginStatus
        this.accountId = accountId
    }
}
