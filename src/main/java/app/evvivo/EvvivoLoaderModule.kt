/*
 * Base class that loader modules extend to populate the shared EvvivoConfig.
 */
package app.evvivo

abstract class EvvivoLoaderModule {
    abstract fun configureEngine(option: EvvivoConfig): Unit
}
