package com.lordaren.lib_elbetix_core.contain

/**
 * Told when a half-screen page asks for another window size: its height in dp ([hwvhg]) or in
 * percent of the screen ([hwvhp]), and its background colour; each may be null.
 */
interface IHalfWindowListener {
    fun onSetWindow(hwvhg: String?, hwvhp: String?, bgColor: String?)
}
