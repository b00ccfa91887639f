package bridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import org.json.JSONObject

/**
 * Events for Jalderel pages sent as app-internal broadcasts: an event name and its JSON data.
 */
object IntentBridge {
    const val ACTION_EVENT = "com.lordaren.jalderel.action.EVENT"
    const val EXTRA_EVENT_NAME = "eventName"
    const val EXTRA_EVENT_DATA = "eventData"

    fun getEventName(intent: Intent): String = intent.getStringExtra(EXTRA_EVENT_NAME) ?: ""

    /** The event's data; missing or malformed data gives an empty object. */
    fun getEventData(intent: Intent): JSONObject {
        val raw = intent.getStringExtra(EXTRA_EVENT_DATA) ?: return JSONObject()
        return runCatching { JSONObject(raw) }.getOrElse { JSONObject() }
    }

    fun registerReceiver(context: Context, receiver: BroadcastReceiver) {
        val filter = IntentFilter(ACTION_EVENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
