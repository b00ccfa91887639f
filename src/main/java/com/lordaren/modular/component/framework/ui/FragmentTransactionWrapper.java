/*
 * Single entry point for beginning fragment transactions, failing loudly when the caller has no
 * fragment manager.
 */
package com.lordaren.modular.component.framework.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Starts the fragment transactions of the component framework's pages.
 */
public final class FragmentTransactionWrapper {

    private FragmentTransactionWrapper() {
    }

    public static FragmentTransaction beginTransaction(FragmentManager fragmentManager) {
        // A null manager throws IllegalStateException with a message instead of a bare
        // NullPointerException.
        if (fragmentManager == null) {
            throw new IllegalStateException("no FragmentManager to begin a transaction");
        }
        return fragmentManager.beginTransaction();
    }
}
