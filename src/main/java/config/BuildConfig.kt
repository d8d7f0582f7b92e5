package config

/**
 * Build settings. The local endpoint and the API key are read from the system properties
 * "renmedex.ngrokEndpoint" and "renmedex.apiKey", so a run can point Local at this machine.
 */
object BuildConfig {
    val NGROK_ENDPOINT: String = System.getProperty("renmedex.ngrokEndpoint") ?: "localhost:8080"
    const val VERSION_NAME: String = "1.0.0"
    val API_KEY: String = System.getProperty("renmedex.apiKey") ?: "local-api-key"
    val STRIPE_PUBLISHABLE_KEY: String = System.getProperty("renmedex.stripeKey") ?: "pk_test_placeholder"
}
