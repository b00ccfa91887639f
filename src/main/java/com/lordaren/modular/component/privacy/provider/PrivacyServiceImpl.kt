/*
 * Serves device and identifier values through IPrivacyService, exposed to ARouter at
 * "/privacy/service". It maps each requested PrivateInfoType onto the matching property of
 * PrivateInfo.getInstance(). init does nothing, so getPrivateInfo needs no prior setup.
 */
package com.lordaren.modular.component.privacy.provider

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.privacy.PrivateInfo
import com.lordaren.modular.component.service.privacy.IPrivacyService

@Route(path = "/privacy/service")
class PrivacyServiceImpl : IPrivacyService {

    override fun init(context: Context?) {
    }

    /**
     * Each branch calls PrivateInfo.getInstance() anew. MNC returns the combined mccMnc value. Any
     * type without a branch reaches else and yields null.
     */
    override fun getPrivateInfo(type: IPrivacyService.PrivateInfoType): String? {
        return when(type){
            IPrivacyService.PrivateInfoType.MANUFACTURER -> PrivateInfo.getInstance().manufacturer
            IPrivacyService.PrivateInfoType.MODEL -> PrivateInfo.getInstance().model
            IPrivacyService.PrivateInfoType.IMEI -> PrivateInfo.getInstance().imei
            IPrivacyService.PrivateInfoType.IMSI -> PrivateInfo.getInstance().imsi
            IPrivacyService.PrivateInfoType.BRAND -> PrivateInfo.getInstance().brand
            IPrivacyService.PrivateInfoType.HARDWARE -> PrivateInfo.getInstance().hardware
            IPrivacyService.PrivateInfoType.VERSION_RELEASE -> PrivateInfo.getInstance().versionRelease
            // The only numeric value, converted to text; for example 30 becomes "30".
            IPrivacyService.PrivateInfoType.VERSION_SDK_INT -> PrivateInfo.getInstance().versionSdkInt.toString()
            IPrivacyService.PrivateInfoType.ANDROID_ID -> PrivateInfo.getInstance().androidID
            IPrivacyService.PrivateInfoType.MAC -> PrivateInfo.getInstance().mac
            IPrivacyService.PrivateInfoType.MNC -> PrivateInfo.getInstance().mccMnc
            IPrivacyService.PrivateInfoType.SN -> PrivateInfo.getInstance().sn
            else -> null
        }
    }
}
