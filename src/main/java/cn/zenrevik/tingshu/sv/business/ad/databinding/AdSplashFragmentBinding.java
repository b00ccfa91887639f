/*
 * Exposes a FrameLayout root as a ViewBinding; the public non-final field is null until a caller
 * sets it.
 */
package cn.zenrevik.tingshu.sv.business.ad.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdSplashFragmentBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
