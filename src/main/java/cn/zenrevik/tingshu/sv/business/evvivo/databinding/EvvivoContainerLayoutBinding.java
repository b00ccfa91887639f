/*
 * Turns the evvivo container layout into views and holds them: both inflate overloads inflate the
 * layout and pass the root to bind, which finds the container child by id and keeps the root and
 * the container in final fields for callers.
 */
package cn.zenrevik.tingshu.sv.business.evvivo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.zenrevik.tingshu.lite.R;
import zenrodor.LayoutRes2;

/** Binding for LayoutRes2.evvivo_container_layout: a FrameLayout root holding the evvivo container. */
public final class EvvivoContainerLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout evvivoContainer;

  private EvvivoContainerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout evvivoContainer) {
    this.rootView = rootView;
    this.evvivoContainer = evvivoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvvivoContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvvivoContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so with attachToParent true the parent must be non-null or
    // addView throws.
    View root = inflater.inflate(LayoutRes2.evvivo_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvvivoContainerLayoutBinding bind(@NonNull View rootView) {
    // The root must contain this id and must itself be a FrameLayout, or the cast below fails.
    FrameLayout evvivoContainer = ViewBindings.findChildViewById(rootView, R.id.evvivo_container);
    if (evvivoContainer == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.evvivo_container));
    }
    return new EvvivoContainerLayoutBinding((FrameLayout) rootView, evvivoContainer);
  }
}
