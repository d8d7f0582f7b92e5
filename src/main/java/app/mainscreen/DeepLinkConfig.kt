package app.mainscreen

import androidx.navigation.NavDeepLinkDSLBuilder

class DeepLinkConfig(private val scheme: String, private val host: String) : (NavDeepLinkDSLBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDSLBuilder) = with(navDeepLink) {
        uriPattern = "$scheme://$host/reservations"
    }
}
