/*
 * Holds a LinearLayout root for ViewBinding; getRoot() returns the public field, which is null
 * until assigned.
 */
package cn.zenrevik.tingshu.sv.business.novel.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NovelDetailScrollContentLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
