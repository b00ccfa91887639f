/*
 * Binds a LinearLayout root that holds a single Button found by the download_btn id. inflate
 * inflates the layout unattached, optionally appends it to the parent, and hands the root to bind.
 * bind throws a NullPointerException carrying the resource name when the button is absent. Each
 * static method first checks a SwordSwitches bit and returns SwordProxy's binding when the proxy
 * reports the call supported.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class DemoDownloaderLayoutBinding implements ViewBinding {

    /**
     * Non-null after bind, since bind throws instead of constructing without it.
     */
    @NonNull
    public final Button downloadButton;

    @NonNull
    public final LinearLayout rootView;

    public DemoDownloaderLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button downloadButton) {

        this.rootView = rootView;
        this.downloadButton = downloadButton;
    }

    @NonNull
    public static DemoDownloaderLayoutBinding bind(@NonNull View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[137] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rootView, null, 1104);
            if (proxyResult.isSupported) {
                return (DemoDownloaderLayoutBinding) proxyResult.result;
            }
        }
        int id = ViewIds.download_btn;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            // The cast assumes rootView is a LinearLayout; another root type throws
            // ClassCastException.
            return new DemoDownloaderLayoutBinding((LinearLayout) rootView, button);
        }
        // Reached only when the button is missing. The message ends with the full name returned by
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DemoDownloaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[136] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent, Boolean.valueOf(attachToParent)}, null, 1093);
            if (proxyResult.isSupported) {
                return (DemoDownloaderLayoutBinding) proxyResult.result;
            }
        }
        // parent is passed only for layout parameters. Attaching happens explicitly below, so bind
        // sees the layout's own root rather than the parent.
        View root = inflater.inflate(LayoutIds.demo_downloader_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemoDownloaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[136] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(inflater, null, 1089);
            if (proxyResult.isSupported) {
                return (DemoDownloaderLayoutBinding) proxyResult.result;
            }
        }
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
