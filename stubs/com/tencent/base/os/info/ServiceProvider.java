// Stand-in for the Tencent base library's carrier enum (com.tencent.base.os.info.ServiceProvider).
package com.tencent.base.os.info;

public enum ServiceProvider {
    NONE, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM, NEVER_HEARD
}
