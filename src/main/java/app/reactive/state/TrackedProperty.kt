/*
 * Delegate for ParentHolder values that links each held value back to an observer, so changes
 * inside the value become writes of this property. A held value names one current observer, and
 * other TrackedProperty instances holding the same value join that observer's subscribers.
 * notifyChanged reports a write and passes it on to those subscribers. When a new value is
 * assigned, detach hands the old value to its first subscriber, or clears its observer when none
 * is left.
 */
package app.reactive.state

import app.reactive.ChangeObserver
import app.reactive.ReactiveHandler
import collection.tracking.ParentHolder
import kotlin.reflect.KProperty

class TrackedProperty<T : ParentHolder>(initValue: T, handler: ReactiveHandler) :
    ObservableProperty<T>(initValue, handler), ChangeObserver {
    /**
     * The set is built lazily, so a property nobody subscribes to never allocates it.
     */
    private val subscribers: MutableSet<ChangeObserver> by lazy(LazyThreadSafetyMode.NONE) {
        HashSet<ChangeObserver>()
    }

    /**
     * Set on every get and set, so notifyChanged reports under the name last used to reach this
     * delegate.
     */
    var currentPropertyName: String = ""

    init {
        initValue.setCurrentObserver(this)
    }

    override fun firstObserver(): ChangeObserver? {
        if (subscribers.isNotEmpty()) {
            return subscribers.first()
        } else return null
    }

    override fun addObserver(observer: ChangeObserver) {
        // Self-subscription is refused, so notifyChanged cannot recurse into itself.
        if (observer != this)
            subscribers.add(observer)
    }

    override fun notifyChanged() {
        reportWrite(currentPropertyName)
        // Iterates a copy, so subscribers may add or remove observers while being notified.
        subscribers.toSet().forEach { it.notifyChanged() }
    }

    override fun removeObserver(observer: ChangeObserver) {
        subscribers.remove(observer)
    }

    override fun scheduler(): Scheduler? {
        return handler?.scheduler()
    }

    fun detach(parent: T) {
        parent.currentObserver()
            ?.apply {
                removeObserver(this@TrackedProperty)
            }
        // Only the owning observer hands off: its first subscriber becomes the owner, takes over
        // the remaining subscribers, and stops being one itself.
        if (parent.currentObserver() == this@TrackedProperty) {
            parent.currentObserver()?.firstObserver()?.apply {
                parent.currentObserver()?.removeObserver(this)
                parent.setCurrentObserver(this)
                val next = this
                subscribers.forEach { next.addObserver(it) }
                subscribers.clear()
            } ?: parent.setCurrentObserver(null)
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        currentPropertyName = property.name
        return super.getValue(thisRef, property)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {
        currentPropertyName = property.name
        if (value == newValue)
            return
        detach(this.value)
        this.value = newValue
        // An unowned value is claimed by this property; an owned one gets this property as a
        // subscriber of its owner.
        if (newValue.currentObserver() == null)
            newValue.setCurrentObserver(this)
        else
            newValue.currentObserver()?.addObserver(this)
        reportWrite(currentPropertyName)

    }
}
