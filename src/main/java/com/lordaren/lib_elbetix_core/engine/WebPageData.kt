/*
 * Wraps a single page URL as an immutable value with data-class equality.
 */
package com.lordaren.lib_elbetix_core.engine

data class WebPageData(
    val url: String,
) {

}
