/*
 * View binding for the reader lock reward layout; getRoot returns the ConstraintLayout kept in the
 * public rootView field as assigned.
 */
package cn.zenrevik.tingshu.sv.business.ad.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class NovelAdReaderLockRewardLayoutBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
