/*
 * Upload data source bound to the wns client, the preupload and postupload command names, and the
 * uin read from the login service at construction. When the upload finishes, the response body is
 * decoded as QnuCommRsp and its sUrl is kept in url, where the upload listeners in this package
 * read it.
 */
package app.upload

import app.login2.LoginServiceProvider
import app.util2.JceDecoder
import com.tencent.component.utils.LogUtil
import qnu_upload.QnuCommRsp
import upload2.UploadTask
import wns.client.WnsNetwork

// wns 上传进行实现
class ServiceUploadKgImpl : UploadTask(
    WnsNetwork.wnsClient,
    "kg.qnu.webapp.preupload",
    "kg.qnu.webapp.postupload",
    LoginServiceProvider.getLoginService().uin
) {

    private val TAG = "ServiceUploadKgImpl"
    var url: String? = ""

    override fun getControlInfoData(): ByteArray {
        return "town".toByteArray()
    }

    override fun processUploadPackageFinishRsp(body: ByteArray?): Boolean {
        var qnuRsp: QnuCommRsp? = null
        LogUtil.i(TAG, "#livecover processUploadPackageFinishRsp " + body?.size)
        try {
            qnuRsp = JceDecoder.decode(QnuCommRsp::class.java, body)
            url = qnuRsp?.sUrl
            LogUtil.d(TAG, "url: " + qnuRsp?.sUrl)
        } catch (e: Exception) {
            LogUtil.e(TAG, "parse exception:$e")
            e.toString()
        }
        // False when decoding throws or yields null; url then keeps its prior value, the empty
        // string for a fresh instance.
        return qnuRsp != null
    }
}
