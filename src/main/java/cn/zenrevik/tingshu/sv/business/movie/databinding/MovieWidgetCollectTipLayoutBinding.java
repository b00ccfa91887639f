/*
 * Minimal ViewBinding whose getRoot returns a plain View root field that stays null until it is
 * assigned.
 */
package cn.zenrevik.tingshu.sv.business.movie.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MovieWidgetCollectTipLayoutBinding implements ViewBinding {
  @NonNull
  public View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
