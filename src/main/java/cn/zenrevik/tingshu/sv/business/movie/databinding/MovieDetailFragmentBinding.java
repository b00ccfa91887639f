/*
 * ViewBinding whose root is a MovieDetailRootLayout in a public field; getRoot returns that field,
 * which stays null until it is assigned.
 */
package cn.zenrevik.tingshu.sv.business.movie.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zenrevik.tingshu.sv.business.movie.core.widget.MovieDetailRootLayout;

public final class MovieDetailFragmentBinding implements ViewBinding {
  @NonNull
  public MovieDetailRootLayout root;

  @Override
  @NonNull
  public MovieDetailRootLayout getRoot() {
    return root;
  }
}
