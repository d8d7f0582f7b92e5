package app.filter

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.QualifierValue

/**
 * The search filters the restaurants tab can open; each is also the Koin qualifier of its filter
 * view model.
 */
enum class FilterQualifier : Qualifier {
    DATE, PRICE, CUISINES, VEG;

    override val value: QualifierValue get() = "FilterQualifier.$name"
}
