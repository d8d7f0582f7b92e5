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
    override fun invoke(scope: Scope, parameters: ParametersHolder): ListFilter =
        scope.get(CuisinesListFilterModel::class, named(DiQualifier.SEARCH_CUISINES_FILTER))
}
