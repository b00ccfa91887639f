/*
 * Names a page; the nested helper obtains that page's Scheduler by passing getPageName() to
 * ObserverRegistry.INSTANCE.obtainStore.
 */
package jalderel.view;

import app.reactive.state.Scheduler;

import org.jetbrains.annotations.NotNull;

import observer.ObserverRegistry;

public interface PageContext {
    @NotNull
    String getPageName();

    final class PageContextHelper {
        @NotNull
        public static Scheduler resolveStore(@NotNull PageContext page) {
            return ObserverRegistry.INSTANCE.obtainStore(page.getPageName());
        }
    }
}
