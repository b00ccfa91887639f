package com.norratra.ad.base.net

import com.norratra.ad.base.proxy.Proxiable
import com.norratra.ad.common.net.RequestCallback
import com.norratra.ad.common.net.HttpRequest
import com.norratra.ad.common.net.HttpResponse

/**
 * @Description: 服务类映射接口类
 */
interface HttpClientServiceProxy : Proxiable {

    /**
     * ⚠️强烈建议在子线程调用
     */
    fun sendRequest(req: HttpRequest) : HttpResponse

    /**
     * 异步发起请求
     */
    fun submitRequest(req: HttpRequest, callback: RequestCallback)

}
