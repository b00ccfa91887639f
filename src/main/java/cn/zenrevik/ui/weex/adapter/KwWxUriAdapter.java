package cn.zenrevik.ui.weex.adapter;

import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.mod.weex.ass.FileManager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.DefaultUriAdapter;

import java.util.List;

public class KwWxUriAdapter extends DefaultUriAdapter {
    private static final String LOCAL_SCHEME = "kwlocal";

    @Override
    public Uri rewrite(WXSDKInstance instance, String type, Uri uri) {
        String url = instance.getBundleUrl();
        // Without a bundle URL nothing can be resolved, so the URI is returned as given.
        if (TextUtils.isEmpty(url)) {
            return uri;
        }
        Uri bundleUri = Uri.parse(url);
        Uri.Builder newUri = uri.buildUpon();
        String scheme = uri.getScheme();
        boolean hotRefresh = ConfigStore.getBoolean("", "hot_refresh", false);
        //热更新开启时，kwlocal的地址拼接到hot_path下
        if (LOCAL_SCHEME.equalsIgnoreCase(scheme) && hotRefresh) {
            String hotPath = ConfigStore.getString("", "hot_path", "");
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.appendEncodedPath(uri.getHost());
            uriBuilder.appendEncodedPath(uri.getPath().substring(1));
            return Uri.parse(hotPath+uriBuilder.toString().substring(1));
        }
        //不是相对地址
        if (!uri.isRelative() && !LOCAL_SCHEME.equalsIgnoreCase(scheme)) {
            return uri;
        } else {
            //如果是相对地址或者在协议是local
            //其他的是相对于bundle的地址
            if (uri.getEncodedPath().length() != 0) {
                if ("web".equals(type)) {
                    return Uri.parse("file://" +
                            buildRelativeURI(newUri, bundleUri, uri).build().toString());
                } else {
                    if ("font".equals(type)) {
                        return Uri.parse(LOCAL_SCHEME.equalsIgnoreCase(uri.getScheme()) ? "file://" +
                                        buildRelativeURI(newUri, bundleUri, uri).build().toString() :
                                "local://" + (uri.getPath().startsWith("/") ? uri.getPath().substring(1) : uri.getPath()));
                    } else {
                        return buildRelativeURI(newUri, bundleUri, uri).build();
                    }
                }
            } else if ("image".equals(type)) {
                if (TextUtils.isEmpty(uri.toString())) {
                    return uri;
                }
            }
        }
        // A relative URI with an empty path resolves to the bundle URL itself, unless it is an
        // image request with an empty URI.
        return bundleUri;
    }

    private Uri.Builder buildRelativeURI(Uri.Builder newUri, Uri bundleUri, Uri relativeUri) {
        //kwlocal开头的地址拼接到本地bundle目录下
        if (LOCAL_SCHEME.equalsIgnoreCase(relativeUri.getScheme())) {
            Uri.Builder finalUri = new Uri.Builder();
            ConfigStore.getBoolean("", "hot_refresh", false);
            finalUri.appendEncodedPath(FileManager.getBundleDir().toString().substring(1));
            finalUri.appendEncodedPath(relativeUri.getHost());
            finalUri.appendEncodedPath(relativeUri.getPath().substring(1));
            return finalUri;
        }
        // newUri comes from the relative URI, so its query and fragment are kept. A URI with its
        // own authority, such as //cdn/x.png, only borrows the bundle's scheme.
        if (relativeUri.getAuthority() != null) {
            newUri.scheme(bundleUri.getScheme());
        } else {
            //如果相对协议schem没有前缀用bundledUri的Schem进行补充
            newUri.encodedAuthority(bundleUri.getEncodedAuthority()).scheme(bundleUri.getScheme()).path((String) null);
            if (relativeUri.getPath().startsWith("/")) {
                newUri.appendEncodedPath(relativeUri.getEncodedPath().substring(1));
            } else {
                List<String> len = bundleUri.getPathSegments();
                String path = bundleUri.getPath();
                int leni = len.size();
                if (!path.endsWith("/")) {
                    --leni;
                }

                for (int i = 0; i < leni; ++i) {
                    newUri.appendEncodedPath(len.get(i));
                }

                newUri.appendEncodedPath(relativeUri.getEncodedPath());
            }
        }
        return newUri;

    }
}
