/*
 * Bundles the views, parent context, web startup parameters and optional IElbeTix host that are
 * passed to each view wrapper.
 */
package com.lordaren.lib_elbetix_core.engine

import android.content.Context
import android.view.View
import android.view.ViewGroup

data class ElbeTixContext(
    val rootView: View,
    val parentView: ViewGroup,
    val parentContext: Context,
    var useRemote: Boolean? = false,
    val webInitParams: WebInitParams,
    var iElbeTix: IElbeTix?,
) {


}
