/*
 * Binds the splash fragment layout, whose only required child is the splash container. inflate
 * creates the tree without attaching it, optionally adds it to the parent, and then delegates to
 * bind. Both static methods first check a bit of SwordSwitches.switches1; when it is set and
 * SwordProxy reports support, they return the proxied result instead.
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

public final class MainSplashFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout splashContainer;

  public MainSplashFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout splashContainer) {
    this.rootView = rootView;
    this.splashContainer = splashContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSplashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    byte[] dataArray = SwordSwitches.switches1;
    // Tests bit 3 of byte 72; if the bit is clear or the proxy result is unsupported, normal
    // inflation runs.
    if (dataArray != null && (dataArray[72] >> 3 & 1) > 0) {
      final SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent , Boolean.valueOf(attachToParent)}, null, 580);
      if (result.isSupported) {
        return (MainSplashFragmentBinding) result.result;
      }
    }
    View root = inflater.inflate(R.layout.main_splash_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSplashFragmentBinding bind(@NonNull View rootView) {
    byte[] dataArray = SwordSwitches.switches1;
    if (dataArray != null && (dataArray[73] >> 5 & 1) > 0) {
      final SwordProxyResult result = SwordProxy.proxyOneArg(rootView, null, 590);
      if (result.isSupported) {
        return (MainSplashFragmentBinding) result.result;
      }
    }

    int splashContainerId;
    FrameLayout splashContainer;
    splashContainerId = R.id.splash_container;
    splashContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, splashContainerId);
    // A missing container throws NullPointerException naming the resource, instead of returning a
    // binding with a null field.
    if (splashContainer == null) {
      final String findResourceName = rootView.getResources().getResourceName(splashContainerId);
      throw new NullPointerException("Missing required view with ID: ".concat(findResourceName));
    }

    // The root is cast only after the lookup succeeds, so a non-FrameLayout root that does contain
    // the child fails here with ClassCastException.
    return new MainSplashFragmentBinding((FrameLayout) rootView, splashContainer);
  }
}
