/*
 * Declares a provider that callers fetch by route path through getService. Callers use it to hand
 * over params, open the novel reader from a fragment, or build the reader fragment, which may come
 * back null.
 */
package cn.zenrevik.tingshu.sv.component.service.novel

import com.alibaba.android.arouter.facade.template.IProvider
import com.lordaren.modular.component.framework.ui.BaseFragment
import router.Router

interface NovelService: IProvider {
    /**
     * 处理参数
     * @param params 参数
     */
    fun handleParams(params: Map<String, String>): Boolean

    /**
     * 打开小说阅读器
     */
    fun openNovelPage(fragment: BaseFragment, key: String, extra: String?)

    /**
     * 创建小说阅读器
     */
    fun createNovelFragment(arg: Any): BaseFragment?
    companion object {
        fun getService(): NovelService {
            // The cast throws an exception if navigation returns null or an object of another
            // type.
            return Router.getInstance().build("/business_novel/service").navigation() as NovelService
        }
    }
}
