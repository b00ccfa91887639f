package cn.zenrevik.mod.weex.ass;

import com.taobao.weex.common.WXResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Puts the weex pages' base script before a page's bundle. The tree holds no base script: it is
 * the file base.js in the bundle folder ({@link FileManager#getBundleDir}).
 */
public final class BaseJsInjector {
    private static final BaseJsInjector INSTANCE = new BaseJsInjector();

    public static BaseJsInjector getInstance() {
        return INSTANCE;
    }

    private BaseJsInjector() {
    }

    /** Told of one injection: the page's script, then the response with the base script first, or an error. */
    public interface InjectJsListener {
        void onInjectStart(String rawJs);

        void onInjectFinish(WXResponse response);

        void onInjectError();
    }

    /** An error, and the response left as it is, when there is no base script. */
    public void injectBaseJs(WXResponse response, InjectJsListener listener) {
        String rawJs = response.originalData == null ? "" : new String(response.originalData, StandardCharsets.UTF_8);
        listener.onInjectStart(rawJs);
        byte[] baseJs = FileManager.loadLocalFile(new File(FileManager.getBundleDir(), "base.js").getAbsolutePath());
        if (baseJs == null) {
            listener.onInjectError();
            return;
        }
        String js = new String(baseJs, StandardCharsets.UTF_8) + "\n" + rawJs;
        response.data = js;
        response.originalData = js.getBytes(StandardCharsets.UTF_8);
        listener.onInjectFinish(response);
    }
}
