/*
 * Supplies a ViewHost with minimal defaults: a single static placeholder view as the container, a
 * themed context over the current application, empty module lists and a main-looper handler. The
 * lists, the context and the handler are new on each call; only the placeholder view is kept.
 */
package lantedor;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

import bee.Themes;
import bee.ViewIds;

import app.view.module.ClickIconModule;
import app.view.module.LazyViewModule;

import java.util.ArrayList;
import java.util.List;

import kk.design.bee.internal.PlaceholderView;

import view.host.ViewHost;

public final class PlaceholderProvider implements ViewHost {

    public static PlaceholderView placeholderView;

    /**
     * The view is created once from the first context passed in and then shared by every caller
     * and instance, so later contexts are ignored.
     */
    public static PlaceholderView getPlaceholderView(Context context) {
        if (placeholderView == null) {
            placeholderView = new PlaceholderView(context);
            placeholderView.setId(ViewIds.bee_empty_view_id);
        }
        return placeholderView;
    }

    @NonNull
    @Override
    public Application getApplication() {
        Application application = ViewUtils.getApplicationOrNull();
        // When the reflective lookup fails, a bare Application instance is returned, so the result
        // is never null.
        if (application != null) return application;
        else return new Application();
    }

    @NonNull
    @Override
    public ViewGroup getContainer() {
        return getPlaceholderView(getContext());
    }

    @NonNull
    @Override
    public List<LazyViewModule> getLazyViewModules() {
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<ClickIconModule> getClickIconModules() {
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public Context getContext() {
        return new ContextThemeWrapper(getApplication(), Themes.BeeTheme);
    }

    @NonNull
    @Override
    public Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
