package com.norratra.ad.d.e.d

/** Marks a record class as a row of the SDK's database table [name]. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DbTable(val name: String)
