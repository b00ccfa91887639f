/*
 * Minimal ViewBinding that exposes a public LinearLayout root through getRoot; nothing in this
 * class sets that field.
 */
package cn.zenrevik.tingshu.sv.business.movie.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MovieBannerActiveCountdownLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
