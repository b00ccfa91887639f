/*
 * Holds a mutable KKConstraintLayout root and returns it from getRoot. Nothing in the class
 * assigns rootView, so it stays null until a caller sets it.
 */
package cn.zenrevik.tingshu.sv.business.debug.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kk.design.layout.KKConstraintLayout;

public final class DemoMainItemBinding implements ViewBinding {

    @NonNull
    public KKConstraintLayout rootView;

    @Override
    @NonNull
    public KKConstraintLayout getRoot() {
        return this.rootView;
    }
}
