/*
 * Exposes an InterceptableLayout root as a ViewBinding, so getRoot returns that type without a
 * cast; the field is null until assigned.
 */
package cn.zenrevik.tingshu.sv.business.ad.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zenrevik.tingshu.sv.business.ad.movie.ui.widget.InterceptableLayout;

public final class MovieDetailAdFragmentBinding implements ViewBinding {
  @NonNull
  public InterceptableLayout rootView;

  @Override
  @NonNull
  public InterceptableLayout getRoot() {
    return rootView;
  }
}
