/*
 * Koin factory building a fresh VegListFilter per call, resolving its single argument from the
 * scope.
 */
package app.di

import app.filter.VegListFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SearchFilterRepositoryFactory : Function2<Scope, ParametersHolder, VegListFilter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VegListFilter =
        VegListFilter(scope.get())
}
