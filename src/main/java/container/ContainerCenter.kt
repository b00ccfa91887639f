/*
 * Tracks open dialogs and activities by tag through weak references, so the registry does not keep
 * them alive. The most recently inserted tag counts as the top page. Closing is deferred through
 * postBlock, which removes the entry and then dismisses or finishes the container.
 */
package container

import androidx.fragment.app.DialogFragment
import app.adapter.LogAdapter
import app.report3.postBlock
import com.lordaren.lib_jalderel.container.JalderelBaseActivity
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashMap

object ContainerCenter {
    /**
     * Insertion-ordered map wrapped so that single calls are synchronized. Registering an existing
     * tag again replaces its value but keeps its original position.
     */
    private val containerMapLazy = lazy { Collections.synchronizedMap<String, WeakReference<JalderelDialog>>(LinkedHashMap()) }

    /**
     * An empty map yields an empty string.
     */
    fun getTopPageTag(): String {
        return getContainerMap().keys.lastOrNull() ?: ""
    }

    fun registerContainer(tag: String, container: JalderelDialog) {
        getContainerMap()[tag] = WeakReference(container)
        LogAdapter.i(
            "ContainerCenter",
            "registerContainer: $tag, ${container::class.java.simpleName}, topPage: ${getTopPageTag()}",
        )
    }

    fun closeContainerLater(tag: String) {
        postBlock {
            // Removal happens inside the posted block, so the entry stays visible until the block
            // runs. A container that was collected or never registered yields null here.
            val container = getContainerMap().remove(tag)?.get()
            if (container == null) {
                LogAdapter.rawNoPrefix(
                    "ContainerCenter",
                    "closeContainer: $tag, container is null, may be already closed or not registered",
                )
                return@postBlock
            }
            LogAdapter.i(
                "ContainerCenter",
                "closeContainer: $tag, ${container.javaClass.simpleName}, topPage: ${getTopPageTag()}",
            )
            // Containers of neither type are only removed from the map, not closed.
            when (container) {
                is DialogFragment -> container.dismissAllowingStateLoss()
                is JalderelBaseActivity -> container.finish()
            }
        }
    }

    fun getContainerMap(): MutableMap<String, WeakReference<JalderelDialog>> {
        return containerMapLazy.value
    }
}
