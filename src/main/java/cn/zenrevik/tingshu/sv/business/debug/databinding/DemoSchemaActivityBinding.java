/*
 * Binds the demo_schema_activity layout to typed fields: an EditText, a KKButton and a KKTitleBar
 * under a LinearLayout root. inflate without a parent defers to the three-argument inflate, which
 * inflates the layout and calls bind to resolve the children or throw naming the first one
 * missing. A set bit in SwordSwitches.switches1 lets SwordProxy supply the result at any of the
 * three steps when it reports support.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ui.resources.ViewIds;
import ui.resources.LayoutIds;

import kk.design.KKButton;
import kk.design.compose.KKTitleBar;

public final class DemoSchemaActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final KKButton jumpButton;

  @NonNull
  public final KKTitleBar titleBar;

  public DemoSchemaActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull KKButton jumpButton, @NonNull KKTitleBar titleBar) {
    this.rootView = rootView;
    this.editText = editText;
    this.jumpButton = jumpButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoSchemaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    byte[] switches1 = SwordSwitches.switches1;
    // Shifting by 0 tests the lowest bit of switches1[139]. Values 1 or 3 send the call to the
    // proxy; values 0 or 2 do not.
    if (switches1!=null&&(switches1[139]>>0&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(inflater, null, 1113);
      if(proxyResult.isSupported) { return (DemoSchemaActivityBinding) proxyResult.result;}
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoSchemaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1!=null&&(switches1[140]>>3&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, Boolean.valueOf(attachToParent)}, null, 1124);
      if(proxyResult.isSupported) { return (DemoSchemaActivityBinding) proxyResult.result;}
    }
    // Passing false returns the inflated root rather than parent, so bind receives the layout's
    // own top view. A null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(LayoutIds.demo_schema_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoSchemaActivityBinding bind(@NonNull View rootView) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1!=null&&(switches1[141]>>2&1)>0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rootView, null, 1131);
      if(proxyResult.isSupported) { return (DemoSchemaActivityBinding) proxyResult.result;}
    }
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = ViewIds.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // jump_btn is checked only after edit_text has been found. If both are missing, the
      // exception names edit_text.
      id = ViewIds.jump_btn;
      KKButton jumpButton = ViewBindings.findChildViewById(rootView, id);
      if (jumpButton == null) {
        break missingId;
      }

      id = ViewIds.title_bar;
      KKTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found. A different root
      // type throws ClassCastException rather than the missing-view exception.
      return new DemoSchemaActivityBinding((LinearLayout) rootView, editText, jumpButton, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
