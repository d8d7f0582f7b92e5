/*
 * Holds an address as nullable text parts from country down to interior number, alongside optional
 * Location and Coordinates values.
 */
package app.domain

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a serialized address can leave out any part and still decode,
 * and an empty Address() is valid.
 */
@Serializable
data class Address(val country         : String?            = null,
                   val state           : String?            = null,
                   val city            : String?            = null,
                   val suburb          : String?            = null,
                   val street          : String?            = null,
                   val postalCode      : String?            = null,
                   val exteriorNumber  : String?            = null,
                   val interiorNumber  : String?            = null,
                   val location        : Location?         = null,
                   val coordinates     : Coordinates?       = null)
