// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: rewrites the addresses a page names against the page's own address.
package com.taobao.weex.adapter;

import android.net.Uri;

import com.taobao.weex.WXSDKInstance;

public class DefaultUriAdapter {
    /** A relative address against the bundle's; an absolute one as it is. */
    public Uri rewrite(WXSDKInstance instance, String type, Uri uri) {
        String base = instance == null ? null : instance.getBundleUrl();
        if (base == null || !uri.isRelative()) {
            return uri;
        }
        return Uri.parse(java.net.URI.create(base).resolve(uri.toString()).toString());
    }
}
