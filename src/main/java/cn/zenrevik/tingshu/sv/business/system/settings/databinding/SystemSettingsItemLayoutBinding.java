/*
 * Exposes a plain View, held in the public non-final rootView field, as the ViewBinding root
 * through getRoot.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SystemSettingsItemLayoutBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
