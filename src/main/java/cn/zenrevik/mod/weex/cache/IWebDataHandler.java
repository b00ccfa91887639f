/*
 * Base for handlers that fetch and parse offline web data. Subclasses supply the request address,
 * the host and a parser for the raw bytes, and they receive download completion through
 * downFinish.
 */
package cn.zenrevik.mod.weex.cache;

import cn.zenrevik.service.DownloadDelegate;

/**
 * 离线数据解析
 */
public abstract class IWebDataHandler {

    /**
     * Shared download listener for subclasses. It ignores start and progress events and passes
     * only the finish event on to downFinish.
     */
    protected DownloadDelegate mDownloadDelegate = new DownloadDelegate() {
        @Override
        public void DownloadDelegate_Start(int i, String s, String s1, int i1, int i2, int i3, DataSrc dataSrc) {

        }

        @Override
        public void DownloadDelegate_Finish(int i, ErrorCode errorCode, String s) {

            downFinish(i, errorCode, s);
        }

        @Override
        public void DownloadDelegate_Progress(int i, int i1, int i2, float v) {

        }
    };

    /**
     * 解析数据
     *
     * @param datas
     */
    public abstract void parserData(byte[] datas);

    /**
     * 获取请求地址
     *
     * @return
     */
    public abstract String getUrl();

    /**
     * 获取域名地址
     */
    public abstract String getHost();

    /**
     * 下载完成回调
     *
     * @param i
     * @param zipNames
     */
    protected abstract void downFinish(int i, DownloadDelegate.ErrorCode errorCode, String zipNames);

    /**
     * Returns an empty string unless a subclass overrides it.
     */
    protected String buildZipPath(String downUrl, String version) {
        return "";
    }

    /*
     * 自动下载压缩包，默认不做处理
     */
    protected void autoDownZip() {

    }
}
