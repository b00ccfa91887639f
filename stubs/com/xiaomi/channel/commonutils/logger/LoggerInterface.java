// Stand-in for the Xiaomi push SDK's log hook (com.xiaomi.channel.commonutils.logger): written
// from this project's callers; not the vendor's code.
package com.xiaomi.channel.commonutils.logger;

/** Where the Xiaomi push SDK writes its log. */
public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
