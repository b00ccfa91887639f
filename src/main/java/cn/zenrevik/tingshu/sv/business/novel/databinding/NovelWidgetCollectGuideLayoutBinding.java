/*
 * Holds a ConstraintLayout root for ViewBinding; getRoot() returns the public field, which stays
 * null until a caller assigns it.
 */
package cn.zenrevik.tingshu.sv.business.novel.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class NovelWidgetCollectGuideLayoutBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
