/*
 * Routes property reads and writes to the scheduler registered for a page. The page name comes
 * from the PageContext, or, when that is empty and strict mode is off, from ObserverStack's
 * current entry. In strict mode, a missing name or scheduler throws
 * ReactiveObserverNotFoundException. Writes run with the scope's page set as current, and the
 * previous page is put back afterward.
 */
package app.reactive.state

import app.reactive.ReactiveHandler
import com.tencent.kuikly.core.exception.ReactiveObserverNotFoundException
import jalderel.view.PageContext
import observer.ObserverRegistry
import zj.ObserverStack

class ScopeObserverHandler(val scope: PageContext) : ReactiveHandler {
    override fun scheduler(): Scheduler? {
        var pageName = scope.pageName
        if (pageName.isEmpty()) {
            if (Scheduler.settings.isStrict)
                throw ReactiveObserverNotFoundException("PagerScope not initialized")
            else pageName = ObserverStack.current()
        }
        // With strict mode off, an unknown page yields null, and the read or write is dropped.
        return ObserverRegistry.find(pageName)
            .apply {
                if (this == null && Scheduler.settings.isStrict)
                    throw ReactiveObserverNotFoundException("ReactiveObserver not found: $pageName")
            }
    }

    override fun onWrite(propertyOwner: String, propertyName: String) {
        scheduler()?.let {
            // Notify with this scope's page as the current one, then restore the previous page
            val current = ObserverStack.current()
            ObserverStack.setCurrent(scope.pageName)
            // The previous page is restored both when notifyWrite throws and when it returns.
            try {
                it.notifyWrite(propertyOwner, propertyName)
            } catch (e: Throwable) {
                ObserverStack.setCurrent(current)
                throw e
            }
            ObserverStack.setCurrent(current)

        }
    }

    override fun onRead(propertyOwner: String, propertyName: String) {
        scheduler()?.let {
            it.notifyRead(propertyOwner, propertyName)
        }
    }
}
