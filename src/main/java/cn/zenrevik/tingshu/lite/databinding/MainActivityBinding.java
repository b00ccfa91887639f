/*
 * Binds the main activity layout to typed FrameLayout references. inflate builds the view tree and
 * passes it to bind, which finds the two required children by ID and throws if either is missing.
 * All three static entry points first test a bit in SwordSwitches.switches1. When the bit is set,
 * they offer the call to SwordProxy and return its result if the proxy reports support.
 */
package cn.zenrevik.tingshu.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * bind passes the root FrameLayout for this parameter as well, so this is the same object as
   * rootView.
   */
  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final FrameLayout splashContainer;

  public MainActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerView,
      @NonNull FrameLayout rootContainer, @NonNull FrameLayout splashContainer) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.rootContainer = rootContainer;
    this.splashContainer = splashContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    byte[] dataArray = SwordSwitches.switches1;
    // (b >> 2 & 1) isolates bit 2 of byte 70; this overload only delegates, so after this hook the
    // three-argument overload applies its own check.
    if (dataArray != null && (dataArray[70] >> 2 & 1) > 0) {
      final SwordProxyResult result = SwordProxy.proxyOneArg(inflater, null, 563);
      if (result.isSupported) {
        return (MainActivityBinding) result.result;
      }
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    byte[] dataArray = SwordSwitches.switches1;
    if (dataArray != null && (dataArray[72] >> 1 & 1) > 0) {
      final SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent , Boolean.valueOf(attachToParent)}, null, 578);
      if (result.isSupported) {
        return (MainActivityBinding) result.result;
      }
    }
    // The inflater never attaches the view itself. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    byte[] dataArray = SwordSwitches.switches1;
    if (dataArray != null && (dataArray[73] >> 7 & 1) > 0) {
      final SwordProxyResult result = SwordProxy.proxyOneArg(rootView, null, 592);
      if (result.isSupported) {
        return (MainActivityBinding) result.result;
      }
    }
    // The root is cast before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException before any missing-view error can occur.
    FrameLayout root = (FrameLayout) rootView;

    int id;
    // id is assigned before each search, so a break leaves it naming the view that was not found,
    // and the message below reports that view.
    missingId: {
      id = R.id.main_root_container;
      FrameLayout rootContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.main_splash_container;
      FrameLayout splashContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (splashContainer == null) {
        break missingId;
      }

      return new MainActivityBinding(root, root, rootContainer, splashContainer);
    }

    final String findResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(findResourceName));
  }
}
