package cn.zenrevik.ui.share;

import java.io.Serializable;

/** Sharing to the social apps. */
public final class ShareHelper {

    private ShareHelper() {
    }

    /** Who asked for a share; travels with the request (also across processes, hence Serializable). */
    public interface ShareProvider extends Serializable {
    }
}
