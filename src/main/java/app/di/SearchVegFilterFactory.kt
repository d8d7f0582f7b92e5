package app.di

import app.filter.VegListFilter
import datefilter.ListFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Re-exposes the VegListFilter bound to SEARCH_VEG_FILTER as a ListFilter; nothing is
 * constructed.
 */
object SearchVegFilterFactory : Function2<Scope, ParametersHolder, ListFilter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ListFilter =
        scope.get(VegListFilter::class, named(DiQualifier.SEARCH_VEG_FILTER))
}
