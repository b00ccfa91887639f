package com.norratra.ad.sdk.locale

import java.util.Locale

/** The device's locale for ad requests. */
class LocaleProvider private constructor() {

    /** The default locale's country code (e.g. "CN"), "" when it names none. */
    fun getCountry(): String = Locale.getDefault().country

    companion object {
        private val instance = LocaleProvider()

        @JvmStatic
        fun getInstance(): LocaleProvider = instance
    }
}
