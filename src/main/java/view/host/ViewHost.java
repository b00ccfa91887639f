/*
 * Contract for a view host. It exposes the container ViewGroup, its click-icon and lazy-view
 * module lists, and its Application, Context and Handler, with every getter annotated @NonNull.
 */
package view.host;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import app.view.module.ClickIconModule;
import app.view.module.LazyViewModule;

// 支持宿主的View
public interface ViewHost {

    @NonNull
    ViewGroup getContainer();

    @NonNull
    List<ClickIconModule> getClickIconModules();

    @NonNull
    List<LazyViewModule> getLazyViewModules();

    @NonNull
    Application getApplication();

    @NonNull
    Context getContext();

    @NonNull
    Handler getHandler();
}
