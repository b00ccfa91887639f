/*
 * Holds a KKConstraintLayout root for ViewBinding; getRoot() hands back the public field as
 * stored, null until assigned.
 */
package cn.zenrevik.tingshu.sv.business.novel.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kk.design.layout.KKConstraintLayout;

public final class NovelReaderSettingFlipBinding implements ViewBinding {
  @NonNull
  public KKConstraintLayout rootView;

  @Override
  @NonNull
  public KKConstraintLayout getRoot() {
    return rootView;
  }
}
