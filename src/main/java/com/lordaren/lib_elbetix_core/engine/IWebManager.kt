package com.lordaren.lib_elbetix_core.engine

/**
 * What an engine gives its container besides its view: an engine-specific object (for the web
 * view engine, its command manager) that the container passes to the engine entry.
 */
interface IWebManager {
    fun getExtraObject(): Any?
}
