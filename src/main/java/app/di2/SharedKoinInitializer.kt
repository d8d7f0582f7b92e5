/*
 * A callable setup step that runs the stored configureLambdaAdapter on the given app first. It
 * then passes app.b a list of exactly three entries, in this order: CoreModuleInitializer and
 * PlatformModuleInitializer, each wrapped by ef.d_2.H, followed by sharedModule.
 */
package app.di2

import app.di.ConfigureLambdaAdapter
import app.model.ApiEnvironment

class SharedKoinInitializer(
    configureLambdaAdapter: ConfigureLambdaAdapter,
    environment: ApiEnvironment.Client,
    val sharedModule: br.a_2
) : (uq.a_2) -> Unit {
    val configureLambdaAdapter: (uq.a_2) -> Unit = configureLambdaAdapter
    val environment: ApiEnvironment = environment

    override fun invoke(app: uq.a_2) {
        configureLambdaAdapter(app)
        app.b(
            listOf(
                ef.d_2.H(CoreModuleInitializer),
                ef.d_2.H(PlatformModuleInitializer),
                sharedModule,
            )
        )
    }
}
