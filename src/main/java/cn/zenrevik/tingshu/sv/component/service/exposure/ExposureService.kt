/*
 * Declares the exposure-reporting contract, resolved through the "/exposure/service" route.
 */
package cn.zenrevik.tingshu.sv.component.service.exposure

import android.view.View

import com.alibaba.android.arouter.facade.template.IProvider
import com.lordaren.modular.component.framework.ui.BaseFragment

import java.lang.ref.WeakReference

import exposure.ExposureListener
import view.exposure.ExposeType

import router.Router

interface ExposureService : IProvider{


    /**
     * The listener is passed as a WeakReference, so reporting does not keep it alive. Extra values
     * go through the trailing vararg args.
     */
    fun reportExposure(fragment: BaseFragment, view: View, eventKey: String, exposeType: ExposeType, callback: WeakReference<ExposureListener>, vararg args: Any)

    companion object {
        fun getExposureService(): ExposureService {
            return Router.getInstance().build("/exposure/service").navigation() as ExposureService
        }
    }
}
