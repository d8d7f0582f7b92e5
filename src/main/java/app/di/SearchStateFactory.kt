/*
 * Koin factory ignoring scope and parameters, returning a new no-argument TextStyles on every
 * call.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.styles.TextStyles

internal object SearchStateFactory : Function2<Scope, ParametersHolder, TextStyles> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TextStyles = TextStyles()
}
