package com.lordaren.lib_elbetix_base.base.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the ElbeTix library's fragments: back presses and finishing go through the fragment.
 */
public class BaseFragment extends Fragment {

    /** True when the fragment took the back press; by default it does not. */
    public boolean onBackPressed() {
        return false;
    }

    /** Closes the screen the fragment is on. */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
