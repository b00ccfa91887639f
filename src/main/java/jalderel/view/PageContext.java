package jalderel.view;

import bridge.ObserverStore;

import org.jetbrains.annotations.NotNull;

import observer.ObserverRegistry;

public interface PageContext {
    @NotNull
    String getPageName();

    final class PageContextHelper {
        @NotNull
        public static ObserverStore resolveStore(@NotNull PageContext page) {
            // The store is looked up by page name alone, so pages with equal names share one
            // store.
            return ObserverRegistry.INSTANCE.obtainStore(page.getPageName());
        }
    }
}
