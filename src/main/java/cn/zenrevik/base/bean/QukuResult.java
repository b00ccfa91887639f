/*
 * Carries the outcome of a music-library request: which kind of request it was, its timestamp and
 * URL, and a payload held either as bytes or as a cache file. resultType tells the reader which
 * payload applies.
 */
package cn.zenrevik.base.bean;

import java.io.File;

/**
 * 曲库请求返回数据表示
 */
public class QukuResult {

    public enum QukuType {
        /**
         * The fallback for unrecognized types; its toString returns "".
         */
        unknow,
        recommend,
        library,
        librarynew,
        sublist;

        /**
         * Returns the request name used on the wire, which can differ from the constant name. For
         * example, library gives "musiclib", so valueOf(toString()) does not round-trip for
         * library, librarynew or sublist.
         */
        @Override
        public String toString() {
            switch (this) {
                case recommend:
                    return "recommend";
                case library:
                    return "musiclib";
                case librarynew:
                    return "xh_newquku";
                case sublist:
                    return "sub_list";
                default:
                    return "";
            }
        }
    }

    public enum ResultType {
        bytes,
        file,
        none,
        not_modified;
    }

    /**
     * A no-arg result starts as none. The three-argument constructor switches it to not_modified,
     * meaning no payload is attached.
     */
    private ResultType resultType = ResultType.none;
    private QukuType qukuType;
    private long timestamp;
    private String url;
    private byte[] data;
    private File cacheFile;

    /**
     * Builds a result that carries no payload, with data and cacheFile left null.
     */
    public QukuResult(QukuType qukuType, long timestamp, String url) {
        this.qukuType = qukuType;
        this.timestamp = timestamp;
        this.url = url;
        resultType = ResultType.not_modified;
    }

    public QukuResult() {

    }

    public long getTimestamp() {
        return timestamp;
    }

    public QukuType getQukuType() {
        return qukuType;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getData() {
        return data;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setQukuType(QukuType qukuType) {
        this.qukuType = qukuType;
    }

    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCacheFile(File cacheFile) {
        this.cacheFile = cacheFile;
    }

}
