package app.di2

import app.auth.AuthViewModel
import app.reservation.ui.ReservationKoinComponent
import app.textfield.ContactAction
import app.theme.*
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Styles are singles, so every injection shares one instance; ContactAction and AuthViewModel are
 * factories, so each injection gets a new instance.
 */
val AppModule: Module = module {

    single { ReservationKoinComponent() }
    single { ButtonStyles() }
    single { FormStyles() }
    single { CardStyles() }
    single { IconStyles() }
    single { ColorStyles() }
    single { ThemeStyles() }
    single { BorderStyles() }
    single { ElevationStyles() }
    single { SpacingStyles() }
    single { TextStyles() }
    single { AppStyles() }
    single { PlanCardStyles() }
    single { ThemeStyles2() }
    single { ListStyles() }

    factory { ContactAction() }

    // Login and registration resolve separate AuthViewModel instances through their qualifiers.
    factory(named(AuthQualifier.USER_LOGIN)) { AuthViewModel() }
    factory(named(AuthQualifier.USER_REGISTRATION)) { AuthViewModel() }
}
