package cn.zenrevik.mod.weex.mediator;

import com.taobao.weex.WXSDKInstance;

/** Holds the weex instance of the page now shown, to which global events (login, foreground, tasks) go. */
public final class MediatorDocker {
    private static final MediatorDocker INSTANCE = new MediatorDocker();

    private WXSDKInstance wxInstance;

    private MediatorDocker() {
    }

    public static MediatorDocker getInstance() {
        return INSTANCE;
    }

    public WXSDKInstance getWxInstance() {
        return wxInstance;
    }

    public void setWxInstance(WXSDKInstance instance) {
        wxInstance = instance;
    }
}
