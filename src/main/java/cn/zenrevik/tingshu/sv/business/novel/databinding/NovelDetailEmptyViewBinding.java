/*
 * Holds a plain View root for ViewBinding; getRoot() returns the public field, null until
 * assigned.
 */
package cn.zenrevik.tingshu.sv.business.novel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NovelDetailEmptyViewBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
