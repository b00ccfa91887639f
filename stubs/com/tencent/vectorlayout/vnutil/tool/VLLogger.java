// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) logger: the log a host
// injects for the renderer's messages.
package com.tencent.vectorlayout.vnutil.tool;

public class VLLogger {
    public interface IVLLog {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg, Throwable throwable);
    }
}
