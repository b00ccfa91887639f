/*
 * Binds a debug screen layout by inflating it and looking up an edit text, a label and three
 * buttons by ID, which it exposes as final fields beside the ConstraintLayout root. The
 * one-argument inflate delegates to the three-argument one, which calls bind. Each of these three
 * methods first checks a switch bit, and if the proxy reports the call as supported, it casts and
 * returns the proxy's result instead.
 */
package cn.zenrevik.tingshu.sv.business.novel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import kk.design.KKButton;
import kk.design.KKEditText;
import kk.design.KKTextView;

import resources.ViewIds;
import resources.LayoutIds;

public final class NovelDebugActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final KKEditText debugInput;

  @NonNull
  public final KKTextView debugInputLabel;

  @NonNull
  public final KKButton jumpNovelDetail;

  @NonNull
  public final KKButton jumpNovelReader;

  @NonNull
  public final KKButton jumpStoryReader;

  /**
   * Stores the views exactly as given; bind() is the path that checks that none of them is null.
   */
  public NovelDebugActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull KKEditText debugInput, @NonNull KKTextView debugInputLabel,
      @NonNull KKButton jumpNovelDetail, @NonNull KKButton jumpNovelReader,
      @NonNull KKButton jumpStoryReader) {
    this.rootView = rootView;
    this.debugInput = debugInput;
    this.debugInputLabel = debugInputLabel;
    this.jumpNovelDetail = jumpNovelDetail;
    this.jumpNovelReader = jumpNovelReader;
    this.jumpStoryReader = jumpStoryReader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NovelDebugActivityBinding inflate(@NonNull LayoutInflater inflater) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[431] >> 6) & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(inflater, null, 3455);
      if (proxyResult.isSupported) {
        return (NovelDebugActivityBinding) proxyResult.result;
      }
    }
    // A null parent with false inflates a detached view, so no layout params from a parent are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NovelDebugActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[433] >> 6) & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
          new Object[]{inflater, parent, attachToParent}, null, 3471);
      if (proxyResult.isSupported) {
        return (NovelDebugActivityBinding) proxyResult.result;
      }
    }
    // The view is always inflated unattached and added explicitly below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.novel_debug_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NovelDebugActivityBinding bind(@NonNull View rootView) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[434] >> 7) & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rootView, null, 3480);
      if (proxyResult.isSupported) {
        return (NovelDebugActivityBinding) proxyResult.result;
      }
    }
    // id is declared outside the labeled block so that after a break it still holds the ID of the
    // view that was not found.
    int id;
    // Lookups run in a fixed order and the first miss breaks out; for example, if debug_input is
    // found but debug_input_label is not, id is left as debug_input_label.
    missingId: {
      id = ViewIds.debug_input;
      KKEditText debugInput = ViewBindings.findChildViewById(rootView, id);
      if (debugInput == null) {
        break missingId;
      }

      id = ViewIds.debug_input_label;
      KKTextView debugInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (debugInputLabel == null) {
        break missingId;
      }

      id = ViewIds.jump_novel_detail;
      KKButton jumpNovelDetail = ViewBindings.findChildViewById(rootView, id);
      if (jumpNovelDetail == null) {
        break missingId;
      }

      id = ViewIds.jump_novel_reader;
      KKButton jumpNovelReader = ViewBindings.findChildViewById(rootView, id);
      if (jumpNovelReader == null) {
        break missingId;
      }

      id = ViewIds.jump_story_reader;
      KKButton jumpStoryReader = ViewBindings.findChildViewById(rootView, id);
      if (jumpStoryReader == null) {
        break missingId;
      }

      // This is reached only when all five lookups succeed, and the cast requires the layout's
      // root to be a ConstraintLayout.
      return new NovelDebugActivityBinding((ConstraintLayout) rootView, debugInput, debugInputLabel,
          jumpNovelDetail, jumpNovelReader, jumpStoryReader);
    }
    // Turns the numeric ID into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
