package com.norratra.ad.integration

import android.content.SharedPreferences

/**
 * Lets the host supply the key-value files the SDK stores its state in.
 */
interface ITMEAdKVFactoryProxy {
    fun getSharedPreferences(name: String): SharedPreferences?
}
