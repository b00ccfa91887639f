/*
 * Binds the demo_upgrade_layout tree: a FrameLayout root with two required TextViews. The
 * one-argument inflate passes a null parent to the three-argument inflate, which inflates the
 * layout and lets bind resolve both texts in order or throw. Each of the three methods first tests
 * a bit of SwordSwitches.switches1 and returns SwordProxy's result when it reports support.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ui.resources.ViewIds;
import ui.resources.LayoutIds;

public final class DemoUpgradeLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView checkResultText;

  @NonNull
  public final TextView currentVersionText;

  public DemoUpgradeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView checkResultText, @NonNull TextView currentVersionText) {
    this.rootView = rootView;
    this.checkResultText = checkResultText;
    this.currentVersionText = currentVersionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoUpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1!=null&&(switches1[142]>>0&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(inflater, null, 1137);
      if(proxyResult.isSupported) { return (DemoUpgradeLayoutBinding) proxyResult.result;}
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoUpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    byte[] switches1 = SwordSwitches.switches1;
    // Bit 7 of a byte is set exactly when the byte is negative. Sign extension makes, for example,
    // -1 >> 7 equal -1, and -1 & 1 equals 1, so the proxy is tried.
    if (switches1!=null&&(switches1[142]>>7&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, Boolean.valueOf(attachToParent)}, null, 1144);
      if(proxyResult.isSupported) { return (DemoUpgradeLayoutBinding) proxyResult.result;}
    }
    // The layout root is returned, not the parent, because attachToRoot is false. Attaching is
    // then done by hand, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.demo_upgrade_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoUpgradeLayoutBinding bind(@NonNull View rootView) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1!=null&&(switches1[143]>>4&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rootView, null, 1149);
      if(proxyResult.isSupported) { return (DemoUpgradeLayoutBinding) proxyResult.result;}
    }
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // check_result_tv is resolved before current_version_tv. If neither exists, the exception
      // names check_result_tv.
      id = ViewIds.check_result_tv;
      TextView checkResultText = ViewBindings.findChildViewById(rootView, id);
      if (checkResultText == null) {
        break missingId;
      }

      id = ViewIds.current_version_tv;
      TextView currentVersionText = ViewBindings.findChildViewById(rootView, id);
      if (currentVersionText == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the inflated layout uses
      // another root type, even though both texts were found.
      return new DemoUpgradeLayoutBinding((FrameLayout) rootView, checkResultText,
          currentVersionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
