package servicemessage

import app.messaging.ServiceMessage

/**
 * Orders service messages best first: the most severe level (warning, then info, then default),
 * then the narrowest version condition (highest bounds first); messages without conditions last.
 */
class ServiceMessageComparator : Comparator<ServiceMessage> {
    override fun compare(a: ServiceMessage, b: ServiceMessage): Int =
        compareBy<ServiceMessage> { it.resolveLevel() }
            .thenByDescending(nullsFirst()) { it.conditions }
            .compare(a, b)
}
