/*
 * Runs one fetch for a handler. It gets the handler's URL, downloads the bytes in the calling
 * thread, drops empty or very short responses, hands the data to the handler's parserData and then
 * caches it under the handler's host in the MOBILEAD_CACHE group.
 */
package cn.zenrevik.mod.weex.offline;

import android.text.TextUtils;

import cn.zenrevik.mod.mobilead.BaseRunner;

import framework.core.base.cache.CacheManager;
import lib.core.base.http.HttpRequest;
import app.core.base.log.Logger;

public class WebOffLineRunner extends BaseRunner {

    public static final String TAG = "WebOffLineRunner";

    private IWebDataHandler mHandler;

    public WebOffLineRunner(IWebDataHandler handler) {
        mHandler = handler;
    }

    @Override
    public void call() {

        // A null handler or an empty URL makes the run do nothing.
        if (mHandler == null) {
            return;
        }
        String url = mHandler.getUrl();
        Logger.debug(TAG, url);
        if (!TextUtils.isEmpty(url)) {
            HttpRequest request = new HttpRequest();

            byte[] datas = request.getBytes(url);

            // Responses of 0 or 1 byte count as no data, so they are neither parsed nor cached.
            if (datas != null && datas.length < 2) {
                datas = null;
            }
            if (datas != null) {
                mHandler.parserData(datas);
                if (!TextUtils.isEmpty(url)) {
                    // Caching happens after parsing, so it is skipped if parserData throws.
                    CacheManager.getInstance().cache("MOBILEAD_CACHE", 3600, 12, mHandler.getHost(), datas);
                }
            }
        }
    }
}
