/*
 * Models a fixed tree of localization keys: an address section with eight empty field marker
 * classes and a location section with latitude and longitude markers. Every level gives each
 * property a default, so Address() builds the whole tree with no arguments.
 */
package app.localization

data class Address(
    val sections: Sections = Sections(),
) {
    data class Sections(
        val address: Address = Address(),
        val location: Location = Location(),
    ) {
        /**
         * Inside Sections this name shadows the outer Address, so the address property defaults to
         * this nested class instead of recursing.
         */
        data class Address(
            val fields: Fields = Fields(),
        ) {
            data class Fields(
                val city: City = City(),
                val country: Country = Country(),
                val exterior: Exterior = Exterior(),
                val interior: Interior = Interior(),
                val postalCode: PostalCode = PostalCode(),
                val state: State = State(),
                val street: Street = Street(),
                val suburb: Suburb = Suburb(),
            ) {
                class City
                class Country
                class Exterior
                class Interior
                class PostalCode
                class State
                class Street
                class Suburb
            }
        }

        data class Location(
            val fields: Fields = Fields(),
        ) {
            data class Fields(
                val latitude: Latitude = Latitude(),
                val longitude: Longitude = Longitude(),
            ) {
                class Latitude
                class Longitude
            }
        }
    }
}
