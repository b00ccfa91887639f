/*
 * Turns the demo_movie_activity layout into a typed binding in three steps. The one-argument
 * inflate delegates with a null parent and no attach. The three-argument inflate inflates the
 * layout and passes its root on. bind then resolves the four children in a fixed order. Each of
 * these entry points checks its own bit of SwordSwitches.switches1 first and returns SwordProxy's
 * result instead when that result reports support.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.zenrevik.tingshu.sv.business.system.settings.widget.SystemSettingsItemView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ui.resources.ViewIds;
import ui.resources.LayoutIds;

import kk.design.compose.KKTitleBar;

/**
 * Binding for LayoutIds.demo_movie_activity: a LinearLayout root with three SystemSettingsItemView
 * switchers and a title bar. bind fills every field or throws.
 */
public final class DemoMovieActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SystemSettingsItemView av1Switcher;

  @NonNull
  public final SystemSettingsItemView h265Switcher;

  @NonNull
  public final KKTitleBar titleBar;

  @NonNull
  public final SystemSettingsItemView vp9Switcher;

  public DemoMovieActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SystemSettingsItemView av1Switcher, @NonNull SystemSettingsItemView h265Switcher,
      @NonNull KKTitleBar titleBar, @NonNull SystemSettingsItemView vp9Switcher) {
    this.rootView = rootView;
    this.av1Switcher = av1Switcher;
    this.h265Switcher = h265Switcher;
    this.titleBar = titleBar;
    this.vp9Switcher = vp9Switcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoMovieActivityBinding inflate(@NonNull LayoutInflater inflater) {
    byte[] switches1 = SwordSwitches.switches1;
    // Tests bit 2 of switches1[138]. A byte of 6 (binary 110) gives 6>>2 = 1, so the proxy is
    // tried; a byte of 3 gives 0, so it is not.
    if (switches1!=null&&(switches1[138]>>2&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(inflater, null, 1107);
      if(proxyResult.isSupported) { return (DemoMovieActivityBinding) proxyResult.result;}
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoMovieActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1!=null&&(switches1[139]>>2&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, Boolean.valueOf(attachToParent)}, null, 1115);
      if(proxyResult.isSupported) { return (DemoMovieActivityBinding) proxyResult.result;}
    }
    // Inflating with attachToRoot false makes the result the layout root, which bind casts to
    // LinearLayout. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.demo_movie_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoMovieActivityBinding bind(@NonNull View rootView) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1!=null&&(switches1[140]>>4&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rootView, null, 1125);
      if(proxyResult.isSupported) { return (DemoMovieActivityBinding) proxyResult.result;}
    }
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups run in the order av1, h265, title_bar, vp9, and only the first gap is reported. If
    // both h265_switcher and vp9_switcher are absent, the message names h265_switcher.
    missingId: {
      id = ViewIds.av1_switcher;
      SystemSettingsItemView av1Switcher = ViewBindings.findChildViewById(rootView, id);
      if (av1Switcher == null) {
        break missingId;
      }

      id = ViewIds.h265_switcher;
      SystemSettingsItemView h265Switcher = ViewBindings.findChildViewById(rootView, id);
      if (h265Switcher == null) {
        break missingId;
      }

      id = ViewIds.title_bar;
      KKTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.vp9_switcher;
      SystemSettingsItemView vp9Switcher = ViewBindings.findChildViewById(rootView, id);
      if (vp9Switcher == null) {
        break missingId;
      }

      // The root cast is not checked beforehand. A layout whose root is not a LinearLayout throws
      // ClassCastException here, after all four lookups have succeeded.
      return new DemoMovieActivityBinding((LinearLayout) rootView, av1Switcher, h265Switcher,
          titleBar, vp9Switcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
