package app.di

import app.filter.CuisinesListFilterModel
import datefilter.ListFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Exposes the cuisines filter registered under SEARCH_CUISINES_FILTER as a ListFilter; nothing
 * new is built.
 */
object SearchCuisinesFilterFactory :
    Function2<Scope, ParametersHolder, ListFilter> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ListFilter =
        p1.get(CuisinesListFilterModel::class, named(DiQualifier.SEARCH_CUISINES_FILTER))
}
