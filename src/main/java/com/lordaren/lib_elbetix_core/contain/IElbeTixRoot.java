package com.lordaren.lib_elbetix_core.contain;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lordaren.lib_elbetix_base.bean.ElbeTixParams;
import com.lordaren.lib_elbetix_core.engine.IWebEngineLifecycle;

/**
 * The screen that hosts an ElbeTix container (ElbeTixFragment and the dialog form): what the
 * container's wrapper reads from it and asks of it.
 */
public interface IElbeTixRoot {
    Activity getRootActivity();

    Fragment getRootFragment();

    boolean isContainAlive();

    IWebEngineLifecycle getWebEngineListener();

    ElbeTixParams getElbeTixParams();

    void setWindow(String key, String value, String params);

    void finishFragment();
}
