package com.lordaren.lib_elbetix_core.engine

/**
 * The container's lifecycle as the ElbeTix wrapper hands it on (to the bridge center and the
 * page): create, resume, pause, stop, destroy, and the back key.
 */
interface IElbeTixLifecycle {
    fun onContainCreate()

    fun onContainResume()

    fun onContainPause()

    fun onContainStop()

    fun onContainDestroy()

    /** True when the back press was taken. */
    fun onContainBackPressed(): Boolean
}
