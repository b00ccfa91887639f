/*
 * Minimal ViewBinding returning its public FrameLayout root field from getRoot; nothing in this
 * class sets root.
 */
package cn.zenrevik.tingshu.sv.business.movie.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MovieDetailFooterLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
