package app.reactive.state

import app.reactive.ReactiveHandler
import collection.tracking.TrackedList
import com.tencent.kuikly.core.timer.setTimeout
import kotlin.properties.ReadWriteProperty

/**
 * A page's reactive scheduler (the page's observer store): its observable properties tell it of
 * each read and write, and it runs the page's deferred work on the page's thread. The Kuikly core
 * of this build binds no view to a property (it renders nothing), so a read or a write has no view
 * to bind or redraw.
 */
class Scheduler : ReactiveHandler {

    class Settings {
        /** Strict: a property whose page or scheduler is missing throws instead of going unheard. */
        var isStrict = false
    }

    override fun scheduler(): Scheduler = this

    override fun onRead(propertyOwner: String, propertyName: String) = notifyRead(propertyOwner, propertyName)

    override fun onWrite(propertyOwner: String, propertyName: String) = notifyWrite(propertyOwner, propertyName)

    fun notifyRead(propertyOwner: String, propertyName: String) {
    }

    fun notifyWrite(propertyOwner: String, propertyName: String) {
    }

    /** Runs [task] on the page's thread after the current turn. */
    fun schedule(task: () -> Unit) {
        setTimeout(0, task)
    }

    fun <T> observable(init: T): ReadWriteProperty<Any?, T> = ObservableProperty(init, this)

    fun <T> observableList(): ReadWriteProperty<Any?, TrackedList<T>> = TrackedProperty(TrackedList(), this)

    companion object {
        val settings = Settings()

        /** The scheduler of the properties that belong to no page. */
        val default = Scheduler()
    }
}
