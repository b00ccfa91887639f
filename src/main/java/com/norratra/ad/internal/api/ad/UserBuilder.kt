/*
 * Fluent builder for User: each setter stores its value and returns this, so calls chain before
 * build().
 */
package com.norratra.ad.internal.api.ad

class UserBuilder {
    /**
     * id类型
     */
    private var idType = 0
    private var id = ""

    fun setId(id: String): UserBuilder {
        this.id = id
        return this
    }

    fun setIdType(idType: Int): UserBuilder {
        this.idType = idType
        return this
    }

    /**
     * Fields that were never set go in as "" and 0, and each call makes a new User.
     */
    fun build(): User {
        return User(id, idType)
    }
}
