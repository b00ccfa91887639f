// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) entry point: it
// keeps the application context and opens bundles by path; the bundles it gives render no card.
package com.tencent.vectorlayout;

import android.content.Context;
import com.tencent.vectorlayout.vnutil.VLEnvironment;

public class VectorLayout {
    private static final VectorLayout INSTANCE = new VectorLayout();

    public static VectorLayout getInstance() {
        return INSTANCE;
    }

    public static void initWithContext(Context context) {
        VLEnvironment.setApplicationContext(context);
    }

    public VLBundle newBundle(String bundleUrl) {
        return new VLBundle(bundleUrl);
    }
}
