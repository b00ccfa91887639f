/*
 * ViewBinding whose root is a MovieBanner held in a public field; getRoot returns it, and this
 * class never assigns it.
 */
package cn.zenrevik.tingshu.sv.business.movie.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zenrevik.tingshu.sv.business.movie.widget.banner.MovieBanner;

public final class MovieDetailFooterBannerStubBinding implements ViewBinding {
  @NonNull
  public MovieBanner root;

  @Override
  @NonNull
  public MovieBanner getRoot() {
    return root;
  }
}
