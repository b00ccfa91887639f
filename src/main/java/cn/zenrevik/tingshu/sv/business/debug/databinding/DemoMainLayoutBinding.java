/*
 * Wraps the demo_main_layout view tree as a typed ViewBinding that holds its root, a RecyclerView
 * and a KKTitleBar. The one-argument inflate calls the three-argument inflate with no parent. That
 * method inflates the layout and hands the root to bind, which looks up each child and either
 * builds the binding or throws. Each of the three static entry points first tests one bit of
 * SwordSwitches.switches1. When the bit is set and SwordProxy's result reports support, that
 * result is returned and the normal path is skipped.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ui.resources.ViewIds;
import ui.resources.LayoutIds;

import kk.design.compose.KKTitleBar;
import kk.design.layout.KKConstraintLayout;

public final class DemoMainLayoutBinding implements ViewBinding {
  @NonNull
  public final KKConstraintLayout rootView;

  @NonNull
  public final KKConstraintLayout containerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final KKTitleBar titleBar;

  public DemoMainLayoutBinding(@NonNull KKConstraintLayout rootView,
      @NonNull KKConstraintLayout containerLayout, @NonNull RecyclerView recyclerView,
      @NonNull KKTitleBar titleBar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public KKConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    byte[] switches1 = SwordSwitches.switches1;
    // Bit test example: if switches1[137] is 4, then 4>>2 is 1 and 1&1 is 1, so the call goes to
    // SwordProxy. When the proxy result is not supported, execution falls through to the plain
    // inflate.
    if (switches1!=null&&(switches1[137]>>2&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(inflater, null, 1099);
      if(proxyResult.isSupported) { return (DemoMainLayoutBinding) proxyResult.result;}
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1!=null&&(switches1[138]>>4&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, Boolean.valueOf(attachToParent)}, null, 1109);
      if(proxyResult.isSupported) { return (DemoMainLayoutBinding) proxyResult.result;}
    }
    // attachToRoot is passed as false so the returned view is the layout root that bind needs,
    // while parent still supplies layout params. parent must be non-null when attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(LayoutIds.demo_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoMainLayoutBinding bind(@NonNull View rootView) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1!=null&&(switches1[139]>>4&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rootView, null, 1117);
      if(proxyResult.isSupported) { return (DemoMainLayoutBinding) proxyResult.result;}
    }
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // containerLayout is the root view itself, so it and rootView refer to the same object. The
      // cast throws ClassCastException if the layout root is not a KKConstraintLayout.
      KKConstraintLayout containerLayout = (KKConstraintLayout) rootView;

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.titleBar;
      KKTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new DemoMainLayoutBinding((KKConstraintLayout) rootView, containerLayout,
          recyclerView, titleBar);
    }
    // At this point id holds the first child that was not found. For example, if the RecyclerView
    // exists but the title bar does not, id is ViewIds.titleBar, and its resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
