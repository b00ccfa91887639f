// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: the base of the address rewriters; it keeps an address as it is.
package com.taobao.weex.adapter;

import android.net.Uri;

import com.taobao.weex.WXSDKInstance;

public class DefaultUriAdapter {
    public Uri rewrite(WXSDKInstance instance, String type, Uri uri) {
        return uri;
    }
}
