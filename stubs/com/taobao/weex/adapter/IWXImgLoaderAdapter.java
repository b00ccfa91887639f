// Stand-in for the Weex SDK's IWXImgLoaderAdapter (com.taobao.weex, not served by Maven Central):
// written from this project's callers; not the SDK's code.
package com.taobao.weex.adapter;

import android.widget.ImageView;

import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/** How a host app loads the pictures of Weex image components into their views. */
public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy);
}
