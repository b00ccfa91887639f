/*
 * Chooses a view wrapper for each context and attaches it before returning it.
 */
package com.lordaren.lib_elbetix_core.containview

import com.lordaren.lib_elbetix_core.engine.ElbeTixContext

/// desc : 构建View，如果使用RemoteProcess ,就构建出远程的WebViewWrapper，如果不需要，就构建普通的view wrapper
object ContainViewManager {

    fun requireView(
        elbeTixContext: ElbeTixContext
    ): IContainViewWrapper {
        // Only an explicit true selects the remote wrapper; false or null falls through to
        // MainViewWrapper.
        val viewWrapper = if (elbeTixContext.useRemote == true) {
            RemoteViewWrapper(elbeTixContext)
        } else {
            MainViewWrapper(elbeTixContext)
        }

        viewWrapper.attachView()
        return viewWrapper
    }

    class Builder {

    }


}
