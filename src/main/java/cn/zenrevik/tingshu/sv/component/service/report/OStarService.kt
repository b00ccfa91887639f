/*
 * Gives access, through a route-path lookup, to a star id and token. Callers can read them now
 * with the getters, or pass a callback that takes both, which may be registered from any thread.
 */
package cn.zenrevik.tingshu.sv.component.service.report

import androidx.annotation.AnyThread
import com.alibaba.android.arouter.facade.template.IProvider
import router.Router

interface OStarService: IProvider {
    /**
     * 更新star:
     * * onStarIdReady(String starId,String token) -> {}
     * @param callback 回调
     */
    @AnyThread
    fun observerOnceOStar(callback: (String,String) -> Unit)
    /**
     * 获取star id
     */
    fun getStarId(): String
    /**
     * 获取star token
     */
    fun getStarToken(): String
    companion object {
        fun getService(): OStarService {
            return Router.getInstance().build("/basic/ostar_service").navigation() as OStarService
        }
    }
}
