/*
 * View binding for the settings list layout: a LinearLayout root holding eight settings item rows
 * and a title bar, kept as non-null final fields. inflate creates the views from the layout
 * resource and passes the root to bind. bind finds each child by id in order, then either
 * constructs the binding or throws, naming the first id that was not found. Both static methods
 * can be bypassed: when their SwordSwitches bit is set and SwordProxy reports isSupported, the
 * proxy's result is cast and returned instead.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.databinding;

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

import kk.design.compose.KKTitleBar;

import resources.LayoutIds;
import resources.ViewIds;

public final class SystemSettingsFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SystemSettingsItemView aboutUsItem;

    @NonNull
    public final SystemSettingsItemView accountAndSafeLayout;

    @NonNull
    public final SystemSettingsItemView clearCacheLayout;

    @NonNull
    public final SystemSettingsItemView logoutLayout;

    @NonNull
    public final SystemSettingsItemView personalInfoCollectionListItem;

    @NonNull
    public final SystemSettingsItemView personaliseAdItem;

    @NonNull
    public final SystemSettingsItemView personaliseContentItem;

    @NonNull
    public final SystemSettingsItemView teenageLayout;

    @NonNull
    public final KKTitleBar titleBar;

    /**
     * Takes the views as they are; only bind checks that each one exists before calling this.
     */
    public SystemSettingsFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull SystemSettingsItemView aboutUsItem,
            @NonNull SystemSettingsItemView accountAndSafeLayout,
            @NonNull SystemSettingsItemView clearCacheLayout,
            @NonNull SystemSettingsItemView logoutLayout,
            @NonNull SystemSettingsItemView personalInfoCollectionListItem,
            @NonNull SystemSettingsItemView personaliseAdItem,
            @NonNull SystemSettingsItemView personaliseContentItem,
            @NonNull SystemSettingsItemView teenageLayout, @NonNull KKTitleBar titleBar) {
        this.rootView = rootView;
        this.aboutUsItem = aboutUsItem;
        this.accountAndSafeLayout = accountAndSafeLayout;
        this.clearCacheLayout = clearCacheLayout;
        this.logoutLayout = logoutLayout;
        this.personalInfoCollectionListItem = personalInfoCollectionListItem;
        this.personaliseAdItem = personaliseAdItem;
        this.personaliseContentItem = personaliseContentItem;
        this.teenageLayout = teenageLayout;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // An installed patch may take over this method
        byte[] switches1 = SwordSwitches.switches1;
        // A clear bit, or a patch result with isSupported false, falls through to normal inflation
        // below.
        if (switches1 != null && (switches1[733] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, attachToParent}, null, 5868);
            if (result.isSupported) {
                return (SystemSettingsFragmentBinding) result.result;
            }
        }
        // The parent is used only for layout params here; passing false stops the inflater from
        // attaching the view, which the next lines do when asked.
        View root = inflater.inflate(LayoutIds.system_settings_fragment, parent, false);
        // With attachToParent true the parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemSettingsFragmentBinding bind(@NonNull View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        // bind tests its own bit, separate from inflate's, so its patch check does not depend on
        // how the view was inflated.
        if (switches1 != null && (switches1[733] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rootView, null, 5871);
            if (result.isSupported) {
                return (SystemSettingsFragmentBinding) result.result;
            }
        }

        // Declared outside the labeled block so the failure path after it can still read the last
        // id tried.
        int id;
        // Nine lookups run in order and a null ends the block at once. If logout_layout is
        // missing, the three rows before it were found, id equals ViewIds.logout_layout, and the
        // last five ids are never searched.
        missingId: {
            id = ViewIds.about_us_item;
            SystemSettingsItemView aboutUsItem = ViewBindings.findChildViewById(rootView, id);
            if (aboutUsItem == null) {
                break missingId;
            }

            id = ViewIds.account_and_safe_layout;
            SystemSettingsItemView accountAndSafeLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountAndSafeLayout == null) {
                break missingId;
            }

            id = ViewIds.clear_cache_layout;
            SystemSettingsItemView clearCacheLayout = ViewBindings.findChildViewById(rootView, id);
            if (clearCacheLayout == null) {
                break missingId;
            }

            id = ViewIds.logout_layout;
            SystemSettingsItemView logoutLayout = ViewBindings.findChildViewById(rootView, id);
            if (logoutLayout == null) {
                break missingId;
            }

            id = ViewIds.personal_info_collection_list_item;
            SystemSettingsItemView personalInfoCollectionListItem = ViewBindings.findChildViewById(rootView, id);
            if (personalInfoCollectionListItem == null) {
                break missingId;
            }

            id = ViewIds.personalise_ad_item;
            SystemSettingsItemView personaliseAdItem = ViewBindings.findChildViewById(rootView, id);
            if (personaliseAdItem == null) {
                break missingId;
            }

            // personaliseContentItem is read from the id personalise_content__item, spelled with
            // two underscores.
            id = ViewIds.personalise_content__item;
            SystemSettingsItemView personaliseContentItem = ViewBindings.findChildViewById(rootView, id);
            if (personaliseContentItem == null) {
                break missingId;
            }

            id = ViewIds.teenage_layout;
            SystemSettingsItemView teenageLayout = ViewBindings.findChildViewById(rootView, id);
            if (teenageLayout == null) {
                break missingId;
            }

            // title_bar is the same id name the about-us binding uses for its title bar.
            id = ViewIds.title_bar;
            KKTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Only reached when every lookup succeeded; casting the root to LinearLayout throws
            // ClassCastException for any other root type.
            return new SystemSettingsFragmentBinding((LinearLayout) rootView, aboutUsItem,
                    accountAndSafeLayout, clearCacheLayout, logoutLayout,
                    personalInfoCollectionListItem, personaliseAdItem, personaliseContentItem,
                    teenageLayout, titleBar);
        }
        // Maps the failing id back to its resource name so the exception says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
