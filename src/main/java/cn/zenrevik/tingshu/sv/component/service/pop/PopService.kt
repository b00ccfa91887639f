/*
 * Declares a popup provider looked up by route path, which shows a popup of a given type for a
 * fragment.
 */
package cn.zenrevik.tingshu.sv.component.service.pop

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import router.Router

interface PopService: IProvider {
    /**
     * Despite its name, manager is a Fragment, not a FragmentManager.
     */
    fun showPopup(manager: Fragment,type:Int)

    companion object {
        fun getService(): PopService {
            return Router.getInstance().build("/component/pop/pop_service").navigation() as PopService
        }
    }
}
