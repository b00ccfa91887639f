// Stand-in for the GDT (Tencent ad network) SDK: com.qq.e.ads.nativ.NativeExpressADView, a rendered native ad's view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }
}
