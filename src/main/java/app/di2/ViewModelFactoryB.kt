/*
 * Creates a LoginViewModelImpl that starts at LoginFormStage. It gets its AppDataStore from
 * scope.a and two Booleans from parameters 0 and 1.
 */
package app.di2

import app.auth.LoginViewModelImpl
import app.model.AppDataStore

val ViewModelFactoryB: (fr.d_2, cr.a_2) -> LoginViewModelImpl = { ksc: fr.d_2, p: cr.a_2 ->
    LoginViewModelImpl(
        ksc.a(null, AppDataStore::class, null),
        p.a(0, Boolean::class),
        p.a(1, Boolean::class),
        LoginViewModelImpl.LoginStage.LoginFormStage()
    )
}
