package app.garlerio

import app.webbridge2.HostPage

/**
 * Only evvivoUrl is required; handlers stay null unless supplied.
 */
data class EvvivoViewLoaderConfig(
    val evvivoUrl: String,
    val iWebView: (() -> HostPage)? = null,
    val timeoutHandler: (suspend () -> Unit)? = null,
    val backPressedHandler: (() -> Unit)? = null,
    val firstVisibleLoading: Boolean = true,
)
