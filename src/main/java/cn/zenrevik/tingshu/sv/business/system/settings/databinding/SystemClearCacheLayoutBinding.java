/*
 * Binds the clear-cache layout, whose root is a CoordinatorLayout, to fields for a drag indicator
 * image, a button, a progress bar, and title and description text views. inflate builds the view
 * tree from the layout resource and hands its root to bind. bind resolves the five children by id
 * and fails with the name of the first one it cannot find.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import kk.design.KKButton;
import kk.design.KKTextView;

import resources.LayoutIds;
import resources.ViewIds;

public final class SystemClearCacheLayoutBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final ImageView headerDragIndicator;

    @NonNull
    public final KKButton clearCacheButton;

    @NonNull
    public final KKTextView clearCacheDesc;

    @NonNull
    public final ProgressBar clearCacheLoading;

    @NonNull
    public final KKTextView clearCacheTitle;

    /**
     * The public constructor does no lookup or null check; callers outside bind must supply every
     * view themselves.
     */
    public SystemClearCacheLayoutBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ImageView headerDragIndicator, @NonNull KKButton clearCacheButton,
            @NonNull KKTextView clearCacheDesc, @NonNull ProgressBar clearCacheLoading,
            @NonNull KKTextView clearCacheTitle) {
        this.rootView = rootView;
        this.headerDragIndicator = headerDragIndicator;
        this.clearCacheButton = clearCacheButton;
        this.clearCacheDesc = clearCacheDesc;
        this.clearCacheLoading = clearCacheLoading;
        this.clearCacheTitle = clearCacheTitle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemClearCacheLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // An installed patch may take over this method
        byte[] switches1 = SwordSwitches.switches1;
        // Only this three-argument inflate exists here, so every inflation goes through this bit
        // test and, when it falls through, through bind.
        if (switches1 != null && (switches1[731] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, attachToParent}, null, 5855);
            if (result.isSupported) {
                return (SystemClearCacheLayoutBinding) result.result;
            }
        }
        // The parent is used only for layout params; the false third argument keeps the inflater
        // from attaching the view itself.
        View root = inflater.inflate(LayoutIds.system_clear_cache_layout, parent, false);
        // Attaching needs a non-null parent, otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemClearCacheLayoutBinding bind(@NonNull View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[732] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rootView, null, 5859);
            if (result.isSupported) {
                return (SystemClearCacheLayoutBinding) result.result;
            }
        }

        // Set just before each lookup, so after a break its value is the id whose lookup returned
        // null.
        int id;
        missingId: {
            // Field and id names differ for four views. clearCacheButton, for instance, is read
            // from system_clear_cache_btn, so renaming a field does not change which view it
            // binds.
            id = ViewIds.header_drag_indicator;
            ImageView headerDragIndicator = ViewBindings.findChildViewById(rootView, id);
            if (headerDragIndicator == null) {
                break missingId;
            }

            id = ViewIds.system_clear_cache_btn;
            KKButton clearCacheButton = ViewBindings.findChildViewById(rootView, id);
            if (clearCacheButton == null) {
                break missingId;
            }

            id = ViewIds.system_clear_cache_desc;
            KKTextView clearCacheDesc = ViewBindings.findChildViewById(rootView, id);
            if (clearCacheDesc == null) {
                break missingId;
            }

            id = ViewIds.system_clear_cache_loading;
            ProgressBar clearCacheLoading = ViewBindings.findChildViewById(rootView, id);
            if (clearCacheLoading == null) {
                break missingId;
            }

            id = ViewIds.system_clear_cache_title;
            KKTextView clearCacheTitle = ViewBindings.findChildViewById(rootView, id);
            if (clearCacheTitle == null) {
                break missingId;
            }

            // Reached only if all five views were found. The root is cast to CoordinatorLayout and
            // throws ClassCastException if it is some other type.
            return new SystemClearCacheLayoutBinding((CoordinatorLayout) rootView, headerDragIndicator,
                    clearCacheButton, clearCacheDesc, clearCacheLoading, clearCacheTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view shows up as a NullPointerException carrying the resource name, for
        // example the name of system_clear_cache_loading if that progress bar was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
