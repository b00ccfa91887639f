/*
 * Keeps a tag-keyed registry of open containers so one can be closed from elsewhere by its tag.
 * Entries are weak references, so registering never keeps a container alive. closeContainer
 * removes the entry and then dismisses or finishes the container.
 */
package com.lordaren.lib_jalderel.container

import androidx.fragment.app.DialogFragment
import com.lordaren.lib_jalderel.utils.onUI
import app.core.base.log.Logger
import container.JalderelDialog
import java.lang.ref.WeakReference
import java.util.Collections

object ContainerCenter {
    private val containerMap: MutableMap<String, WeakReference<JalderelDialog>> by lazy {
        // mutableMapOf keeps insertion order, which getTopPageTag relies on; re-registering an
        // existing tag keeps its old position.
        Collections.synchronizedMap(mutableMapOf())
    }

    fun registerContainer(tag: String, container: JalderelDialog) {
        containerMap[tag] = WeakReference(container)
        Logger.info("ContainerCenter", "registerContainer: $tag, ${container.javaClass.simpleName}, topPage: ${getTopPageTag()}")
    }

    fun closeContainer(tag: String) {
        onUI{
            // Removing before the null check also drops entries whose container was already
            // collected.
            val container = containerMap.remove(tag)?.get()
            if (container == null) {
                Logger.warn("ContainerCenter", "closeContainer: $tag, container is null, may be already closed or not registered")
                return@onUI
            }
            Logger.info("ContainerCenter", "closeContainer: $tag, ${container.javaClass.simpleName}, topPage: ${getTopPageTag()}")
            // A container that is neither type is unregistered but left open.
            when(container) {
                is DialogFragment -> {
                    container.dismissAllowingStateLoss()
                }
                is JalderelBaseActivity -> {
                    container.finish()
                }
            }

        }
    }

    fun getTopPageTag(): String {
        return containerMap.keys.lastOrNull().orEmpty()
    }
}
