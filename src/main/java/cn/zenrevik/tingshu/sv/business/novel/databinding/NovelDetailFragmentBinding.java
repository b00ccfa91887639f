/*
 * Holds a NovelDetailRootLayout root for ViewBinding; getRoot() returns the public field, which
 * stays null until a caller assigns it.
 */
package cn.zenrevik.tingshu.sv.business.novel.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget.NovelDetailRootLayout;

public final class NovelDetailFragmentBinding implements ViewBinding {
  @NonNull
  public NovelDetailRootLayout rootView;

  @Override
  @NonNull
  public NovelDetailRootLayout getRoot() {
    return rootView;
  }
}
