/*
 * Declares a dispatcher whose request method takes an RDelivery request source, plus an optional
 * listener and an optional merge request id.
 */
package garlaria

import com.tencent.rdelivery.net.RDeliveryRequest.RequestSource
import app.transport.RequestListener2

/**
 *
 * @Description: 请求分发器
 *
 */
class RequestDispatcher {

    companion object

    fun request(
        source: RequestSource,
        listener: RequestListener2? = null,
        mergeReqId: Long? = null
    ) {
        throw NullPointerException()
    }

}
