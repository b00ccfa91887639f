/*
 * ViewBinding holding a ConstraintLayout root in a public field; getRoot returns it, and this
 * class never assigns it.
 */
package cn.zenrevik.tingshu.sv.business.movie.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MovieWidgetCollectGuideLayoutBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
