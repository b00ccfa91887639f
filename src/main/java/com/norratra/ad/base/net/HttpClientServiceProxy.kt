package com.norratra.ad.base.net

import com.norratra.ad.base.proxy.Proxiable
import com.norratra.ad.http.NetResponse

/**
 * @Description: 服务类映射接口类
 */
interface HttpClientServiceProxy : Proxiable {

    /**
     * ⚠️强烈建议在子线程调用
     */
    fun sendRequest(req: Request) : NetResponse

    /**
     * 异步发起请求
     */
    fun submitRequest(req: Request, callback: RequestTypeCallback<NetResponse>)

}
