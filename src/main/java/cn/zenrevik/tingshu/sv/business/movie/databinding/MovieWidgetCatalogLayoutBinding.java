/*
 * Minimal ViewBinding returning a public CoordinatorLayout root field from getRoot; this class
 * never sets root.
 */
package cn.zenrevik.tingshu.sv.business.movie.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class MovieWidgetCatalogLayoutBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout root;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
}
