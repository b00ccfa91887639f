/*
 * ViewBinding holding a RelativeLayout root in a public field; getRoot returns whatever that field
 * currently holds.
 */
package cn.zenrevik.tingshu.sv.business.money.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentEvvivoInstanceBinding implements ViewBinding {
  @NonNull
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
