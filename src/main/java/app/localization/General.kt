/*
 * Groups eleven empty field marker classes under Fields, next to an empty Sections class, and
 * every property has a default, so General() needs no arguments.
 */
package app.localization

data class General(
    val fields: Fields = Fields(),
    val sections: Sections = Sections(),
) {
    /**
     * The marker classes hold no state and define no equals, so under data class equality two
     * separately built Fields compare unequal.
     */
    data class Fields(
        val autoAccept: AutoAccept = AutoAccept(),
        val cuisine: Cuisine = Cuisine(),
        val description: Description = Description(),
        val email: Email = Email(),
        val menu: Menu = Menu(),
        val name: Name = Name(),
        val organization: Organization = Organization(),
        val phone: Phone = Phone(),
        val price: Price = Price(),
        val status: Status = Status(),
        val vegOptions: VegOptions = VegOptions(),
    ) {
        class AutoAccept
        class Cuisine
        class Description
        class Email
        class Menu
        class Name
        class Organization
        class Phone
        class Price
        class Status
        class VegOptions
    }

    class Sections
}
