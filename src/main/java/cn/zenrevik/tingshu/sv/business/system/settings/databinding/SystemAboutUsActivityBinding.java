/*
 * View binding for the about-us screen layout, holding its ConstraintLayout root, five settings
 * item rows, an image, two text views and a title bar as non-null final fields. The inflate
 * overloads inflate the layout resource and pass its root to bind. bind looks up each child by
 * resource id in a fixed order and either builds the binding or throws, naming the first id it
 * could not find. Each static entry point first offers its call to a SwordProxy patch, chosen by
 * one bit of SwordSwitches.switches1, and returns the patch's result when the patch reports
 * isSupported.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.zenrevik.tingshu.sv.business.system.settings.widget.SystemSettingsItemView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import kk.design.KKImageView;
import kk.design.KKTextView;
import kk.design.compose.KKTitleBar;

import resources.LayoutIds;
import resources.ViewIds;

public final class SystemAboutUsActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SystemSettingsItemView childrenPrivacyItem;

    @NonNull
    public final KKImageView djIv;

    @NonNull
    public final SystemSettingsItemView downloadServiceItem;

    @NonNull
    public final KKTextView icpItem;

    @NonNull
    public final SystemSettingsItemView privacyItem;

    @NonNull
    public final SystemSettingsItemView thirdPartyServiceItem;

    @NonNull
    public final KKTitleBar titleBar;

    @NonNull
    public final SystemSettingsItemView userServiceAgreementItem;

    @NonNull
    public final KKTextView versionTv;

    /**
     * Stores the views as given, with no checks; bind is the path that makes sure each one was
     * found.
     */
    public SystemAboutUsActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull SystemSettingsItemView childrenPrivacyItem, @NonNull KKImageView djIv,
            @NonNull SystemSettingsItemView downloadServiceItem, @NonNull KKTextView icpItem,
            @NonNull SystemSettingsItemView privacyItem,
            @NonNull SystemSettingsItemView thirdPartyServiceItem, @NonNull KKTitleBar titleBar,
            @NonNull SystemSettingsItemView userServiceAgreementItem,
            @NonNull KKTextView versionTv) {
        this.rootView = rootView;
        this.childrenPrivacyItem = childrenPrivacyItem;
        this.djIv = djIv;
        this.downloadServiceItem = downloadServiceItem;
        this.icpItem = icpItem;
        this.privacyItem = privacyItem;
        this.thirdPartyServiceItem = thirdPartyServiceItem;
        this.titleBar = titleBar;
        this.userServiceAgreementItem = userServiceAgreementItem;
        this.versionTv = versionTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload that inflates with no parent and without attaching, so the root gets no
     * parent layout params.
     */
    @NonNull
    public static SystemAboutUsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // An installed patch may take over this method
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 0 of this byte gates the patch; when the bit is clear, or the patch declines, the
        // normal path below runs.
        if (switches1 != null && (switches1[732] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(inflater, null, 5857);
            if (result.isSupported) {
                return (SystemAboutUsActivityBinding) result.result;
            }
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SystemAboutUsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        byte[] switches1 = SwordSwitches.switches1;
        // The three-argument overload checks its own bit and hands all three arguments to the
        // patch as an array.
        if (switches1 != null && (switches1[732] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, attachToParent}, null, 5858);
            if (result.isSupported) {
                return (SystemAboutUsActivityBinding) result.result;
            }
        }
        // Passes attachToRoot as false so the parent only supplies layout params; attaching, if
        // asked for, is done by addView below.
        View root = inflater.inflate(LayoutIds.system_about_us_activity, parent, false);
        // If attachToParent is true and parent is null, parent.addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemAboutUsActivityBinding bind(@NonNull View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[733] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rootView, null, 5866);
            if (result.isSupported) {
                return (SystemAboutUsActivityBinding) result.result;
            }
        }

        // Holds the id being looked up, so that after a break out of the labeled block it names
        // the first missing view.
        int id;
        // Lookups run in declaration order and stop at the first null. For example, if
        // children_privacy_item is found but dj_iv is not, the break leaves id at ViewIds.dj_iv
        // and no later view is searched.
        missingId: {
            id = ViewIds.children_privacy_item;
            // findChildViewById searches the views under rootView and returns null instead of
            // throwing when the id is absent.
            SystemSettingsItemView childrenPrivacyItem = ViewBindings.findChildViewById(rootView, id);
            if (childrenPrivacyItem == null) {
                break missingId;
            }

            id = ViewIds.dj_iv;
            KKImageView djIv = ViewBindings.findChildViewById(rootView, id);
            if (djIv == null) {
                break missingId;
            }

            id = ViewIds.download_service_item;
            SystemSettingsItemView downloadServiceItem = ViewBindings.findChildViewById(rootView, id);
            if (downloadServiceItem == null) {
                break missingId;
            }

            id = ViewIds.icp_item;
            KKTextView icpItem = ViewBindings.findChildViewById(rootView, id);
            if (icpItem == null) {
                break missingId;
            }

            id = ViewIds.privacy_item;
            SystemSettingsItemView privacyItem = ViewBindings.findChildViewById(rootView, id);
            if (privacyItem == null) {
                break missingId;
            }

            id = ViewIds.third_party_service_item;
            SystemSettingsItemView thirdPartyServiceItem = ViewBindings.findChildViewById(rootView, id);
            if (thirdPartyServiceItem == null) {
                break missingId;
            }

            id = ViewIds.title_bar;
            KKTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.user_service_agreement_item;
            SystemSettingsItemView userServiceAgreementItem = ViewBindings.findChildViewById(rootView, id);
            if (userServiceAgreementItem == null) {
                break missingId;
            }

            id = ViewIds.version_tv;
            KKTextView versionTv = ViewBindings.findChildViewById(rootView, id);
            if (versionTv == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; a root that is not a ConstraintLayout
            // fails here with ClassCastException.
            return new SystemAboutUsActivityBinding((ConstraintLayout) rootView, childrenPrivacyItem,
                    djIv, downloadServiceItem, icpItem, privacyItem, thirdPartyServiceItem, titleBar,
                    userServiceAgreementItem, versionTv);
        }
        // Turns the numeric id left by the failed lookup into its resource name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
