/*
 * Deprecated page scope that adds nothing to PageContext. Its helper resolves the store by
 * delegating to PageContextHelper, which looks the store up by page name.
 */
package jalderel.view;

import app.reactive.state.Scheduler;

import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;

@kotlin.Deprecated(message = "Use PagerScope instead", replaceWith = @ReplaceWith(expression = "PagerScope", imports = {}))
public interface LegacyPagerScope extends PageContext {
    final class LegacyScopeHelper {
        @NotNull
        public static Scheduler resolveStore(@NotNull LegacyPagerScope scope) {
            return PageContextHelper.resolveStore(scope);
        }
    }
}
