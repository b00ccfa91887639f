/*
 * Relays two string values, o16 and o36, between processes through a bound service whose Messenger
 * is handed out from onBind. Another process pushes values with notifyOStarUpdate, which binds,
 * sends a what=3 message carrying "ostar16" and "ostar36", and then unbinds. queryFromMainProcess
 * binds, sends what=1 with a replyTo Messenger backed by QueryReplyHandler, and then unbinds.
 * OStarMessageHandler keeps the latest pair on the main looper. It answers a query at once with
 * what=2 when either value is non-blank, and otherwise queues the replyTo until the next update
 * flushes it. Every method first tests a bit in SwordSwitches.switches1 and returns early when the
 * matching SwordProxy call reports isSupported.
 */
package cn.zenrevik.tingshu.sv.business.report.ostar

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Vector

/**
 * 用于多进程获取 Ostar ID
 * */
class OStarMainProcessService : Service() {

    companion object {

        /**
         * 其它进程触发更新
         * */
        fun notifyOStarUpdate(context: Context, o16: String, o36: String) {
            // Bit test example: if switches1[522] is 0x04, shr 2 gives 1 and and 1 gives 1, so the
            // proxy is consulted; with 0x00 the normal path runs without calling the proxy.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[522].toInt() shr 2) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, o16, o36), this, 4179).isSupported) {
                return
            }
            LogUtil.g("OStarMainProcessService", "notifyOStarUpdate: o16=$o16, o36=$o36")
            // The connection object carries the values because binding completes asynchronously,
            // and the message can only be built in onServiceConnected.
            val connection = UpdateConnection(o16, o36, context)
            try {
                // BIND_AUTO_CREATE starts the service if needed; a thrown bind error is only
                // logged, and this update is then lost.
                context.bindService(Intent(context, OStarMainProcessService::class.java), connection, Context.BIND_AUTO_CREATE)
            } catch (th: Throwable) {
                LogUtil.c("OStarMainProcessService", "notifyOStarUpdate error", th)
            }
        }

