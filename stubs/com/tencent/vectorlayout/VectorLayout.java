// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) entry point: it
// keeps the application context, the card version, debug flag, host injector, script length unit
// and the custom widget classes it is given, and opens bundles by path; the bundles it gives render
// no card.
package com.tencent.vectorlayout;

import android.content.Context;
import com.tencent.tdf.core.node.custom.TDFCustomContainer;
import com.tencent.tdf.css.value.TDFLengthUnitType;
import com.tencent.vectorlayout.vninjector.IVLInjector;
import com.tencent.vectorlayout.vnutil.VLEnvironment;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VectorLayout {
    private static final VectorLayout INSTANCE = new VectorLayout();
    private static volatile int cardVersion;
    private final Map<String, Class<? extends TDFCustomContainer>> widgets = new ConcurrentHashMap<>();
    private volatile boolean debug;
    private volatile IVLInjector injector;
    private volatile TDFLengthUnitType jsUnit;

    public static VectorLayout getInstance() {
        return INSTANCE;
    }

    public static void initWithContext(Context context) {
        VLEnvironment.setApplicationContext(context);
    }

    public static void setVLCardVersion(int version) {
        cardVersion = version;
    }

    public VectorLayout setDebug(boolean value) {
        debug = value;
        return this;
    }

    public VectorLayout setInjector(IVLInjector value) {
        injector = value;
        return this;
    }

    public VectorLayout setJsUnit(TDFLengthUnitType unit) {
        jsUnit = unit;
        return this;
    }

    public VectorLayout registerWidget(String name, Class<? extends TDFCustomContainer> widgetClass) {
        widgets.put(name, widgetClass);
        return this;
    }

    public VLBundle newBundle(String bundleUrl) {
        return new VLBundle(bundleUrl);
    }
}
