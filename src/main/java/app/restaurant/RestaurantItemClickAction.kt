/*
 * Click handler that sends the item's own action to the event sink, with null as the second
 * argument.
 */
package app.restaurant

import contracts.RestaurantSearchContract
import events.EventSink

class RestaurantItemClickAction(private val eventSink: EventSink<RestaurantSearchContract.Action>, private val item: RestaurantSearchContract.Item) : () -> Unit {
    override fun invoke() = eventSink.send(item.action, null)
}
