/*
 * Holds a caller-assigned RelativeLayout root as a ViewBinding; getRoot returns the field exactly
 * as currently set.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DemoWebviewLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
