/*
 * Base for fetching a remote config. Subclasses supply the URL to fetch and a host used as a cache
 * key, parse the fetched bytes, and receive download completions. The shared download delegate
 * ignores start and progress and forwards only finish to downFinish. autoDownZip does nothing here
 * and is meant to be overridden.
 */
package cn.zenrevik.mod.weex.offline;

import cn.zenrevik.service.DownloadDelegate;

public abstract class IWebDataHandler {

    public abstract String getUrl();

    public abstract String getHost();

    public abstract void parserData(byte[] datas);

    /**
     * One delegate per handler instance, passed to download tasks so that their completion reaches
     * the subclass's downFinish.
     */
    protected DownloadDelegate mDownloadDelegate = new DownloadDelegate() {
        @Override
        public void DownloadDelegate_Start(int i, String s, String s2, int i2, int i3, int i4, DataSrc dataSrc) {

        }

        @Override
        public void DownloadDelegate_Progress(int i, int i2, int i3, float v) {

        }

        @Override
        public void DownloadDelegate_Finish(int i, DownloadDelegate.ErrorCode errorCode, String s) {
            downFinish(i, errorCode, s);
        }
    };
    protected abstract void downFinish(int i, DownloadDelegate.ErrorCode errorCode, String s);

    protected void autoDownZip(){

    }
}
