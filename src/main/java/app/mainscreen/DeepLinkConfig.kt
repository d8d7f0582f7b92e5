package app.mainscreen

import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.NavDeepLinkDSLBuilder

class DeepLinkConfig(private val scheme: String, private val host: String) : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) = with(navDeepLink) {
        uriPattern = "$scheme://$host/reservations"
    }
}
