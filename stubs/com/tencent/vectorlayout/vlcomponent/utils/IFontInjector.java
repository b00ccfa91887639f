// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) font source a host injects.
package com.tencent.vectorlayout.vlcomponent.utils;

import android.graphics.Typeface;

public interface IFontInjector {
    Typeface getTypeface(String familyName);
}
