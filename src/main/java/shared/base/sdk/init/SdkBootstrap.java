package shared.base.sdk.init;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/** The libraries the other version's pages need before its main screen shows: the image pipeline (Fresco). */
public final class SdkBootstrap {
    private SdkBootstrap() {
    }

    public static void init(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }
}
