/*
 * ViewBinding whose getRoot returns the public LinearLayout root field, which is null until
 * something assigns it.
 */
package cn.zenrevik.tingshu.sv.business.movie.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MovieBannerNormalLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
