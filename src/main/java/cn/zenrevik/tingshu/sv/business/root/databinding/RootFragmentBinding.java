/*
 * View binding for the root fragment layout: a FrameLayout root holding the money task tips, the
 * bottom bar, a content container and a debug text view. inflate builds the layout and passes its
 * root to bind. bind resolves each child by id and builds the binding, and throws
 * NullPointerException if any child is absent. Both static methods first let SwordProxy return a
 * binding when their switch bit is set and the proxy reports isSupported.
 */
package cn.zenrevik.tingshu.sv.business.root.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import cn.zenrevik.tingshu.sv.business.root.widget.MoneyBottomBarTips;
import cn.zenrevik.tingshu.sv.business.root.widget.RootBottomBar;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class RootFragmentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MoneyBottomBarTips moneyTaskTips;

    @NonNull
    public final RootBottomBar rootBottomBar;

    @NonNull
    public final FrameLayout rootContainer;

    @NonNull
    public final TextView rootDebugInfo;

    /**
     * Stores the views exactly as given, without checking them.
     */
    public RootFragmentBinding(@NonNull FrameLayout rootView,
                                @NonNull MoneyBottomBarTips moneyTaskTips, @NonNull RootBottomBar rootBottomBar,
                                @NonNull FrameLayout rootContainer, @NonNull TextView rootDebugInfo) {
        this.rootView = rootView;
        this.moneyTaskTips = moneyTaskTips;
        this.rootBottomBar = rootBottomBar;
        this.rootContainer = rootContainer;
        this.rootDebugInfo = rootDebugInfo;
    }

    @NonNull
    public static RootFragmentBinding bind(@NonNull View view) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[491] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(view, null, 3936);
            if (proxyOneArg.isSupported) {
                return (RootFragmentBinding) proxyOneArg.result;
            }
        }
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int id = ViewIds.money_task_tips;
        MoneyBottomBarTips moneyTaskTips = (MoneyBottomBarTips) ViewBindings.findChildViewById(view, id);
        if (moneyTaskTips != null) {
            id = ViewIds.root_bottom_bar;
            RootBottomBar rootBottomBar = (RootBottomBar) ViewBindings.findChildViewById(view, id);
            if (rootBottomBar != null) {
                id = ViewIds.root_container;
                FrameLayout rootContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (rootContainer != null) {
                    id = ViewIds.root_debug_info;
                    TextView rootDebugInfo = (TextView) ViewBindings.findChildViewById(view, id);
                    if (rootDebugInfo != null) {
                        // The passed view is cast to FrameLayout, so bind throws
                        // ClassCastException if the layout root is another view type, even when
                        // all four children are found.
                        return new RootFragmentBinding((FrameLayout) view, moneyTaskTips, rootBottomBar, rootContainer, rootDebugInfo);
                    }
                }
            }
        }
        // This point is reached only when a lookup returned null. getResourceName turns that id
        // into its resource name for the exception message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static RootFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[491] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, Boolean.valueOf(attachToParent)}, null, 3931);
            if (proxyMoreArgs.isSupported) {
                return (RootFragmentBinding) proxyMoreArgs.result;
            }
        }
        // The layout is inflated unattached and added by hand. Inflating with attachToParent true
        // would return the parent, and bind would then receive the parent instead of the inflated
        // root, while the parent argument still supplies the layout params.
        View root = inflater.inflate(LayoutIds.root_fragment, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}
