/*
 * Holds a KKFrameLayout root for ViewBinding; getRoot() returns the public field, which is null
 * until assigned.
 */
package cn.zenrevik.tingshu.sv.business.novel.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kk.design.layout.KKFrameLayout;

public final class NovelReaderLoadFragmentBinding implements ViewBinding {
  @NonNull
  public KKFrameLayout rootView;

  @Override
  @NonNull
  public KKFrameLayout getRoot() {
    return rootView;
  }
}
