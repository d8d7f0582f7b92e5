package app.reservations

import app.domain.Address

/** How much of an address a list shows. */
enum class AddressFormat { COMPACT }

/**
 * COMPACT: street with its exterior number, then the city ("Main St 12, Springfield"); absent
 * parts are left out.
 */
fun Address.formatted(format: AddressFormat): String = when (format) {
    AddressFormat.COMPACT -> listOfNotNull(
        listOfNotNull(street, exteriorNumber).joinToString(" ").takeIf { it.isNotEmpty() },
        city,
    ).joinToString(", ")
}
