package app.jalderel

import app.adapter.LogAdapter
import app.core.AppContextHolder2
import com.lordaren.provider.provider.IConfigProvider
import java.util.logging.Level

/** The page loader's settings with the local provider: the app's debug flag and its log. */
class FallbackConfigProvider : IConfigProvider {
    override fun isDebug(): Boolean = AppContextHolder2.isDebugMode()

    override fun log(tag: String?, logLevel: Level, msg: String?, throwable: Throwable?) {
        val text = if (throwable == null) msg.orEmpty() else "${msg.orEmpty()}, $throwable"
        if (logLevel.intValue() >= Level.WARNING.intValue()) {
            LogAdapter.e(tag.orEmpty(), text)
        } else {
            LogAdapter.i(tag.orEmpty(), text)
        }
    }
}
