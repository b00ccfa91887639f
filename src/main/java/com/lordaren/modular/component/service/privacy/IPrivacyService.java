/*
 * Lookup service for device and network identifiers. getPrivateInfo returns a String for the
 * requested PrivateInfoType, so numeric values such as the SDK level also arrive as text.
 */
package com.lordaren.modular.component.service.privacy;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPrivacyService extends IProvider {

    /**
     * Takes one enum constant per call, so several properties need several calls.
     */
    String getPrivateInfo(PrivateInfoType infoType);

    enum PrivateInfoType {
        /**
         * 手机生产商
         */
        MANUFACTURER,

        /**
         * 手机型号
         */
        MODEL,

        /**
         * IMEI
         */
        IMEI,

        /**
         * IMSI
         */
        IMSI,

        /**
         * 手机品牌，例如 HUAWEI
         */
        BRAND,

        /**
         * 硬件信息
         */
        HARDWARE,

        /**
         * 系统版本
         */
        VERSION_RELEASE,

        /**
         * SDK版本
         */
        VERSION_SDK_INT,

        /**
         * AndroidID
         */
        ANDROID_ID,

        /**
         * MAC地址
         */
        MAC,

        /**
         * MNC
         */
        MNC,

        /**
         * SN
         */
        SN
    }
}
