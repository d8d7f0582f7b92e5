package app.auth2

/**
 * Plugin configuration passed to install by HttpClientConfigurer.
 */
internal object AuthPluginConfigurer : vi.d_2.b_2.() -> Unit {
    override fun invoke(config: vi.d_2.b_2) {
        config.a = g.a_2()
        config.b = 1
    }
}
