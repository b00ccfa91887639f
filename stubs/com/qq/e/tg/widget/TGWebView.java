// Stand-in for the GDT (Tencent ad network) Tangram SDK: com.qq.e.tg.widget.TGWebView, GDT's web
// view for an AMS ad's landing page. Written from this project's callers. GDT's engine is not in
// the program, so the builder builds no view (null) and the caller keeps its own web view.
package com.qq.e.tg.widget;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.pi.TGWebViewListener;

public class TGWebView {

    private TGWebView() {
    }

    /** The web view's view; none is ever built here. */
    public View getView() {
        return null;
    }

    public void loadUrl(String url) {
    }

    public void destroySafely() {
    }

    public static class Builder {
        public Builder setContext(Context context) {
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setPosId(String posId) {
            return this;
        }

        public Builder setTgWebViewListener(TGWebViewListener listener) {
            return this;
        }

        public Builder bindData(String amsSdkExt) {
            return this;
        }

        /** Null: no GDT service renders the page. */
        public TGWebView build() {
            return null;
        }
    }
}
