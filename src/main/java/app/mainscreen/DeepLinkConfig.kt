/*
 * Deep link configurer that builds the URI pattern from the constructor's scheme and host plus a
 * fixed reservations path.
 */
package app.mainscreen

import androidx.navigation.NavDeepLinkDslBuilder

class DeepLinkConfig(private val scheme: String, private val host: String) : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) = with(navDeepLink) {
        uriPattern = "$scheme://$host/reservations"
    }
}
