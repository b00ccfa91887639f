/*
 * ViewBinding holding a CoordinatorLayout root in a public field; getRoot returns it, and it is
 * null until assigned.
 */
package cn.zenrevik.tingshu.sv.business.movie.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class MovieListSpeedLayoutBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout root;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
}
