/*
 * Holds a ReaderScreenOnRootLayout root for ViewBinding; getRoot() returns the public field, which
 * stays null until a caller assigns it.
 */
package cn.zenrevik.tingshu.sv.business.novel.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.zenrevik.tingshu.sv.business.reader.widget.ReaderScreenOnRootLayout;

public final class NovelReaderFragmentBinding implements ViewBinding {
  @NonNull
  public ReaderScreenOnRootLayout rootView;

  @Override
  @NonNull
  public ReaderScreenOnRootLayout getRoot() {
    return rootView;
  }
}
