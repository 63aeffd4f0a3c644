/*
 * Reports whether a subscriber is registered on the default EventBus.
 */
package app.events.util

import org.greenrobot.eventbus.EventBus

fun isRegistered(subscriber: Any): Boolean {
    return EventBus.getDefault().isRegistered(subscriber)
}
