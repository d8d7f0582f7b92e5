/*
 * Produces the AppDataStore as whatever scope.a returns for AppModel; params are not read.
 */
package app.di2

import app.data.AppModel
import app.model.AppDataStore

val CoreServiceDefinition: (fr.d_2, cr.a_2) -> AppDataStore =
    { scope: fr.d_2, params: cr.a_2 ->
        scope.a(null, AppModel::class, null)
    }
