/*
 * View binding for the free-time tip footer: getRoot hands back whatever View was assigned to the
 * public rootView field.
 */
package cn.zenrevik.tingshu.sv.business.ad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MovieDetailFreeTimeTipFooterBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
