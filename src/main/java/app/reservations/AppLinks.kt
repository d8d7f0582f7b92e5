package app.reservations

/**
 * Web pages the reservation screens link to. The host is the project's placeholder site.
 */
class AppLinks {
    /** The rules of use, linked from the active-reservation sheet. */
    val rules: String = "https://issuer.example/reglas/"
}
