/*
 * Sends a JCE request over WNS and turns the callback-based reply into a suspending call that
 * returns a RequesterResult. send checks the network, then suspends while a WnsCommandRequest
 * carrying the command, the user's uid and the request struct is posted to the sender manager.
 * Whichever listener callback fires resumes the coroutine with a success, no-data, error or
 * failure result. Each method first checks a bit in SwordSwitches.switches1 and returns
 * SwordProxy's result instead when that runner reports support.
 */
package app.wns

import app.netinfo.AppRuntimeUtil
import app.request.RequestSender
import app.request.RequestSender.RequesterResult
import app.transport.Request2
import app.transport.RequestListener2
import app.transport.Response2

import com.qq.taf.jce.JceStruct
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import login.ServiceFactories

import wns.client.WnsNetwork

open class WnsRequester(
  private val requireLogin: Boolean = false,
) : RequestSender {
  companion object {
    private const val TAG = "WnsRequester"
    /**
     * Shared instance with requireLogin left false, returned by getDefault.
     */
    private val defaultInstance = WnsRequester()

    fun getDefault(): WnsRequester {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && (switches1[888].toInt() shr 0 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 7105)
        if (result.isSupported) return result.result as WnsRequester
      }
      return defaultInstance
    }

    private fun stripDjPrefix(cmd: String, stripDj: Boolean): String {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && (switches1[887].toInt() shr 1 and 1) > 0) {
        val result = SwordProxy.proxyMoreArgs(arrayOf(cmd, stripDj), this, 7098)
        if (result.isSupported) return result.result as String
      }
      // Removes only a leading "dj." and only when asked, e.g. "dj.song.get" becomes "song.get"
      // while "song.dj.get" is unchanged.
      return if (stripDj) cmd.removePrefix("dj.") else cmd
    }
  }

  override suspend fun <Request : JceStruct, Response : JceStruct> send(
    cmd: String,
    request: Request,
    stripDj: Boolean,
    customPrefix: String?,
  ): RequesterResult<Request, Response> {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && (switches1[892].toInt() shr 1 and 1) > 0) {
      val result = SwordProxy.proxyMoreArgs(arrayOf(cmd, request, stripDj, customPrefix), this, 7138)
      @Suppress("UNCHECKED_CAST")
      if (result.isSupported) return result.result as RequesterResult<Request, Response>
    }
    val baseCmd = stripDjPrefix(cmd, stripDj)
    // Used only in log lines, where the request's hash code helps tell concurrent sends of the
    // same command apart.
    val dispatchCmd = "$baseCmd-${request.hashCode()}"
    // Without a network the call returns at once, without suspending or posting anything.
    if (AppRuntimeUtil.isNetworkAvailable().not()) {
      LogUtil.g(TAG, "send($dispatchCmd) cancel with not has network")
      return RequesterResult.networkUnavailable(baseCmd, request)
    }

    LogUtil.g(TAG, "send($dispatchCmd)")
    return suspendCoroutine<RequesterResult<Request, Response>> { cont ->
      val uid = getUid()
      // When login is required, a blank uid ends the call with an account error before any request
      // is posted.
      if (requireLogin && uid.isBlank()) {
        LogUtil.g(TAG, "send($dispatchCmd) block with account")
        cont.resume(RequesterResult.accountError(baseCmd, request))
        return@suspendCoroutine
      }
      LogUtil.g(TAG, "send($dispatchCmd) dispatch")
      val req = WnsCommandRequest(baseCmd, uid, request)
      // Null and empty prefixes both leave the prefix as Request2 set it.
      if (!customPrefix.isNullOrEmpty()) {
        LogUtil.g(TAG, "customCmdPrefix = $customPrefix")
        req.setPrefix(customPrefix)
      }
      WnsNetwork.senderManager.postRequest(req, object : RequestListener2 {
        override fun onRequestResponse(
          wnsRequest: Request2?,
          response: Response2?,
        ): Boolean {
          val switches = SwordSwitches.switches1
          if (switches != null && (switches[890].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(wnsRequest, response), this, 7126)
            if (result.isSupported) return result.result as Boolean
          }
          val reply = runCatching<RequesterResult<Request, Response>> {
            LogUtil.g(TAG, "send($dispatchCmd) onReply")
            // A reply missing either the request or the response is reported as no data from the
            // server.
            if (wnsRequest == null || response == null) {
              return@runCatching RequesterResult.serverNoData(baseCmd, request)
            }
            // Error code 0 is success, and the body is handed back as the caller's Response type;
            // any other code becomes an error result carrying the response message.
            if (response.errorCode == 0) {
              @Suppress("UNCHECKED_CAST")
              val body = response.body as Response
              return@runCatching RequesterResult.success(baseCmd, request, body)
            }
            return@runCatching RequesterResult.error(baseCmd, request, response.errorCode, response.msg)
          } // runCatching
            .getOrElse {
              LogUtil.m(TAG, "send($dispatchCmd) onReply happened error", it)
              return@getOrElse RequesterResult.failure(baseCmd, request, it.message ?: "CatchError")
            }
          cont.resume(reply)
          return true
        } // onRequestResponse

        override fun onRequestError(
          wnsRequest: Request2?,
          errorCode: Int,
          msg: String?,
        ): Boolean {
          val switches = SwordSwitches.switches1
          if (switches != null && (switches[893].toInt() shr 0 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(wnsRequest, errorCode, msg), this, 7145)
            if (result.isSupported) return result.result as Boolean
          }
          LogUtil.l(TAG, "send($dispatchCmd) onError($errorCode) message=$msg")
          cont.resume(RequesterResult.error(baseCmd, request, errorCode, msg))
          return true
        } // onRequestError
      })
    }
  }

  private fun getUid(): String {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && (switches1[891].toInt() shr 6 and 1) > 0) {
      val result = SwordProxy.proxyOneArg(null, this, 7135)
      if (result.isSupported) return result.result as String
    }
    // A null uid from the login manager becomes an empty string, which the requireLogin check in
    // send treats as blank.
    return ServiceFactories.getLoginManager().getUid().orEmpty()
  }

  /**
   * Request2 built with the command, the uid and an empty third argument, with its body set to the
   * JCE struct to send.
   */
  class WnsCommandRequest(
    cmd: String,
    uid: String,
    req: JceStruct,
  ) : Request2(cmd, uid, "") {
    init {
      body = req
    }
  }
}
