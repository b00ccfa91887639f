/*
 * Builds a typed binding over the demo_privacy_layout tree, which has a LinearLayout root and one
 * required TextView. Calls flow from the one-argument inflate to the three-argument inflate and
 * then to bind. Each of these three methods can be short-circuited by SwordProxy when its bit in
 * SwordSwitches.switches1 is set and the proxy reports support.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class DemoPrivacyLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView resultText;

  /**
   * Both views are stored as given. bind is the only place shown that supplies them after checking
   * that the text view exists.
   */
  public DemoPrivacyLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView resultText) {
    this.rootView = rootView;
    this.resultText = resultText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1!=null&&(switches1[138]>>3&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(inflater, null, 1108);
      if(proxyResult.isSupported) { return (DemoPrivacyLayoutBinding) proxyResult.result;}
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The same bit-test pattern is used with byte 139 and bit 3. If the bit is clear, or the proxy
    // result is not supported, the layout is inflated normally.
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1!=null&&(switches1[139]>>3&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, Boolean.valueOf(attachToParent)}, null, 1116);
      if(proxyResult.isSupported) { return (DemoPrivacyLayoutBinding) proxyResult.result;}
    }
    // attachToRoot false keeps the layout root as the return value. Manual attachment follows only
    // when asked, and then requires a non-null parent.
    View root = inflater.inflate(LayoutIds.demo_privacy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoPrivacyLayoutBinding bind(@NonNull View rootView) {
    byte[] switches1 = SwordSwitches.switches1;
    // The byte is promoted to int with sign extension before the shift, so bit 7 still reads
    // correctly. For example, -128 >> 7 is -1, and -1 & 1 is 1, which routes the call to the
    // proxy.
    if (switches1!=null&&(switches1[140]>>7&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rootView, null, 1128);
      if(proxyResult.isSupported) { return (DemoPrivacyLayoutBinding) proxyResult.result;}
    }
    // A missing required child breaks out with its id.
    int id;
    missingId: {
      id = ViewIds.result_tv;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      return new DemoPrivacyLayoutBinding((LinearLayout) rootView, resultText);
    }
    // The only possible missing id here is ViewIds.result_tv. Its resource name becomes the tail
    // of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
