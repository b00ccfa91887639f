/*
 * ViewBinding whose getRoot returns the public FrameLayout root field, which is null until
 * something assigns it.
 */
package cn.zenrevik.tingshu.sv.business.money.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentMoneyHangingCornerBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
