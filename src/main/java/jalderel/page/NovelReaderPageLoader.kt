package jalderel.page

import app.brilarex.JalderelLoader
import java.util.logging.Level

/** The page loader's log, written through the loader's config provider. */
object NovelReaderPageLoader {
    fun log(tag: String, msg: String) {
        JalderelLoader.configProvider.log(tag, Level.INFO, msg, null)
    }
}
