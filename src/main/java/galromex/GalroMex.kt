/*
 * Pairs a transport request with its response, casting the request to a typed call and copying its
 * body, tag, error code and message into fields.
 */
package galromex

import com.qq.taf.jce.JceStruct
import com.lordaren.modular.common.wns.network.call.WnsCall
import app.transport.Request2
import app.transport.Response2

class GalroMex<Rsq : JceStruct, Rsp : JceStruct>(request: Request2, r: Response2) {

    var call: WnsCall<Rsq> = request as WnsCall<Rsq>
    var extra: Any? = null

    var reqData: Rsq = request.body as Rsq
    var rspData: Rsp? = null
    var resultCode: Int = r.errorCode
    var resultMsg: String? = r.msg

    init {
        extra = call.tag
        // rspData stays null when the response has no body.
        if (r.body != null) {
            rspData = r.body as Rsp
        }
    }
}