        /**
         * Single-use connection: it sends exactly one update message per bind and then releases
         * the binding.
         */
        class UpdateConnection(private val o16: String, private val o36: String, private val context: Context) : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[520].toInt() shr 6) and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf<Any?>(className, service), this, 4167).isSupported) {
                    return
                }
                try {
                    val messenger = Messenger(service)
                    // Code 3 and the keys "ostar16" and "ostar36" must match what
                    // OStarMessageHandler reads in its what=3 branch.
                    val message = Message.obtain(null, 3).apply {
                        data.putString("ostar16", o16)
                        data.putString("ostar36", o36)
                    }
                    messenger.send(message)
                    // Unbinding right after the send means each update holds the binding only for
                    // one message, and repeated calls do not accumulate bindings.
                    context.unbindService(this)
                } catch (th: Throwable) {
                    LogUtil.c("OStarMainProcessService", "notifyOStarUpdate error", th)
                }
            }

            /**
             * Nothing to release here: beyond the switch check, a lost connection leaves no state
             * to reset.
             */
            override fun onServiceDisconnected(name: ComponentName) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[523].toInt() shr 2) and 1) > 0
                    && SwordProxy.proxyOneArg(name, this, 4187).isSupported) {
                    return
                }
            }

        }

        fun queryFromMainProcess(context: Context, callback: (o16: String, o36: String) -> Unit) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[522].toInt() shr 7) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, callback), this, 4184).isSupported) {
                return
            }
            // The reply handler is bound to the main looper, so the callback always runs on the
            // main thread whichever thread calls this.
            val looper = Looper.getMainLooper()
            val handler = QueryReplyHandler(callback, looper)
            val connection = QueryConnection(handler, context)
            try {
                context.bindService(Intent(context, OStarMainProcessService::class.java), connection, Context.BIND_AUTO_CREATE)
            } catch (th: Throwable) {
                LogUtil.c("OStarMainProcessService", "queryFromMainProcess error", th)
            }
        }

        /**
         * Single-use connection for a query: it sends one what=1 request whose reply comes back
         * through replyHandler rather than through this object.
         */
        class QueryConnection(private val replyHandler: QueryReplyHandler,
                              private val context: Context) : ServiceConnection {

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[520].toInt() shr 5) and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf<Any?>(className, service), this, 4166).isSupported) {
                    return
                }
                try {
                    val messenger = Messenger(service)
                    val message = Message.obtain(null, 1)
                    // The service answers through this replyTo, and may store it in replyList, so
                    // the reply can arrive after this connection has already unbound.
                    message.replyTo = Messenger(replyHandler)
                    messenger.send(message)
                    context.unbindService(this)
                } catch (th: Throwable) {
                    LogUtil.c("OStarMainProcessService", "queryFromMainProcess error", th)
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[522].toInt() shr 4) and 1) > 0
                    && SwordProxy.proxyOneArg(name, this, 4181).isSupported) {
                    return
                }
            }
        }

        class QueryReplyHandler(
            private val callback: (o16: String, o36: String) -> Unit,
            looper: Looper
        ) : Handler(looper) {
            override fun handleMessage(msg: Message) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[521].toInt() shr 0) and 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 4169).isSupported) {
                    return
                }
                // Only what=2 is treated as a reply; any other code is ignored and the callback is
                // not invoked.
                if (msg.what == 2) {
                    var o16 = ""
                    // Each key is read in its own try, so a failure on one still delivers the
                    // other; a missing value becomes "", so the callback always receives non-null
                    // strings.
                    try {
                        o16 = msg.data.getString("ostar16") ?: ""
                    } catch (runtimeException: RuntimeException) {
                        LogUtil.c("OStarMainProcessService", "queryFromMainProcess error", runtimeException)
                    }
                    var o36 = ""
                    try {
                        o36 = msg.data.getString("ostar36") ?: ""
                    } catch (runtimeException: RuntimeException) {
                        LogUtil.c("OStarMainProcessService", "queryFromMainProcess error", runtimeException)
                    }
                    LogUtil.g("OStarMainProcessService", "queryFromMainProcess handleMessage: o16=$o16, o36=$o36")
                    callback(o16, o36)
                }
            }
        }
    }

    /**
     * 服务端 Messenger
     * */
    private var messenger: Messenger = Messenger(OStarMessageHandler())

    /**
     * Every client gets the binder of the same messenger field, so all processes talk to one
     * OStarMessageHandler per service instance; a supported proxy result replaces it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[521].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(intent, this, 4176)
            if (result.isSupported) {
                return result.result as IBinder?
            }
        }
        return messenger.binder
    }

    /**
     * Runs on the main looper, so the stored values and replyList are read and changed from one
     * thread; replyList holds callers that asked before any value arrived.
     */
    class OStarMessageHandler(private val replyList: Vector<Messenger> = Vector()) : Handler(Looper.getMainLooper()) {

        /**
         * Empty string marks a value not yet received; hasData treats blank the same way.
         */
        private var o16Value: String = ""
        private var o36Value: String = ""

        override fun handleMessage(message: Message) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[525].toInt() shr 0) and 1) > 0
                && SwordProxy.proxyOneArg(message, this, 4201).isSupported) {
                return
            }
            when (message.what) {
                1 -> {
                    // Example: o16 "" and o36 "abc" give hasData true, so the caller receives both
                    // values at once, including the empty o16.
                    if (hasData()) {
                        val messenger = message.replyTo
                        val sendMessage = Message.obtain(null, 2).apply {
                            data.putString("ostar16", o16Value)
                            data.putString("ostar36", o36Value)
                        }
                        try {
                            messenger?.send(sendMessage)
                        } catch (th: Throwable) {
                            LogUtil.c("OStarMainProcessService", "handleMessage error: code=${message.what}", th)
                        }
                        LogUtil.g("OStarMainProcessService", "handleMessage: reply, ${describeState()}")
                    } else {
                        // The request is parked instead of answered, and the what=3 branch replies
                        // to it once values are pushed.
                        replyList.add(message.replyTo)
                        LogUtil.g("OStarMainProcessService", "handleMessage: wait a minute")
                    }
                }
                3 -> {
                    // An update with no Bundle is dropped without flushing waiting callers;
                    // missing keys are stored as "".
                    val data = message.data ?: return
                    o16Value = data.getString("ostar16", "")
                    o36Value = data.getString("ostar36", "")
                    LogUtil.g("OStarMainProcessService", "handleMessage: update, ${describeState()}")
                    // The stored pair is sent to each queued requester in arrival order; a failed
                    // send is logged and the loop continues with the rest.
                    for (replyMessenger in replyList) {
                        val sendMessage = Message.obtain(null, 2).apply {
                            this.data.putString("ostar16", o16Value)
                            this.data.putString("ostar36", o36Value)
                        }
                        try {
                            replyMessenger?.send(sendMessage)
                        } catch (th: Throwable) {
                            LogUtil.c("OStarMainProcessService", "handleMessage error: code=${message.what}", th)
                        }
                    }
                    // Clearing after the flush gives each waiting caller exactly one reply; later
                    // queries are then answered directly while hasData stays true.
                    replyList.clear()
                }
            }
        }

        private fun hasData(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[524].toInt() shr 2) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 4195)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Whitespace-only values count as absent, so a query in that state is queued rather
            // than answered.
            return o16Value.isNotBlank() || o36Value.isNotBlank()
        }

        private fun describeState(): String? {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[524].toInt() shr 6) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 4199)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            // Used only to build log lines for replies and updates.
            return "o16=$o16Value, o36=$o36Value"
        }

    }

}
