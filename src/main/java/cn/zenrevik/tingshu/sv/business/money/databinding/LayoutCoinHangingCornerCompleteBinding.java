/*
 * ViewBinding that returns its public ConstraintLayout root field from getRoot; the class itself
 * never assigns root.
 */
package cn.zenrevik.tingshu.sv.business.money.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutCoinHangingCornerCompleteBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
