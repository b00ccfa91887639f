/*
 * Holds a process-wide config provider and page loader, both settable only through
 * initWithCustomRes, which delegates to initInternal. initInternal stores the config first, so the
 * resProvider getter's debug check uses the new config, then stores the loader and calls its init.
 */
package app.brilarex

import app.norroria.JalderelPageLoader
import com.lordaren.provider.provider.IConfigProvider
import jalderel.page.NovelReaderPageLoader

object JalderelLoader {

    var configProvider: IConfigProvider = IConfigProvider.defaultProvider
        private set

    var resProvider: JalderelPageLoader = JalderelPageLoader.getDefaultLoader()
        get() {
            // A value equal to the default loader counts as uninitialised; only debug builds throw, release
            // builds return that placeholder.
            if (field == JalderelPageLoader.getDefaultLoader() && configProvider.isDebug()) {
                throw IllegalStateException("resProvider is not initialized, please call initWithShiply or initWithCustomRes first")
            }
            return field
        }
        private set


    fun initWithCustomRes(
        resProvider: JalderelPageLoader,
        iConfigProvider: IConfigProvider
    ): app.brilarex.JalderelLoader {
        return initInternal(resProvider, iConfigProvider)
    }

    fun initInternal(
        resProvider: JalderelPageLoader,
        configProvider: IConfigProvider
    ): app.brilarex.JalderelLoader {
        this.configProvider = configProvider
        NovelReaderPageLoader.log("JalderelLoader", "initInternal")
        this.resProvider = resProvider
        // init runs after the assignment, so if it throws, the new loader is still the one
        // resProvider returns.
        resProvider.init()
        NovelReaderPageLoader.log("JalderelLoader", "initInternal success")
        return this
    }
}
