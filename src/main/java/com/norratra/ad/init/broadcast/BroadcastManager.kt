/*
 * Routes in-process intents to registered BroadcastReceiver objects through one shared instance.
 * registerReceiver indexes each receiver and filter pair both by receiver and by every action of
 * the filter. sendBroadcast looks up the action list, matches filters, queues a PendingBroadcast
 * and posts message 1 to a main-looper Handler, and deliverPendingBroadcasts later drains that
 * queue and calls onReceive. The two maps and the pending list are guarded by locking
 * receiversByReceiver, while receiver callbacks run outside the lock. unregisterReceiver removes
 * records and marks them dead, so queued broadcasts not yet delivered skip them.
 */
package com.norratra.ad.init.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.util.Log
import com.norratra.ad.init.TmeAdsCore

class BroadcastManager(private val context: Context) {
    companion object {
        private val lock = Object()
        @Volatile
        private var instance: BroadcastManager? = null

        /**
         * Double-checked creation under the lock; the volatile field lets the unlocked first check
         * see a finished instance. Only the application context of the first caller is kept, and
         * later callers' contexts are ignored.
         */
        fun getInstance(context: Context): BroadcastManager {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = BroadcastManager(context.applicationContext)
                    }
                }
            }
            return instance!!
        }

        /**
         * Falls back to TmeAdsCore.context when no instance exists yet; if that is also null the
         * RuntimeException is thrown, so the core context must be set or getInstance called first.
         */
        fun getOrInitInstance(): BroadcastManager {
            if (instance == null) {
                val context = TmeAdsCore.context
                if (context != null) {
                    getInstance(TmeAdsCore.context!!)
                }
                if (instance == null) {
                    throw RuntimeException("must be init.")
                }
            }

            return instance!!
        }
    }

    /**
     * One queued delivery: the intent plus the list of records that matched it at send time.
     */
    class PendingBroadcast(val intent: Intent, val receivers: ArrayList<ReceiverRecord>)

    class ReceiverRecord(val filter: IntentFilter, val receiver: BroadcastReceiver) {
        /**
         * Set only during one sendBroadcast pass so a record is not added twice to the same
         * delivery list, then reset before the pass ends.
         */
        var queued = false
        /**
         * Set on unregister; delivery checks it so already-queued broadcasts skip records removed
         * after sending.
         */
        var dead = false

        override fun toString(): String {
            val sb = StringBuilder(128)
            sb.append("Receiver{")
            sb.append(receiver)
            sb.append(" filter=")
            sb.append(filter)
            if (dead) {
                sb.append(" DEAD")
            }
            sb.append("}")
            return sb.toString()
        }
    }

    /**
     * Maps each receiver to all its records, one per registerReceiver call; this map instance is
     * also the lock for both maps and the pending list.
     */
    private val receiversByReceiver: HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> =
        HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>>()
    /**
     * Maps each action to the records whose filters list it; sendBroadcast reads only this map.
     */
    private val receiversByAction: HashMap<String, ArrayList<ReceiverRecord>> =
        HashMap<String, ArrayList<ReceiverRecord>>()
    private val pendingBroadcasts = ArrayList<PendingBroadcast>()
    private val handler: Handler

    init {
        // Bound to the main looper, so deliveries started by message 1 run on the main thread; any
        // other message goes to the default handling.
        handler = object : Handler(context.mainLooper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> deliverPendingBroadcasts()
                    else -> super.handleMessage(msg)
                }
            }
        }
    }

    fun deliverPendingBroadcasts() {
        var listSize = 0
        var arrayOfBroadcasts: Array<PendingBroadcast> = emptyArray()

        while (true) {
            var i: Int
            // Takes the whole queue under the lock and clears it, so broadcasts sent during
            // delivery are handled by the next pass of the outer loop; the method returns only
            // once the queue is empty.
            synchronized(this.receiversByReceiver) {
                listSize = pendingBroadcasts.size
                if (listSize <= 0) {
                    return
                }
                arrayOfBroadcasts = pendingBroadcasts.toTypedArray()
                pendingBroadcasts.clear()
                i = 0
            }

            while (i < listSize) {
                val broadcast = arrayOfBroadcasts[i]
                val recientListSize = broadcast.receivers.size

                for (j in 0 until recientListSize) {
                    val rec = broadcast.receivers[j]
                    // Read without the lock; a receiver unregistered after the broadcast was
                    // queued, even by an earlier onReceive in this same pass, is skipped.
                    if (!rec.dead) {
                        rec.receiver.onReceive(context, broadcast.intent)
                    }
                }
                i += 1
            }
        }
    }

    /**
     * A null receiver or filter is ignored. Registering the same receiver again adds a second
     * record, so a matching broadcast calls it once per matching record.
     */
    fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?) {
        if (receiver == null || filter == null) {
            return
        }

        synchronized(this.receiversByReceiver) {
            val entry = ReceiverRecord(filter, receiver)
            var filters = receiversByReceiver[receiver]
            if (filters == null) {
                filters = ArrayList(1)
                receiversByReceiver[receiver] = filters
            }

            filters.add(entry)

            // A filter with no actions is still stored in receiversByReceiver but is never reached
            // by sendBroadcast.
            for (i in 0 until filter.countActions()) {
                val action = filter.getAction(i)
                var entries = receiversByAction[action]
                if (entries == null) {
                    entries = ArrayList(1)
                    receiversByAction[action] = entries
                }
                entries.add(entry)
            }
        }
    }

    fun unregisterReceiver(receiver: BroadcastReceiver?) {
        if (receiver == null) return

        synchronized(this.receiversByReceiver) {
            // A receiver that was never registered returns here without changes.
            val filters = receiversByReceiver.remove(receiver) ?: return
            for (i in filters.size - 1 downTo 0) {
                val filter = filters[i]
                filter.dead = true
                for (i2 in 0 until filter.filter.countActions()) {
                    val action = filter.filter.getAction(i2)
                    val entries = receiversByAction[action]
                    if (entries != null) {
                        // Walks backward so removeAt does not shift entries not yet visited; an
                        // action whose list becomes empty has its key removed.
                        for (i3 in entries.size - 1 downTo 0) {
                            val entry = entries[i3]
                            if (entry.receiver === receiver) {
                                entry.dead = true
                                entries.removeAt(i3)
                            }
                        }

                        if (entries.size <= 0) {
                            receiversByAction.remove(action)
                        }
                    }
                }
            }
        }
    }

    fun sendBroadcast(intent: Intent): Boolean {
        var sendResult = false

        synchronized(this.receiversByReceiver) {
            // Overwrites the caller's action, so only records whose filters list "TME_AD_FILTER"
            // are looked up and matched, whatever action the intent carried.
            intent.setAction("TME_AD_FILTER")
            val resolvedType = intent.resolveTypeIfNeeded(context.contentResolver)
            val scheme = intent.data
            val intentScheme = intent.scheme
            val categories = intent.categories

            // '\b' converts to 8; when that bit is set in the intent flags, every lookup and match
            // step is logged.
            val debug = intent.flags and '\b'.toInt() != 0
            if (debug) {
                Log.v(
                    "EventManager",
                    "Resolving type $resolvedType scheme $intentScheme of intent $intent"
                )
            }

            receiversByAction[intent.action]?.let { entries ->
                if (debug) Log.v("EventManager", "Action list: $entries")

                var receivers: ArrayList<ReceiverRecord>? = null

                for (element in entries) {
                    if (debug) Log.v("EventManager", "Matching against filter ${element.filter}")
                    if (element.queued) {
                        if (debug) Log.v("EventManager", "  Filter's target already added")
                        continue
                    } else {
                        // IntentFilter.match returns a non-negative value on a match and a
                        // negative code otherwise, which the debug branch below turns into a
                        // reason name.
                        val match = element.filter.match(
                            "TME_AD_FILTER",
                            resolvedType,
                            intentScheme,
                            scheme,
                            categories,
                            "EventManager"
                        );
                        if (match >= 0) {
                            if (debug) Log.v(
                                "EventManager",
                                "  Filter matched!  match=0x${Integer.toHexString(match)}"
                            )
                            (receivers ?: ArrayList<ReceiverRecord>().also { receivers = it }).add(
                                element
                            )
                            element.queued = true
                        } else {
                            if (debug) {
                                val reason: String = when (match) {
                                    -4 -> "category"
                                    -3 -> "action"
                                    -2 -> "data"
                                    -1 -> "type"
                                    else -> "unknown reason"
                                }

                                Log.v(
                                    "EventManager",
                                    "  Filter did not match: $reason"
                                )
                            }
                        }
                    }
                }
                // Resets queued on every collected record so the next send can match them again,
                // queues the delivery, posts message 1 only if none is waiting, and returns true
                // only when at least one filter matched.
                if (receivers != null) {
                    for (i in 0 until (receivers?.size ?: 0)) {
                        receivers!![i].queued = false
                    }

                    pendingBroadcasts.add(PendingBroadcast(intent, receivers ?: arrayListOf()))
                    if (!handler.hasMessages(1)) {
                        handler.sendEmptyMessage(1)
                    }
                    sendResult = true
                }
            }
        }
        return sendResult
    }
}
