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
    override fun invoke(p1: Scope, p2: ParametersHolder): ListFilter =
        p1.get(VegListFilter::class, named(DiQualifier.SEARCH_VEG_FILTER))
}
