package app.validation

/**
 * Checks for the account forms (sign in, register, password reset).
 */
object AccountValidator {
    /**
     * A plain address: a local part, "@", and a domain with at least one dot.
     */
    val emailRegex = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")

    /**
     * Validation failures the server names in ServerError.detailCodes.
     */
    enum class ValidationError { INVALID_EMAIL }
}
