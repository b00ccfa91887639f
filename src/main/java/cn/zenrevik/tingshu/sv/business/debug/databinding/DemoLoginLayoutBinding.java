/*
 * Binds a LinearLayout root that holds five Buttons and a result TextView, each looked up by view
 * id. bind walks the ids in a fixed order: demo_login_act, login_qq, login_visitor, login_wx,
 * logout, result_tv. It stops at the first id not found and throws a NullPointerException with
 * that id's resource name. inflate inflates the layout unattached, appends it to the parent on
 * request, and then binds it. Before any of this, each static method returns SwordProxy's result
 * when its SwordSwitches bit is set and the proxy reports support.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class DemoLoginLayoutBinding implements ViewBinding {

    @NonNull
    public final Button demoActButton;

    @NonNull
    public final Button logoutButton;

    @NonNull
    public final Button qqLoginButton;

    @NonNull
    public final TextView resultText;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button visitorLoginButton;

    @NonNull
    public final Button wxLoginButton;

    /**
     * The constructor's argument order differs from the field declaration order. bind passes the
     * buttons as act, qq, visitor, wx, logout, and then the text view.
     */
    public DemoLoginLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button demoActButton, @NonNull Button qqLoginButton, @NonNull Button visitorLoginButton, @NonNull Button wxLoginButton, @NonNull Button logoutButton, @NonNull TextView resultText) {

        this.rootView = rootView;
        this.demoActButton = demoActButton;
        this.qqLoginButton = qqLoginButton;
        this.visitorLoginButton = visitorLoginButton;
        this.wxLoginButton = wxLoginButton;
        this.logoutButton = logoutButton;
        this.resultText = resultText;
    }

    @NonNull
    public static DemoLoginLayoutBinding bind(@NonNull View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[140] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rootView, null, 1122);
            if (proxyResult.isSupported) {
                return (DemoLoginLayoutBinding) proxyResult.result;
            }
        }
        // id always holds the id of the lookup in progress, so the throw below names the first
        // missing view. For example, if login_wx is absent the message names login_wx, and logout
        // and result_tv are never searched.
        int id = ViewIds.demo_login_act;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = ViewIds.login_qq;
            Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button2 != null) {
                id = ViewIds.login_visitor;
                Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
                if (button3 != null) {
                    id = ViewIds.login_wx;
                    Button button4 = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (button4 != null) {
                        id = ViewIds.logout;
                        Button button5 = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (button5 != null) {
                            id = ViewIds.result_tv;
                            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView != null) {
                                // All six lookups succeeded at this point. The root is cast to
                                // LinearLayout, which fails for any other root type.
                                return new DemoLoginLayoutBinding((LinearLayout) rootView, button, button2, button3, button4, button5, textView);
                            }
                        }
                    }
                }
            }
        }
        // Reached from any nested branch where a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DemoLoginLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[138] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, Boolean.valueOf(attachToParent)}, null, 1111);
            if (proxyResult.isSupported) {
                return (DemoLoginLayoutBinding) proxyResult.result;
            }
        }
        // Inflated detached so that bind receives the layout root. Passing attachToParent true
        // with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.demo_login_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemoLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[137] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(inflater, null, 1103);
            if (proxyResult.isSupported) {
                return (DemoLoginLayoutBinding) proxyResult.result;
            }
        }
        // Inflates with no parent, so no container supplies layout parameters for the root.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
