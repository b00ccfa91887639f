/*
 * ViewBinding returning its public View root field from getRoot; this class never sets that field.
 */
package cn.zenrevik.tingshu.sv.business.movie.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MovieWidgetEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
