/*
 * Holds a caller-assigned LinearLayout root as a ViewBinding; getRoot returns the field exactly as
 * currently set.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DemoShareLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
