/*
 * Wraps the value scope.a returns for AppDataStore in a new AppDataWrapper.
 */
package app.di2

import app.model.AppDataStore
import app.model.AppDataWrapper

val CoreWrapperDefinition: (fr.d_2) -> AppDataWrapper = { scope ->
    AppDataWrapper(scope.a(null, AppDataStore::class, null))
}
