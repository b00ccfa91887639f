/*
 * Exposes a plain View root as a ViewBinding; the public field has no initializer and callers can
 * reassign it.
 */
package cn.zenrevik.tingshu.sv.business.ad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MovieDetailBottomAdBannerBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
