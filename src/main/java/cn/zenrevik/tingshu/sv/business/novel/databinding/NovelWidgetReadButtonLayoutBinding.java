/*
 * Exposes a read button layout's root view through ViewBinding, storing it in a public,
 * reassignable field.
 */
package cn.zenrevik.tingshu.sv.business.novel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NovelWidgetReadButtonLayoutBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        // Returns whatever view the field currently holds.
        return rootView;
    }
}
