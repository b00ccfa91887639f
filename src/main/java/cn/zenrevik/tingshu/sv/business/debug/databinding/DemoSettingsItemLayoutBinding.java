/*
 * Holds a single mutable root View as a ViewBinding; getRoot returns whatever was last stored in
 * rootView.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DemoSettingsItemLayoutBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
