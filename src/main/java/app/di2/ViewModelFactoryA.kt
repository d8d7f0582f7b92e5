/*
 * Builds a TextFieldViewModel from parameter 0 read as a String and the AppDataStore that scope.a
 * returns.
 */
package app.di2

import app.model.AppDataStore
import app.textfield.TextFieldViewModel

val ViewModelFactoryA: (fr.d_2, cr.a_2) -> TextFieldViewModel = { ksc: fr.d_2, p: cr.a_2 ->
    TextFieldViewModel(
        p.a(0, String::class),
        ksc.a(null, AppDataStore::class, null)
    )
}
