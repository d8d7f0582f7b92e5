/*
 * Registers an AppDataStore definition built by CoreServiceDefinition, and adds the returned
 * factory to c only when a is true.
 */
package app.di2

import app.model.AppDataStore
import app.ui.DefinitionRegistry

val CoreModuleInitializer: br.a_2.() -> Unit = {
    val factory = DefinitionRegistry.register(
        xq.a_2(er.b_2.c, AppDataStore::class, null, CoreServiceDefinition, 1),
        this
    )
    if (a) {
        c.add(factory)
    }
}
