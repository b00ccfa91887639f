// Stand-in for the unified download SDK's carrier enum (com.tencent.libunifydownload.unifybase.os.info.ServiceProvider).
package com.tencent.libunifydownload.unifybase.os.info;

public enum ServiceProvider {
    NONE, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM, NEVER_HEARD
}
