/*
 * Plain user record that pairs an id string with an integer id type; UserBuilder assembles it.
 */
package com.norratra.ad.internal.api.ad

/**
 * <p>
 * Description 用户信息
 */
data class User(
    /**
     * 用户标识
     */
    var id: String,
    /**
     * id类型
     */
    var idType: Int
) {
    override fun toString(): String {
        return "User(id='$id', idType='$idType')"
    }
}
