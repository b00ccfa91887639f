package com.lordaren.lib_elbetix_core.ui.interfaces;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A piece of the ElbeTix page's UI: it builds its views into the page's root and lets them go.
 */
public interface IView {

    void initView(Context context, ViewGroup parentView);

    void release();
}
