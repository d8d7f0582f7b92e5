/*
 * Lists every code a ServerError can carry, and the serial name ties this enum to the server's
 * type.
 */
package errors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Error codes carried by [ServerError]. */
@Serializable
@SerialName("com.renmedex.api.domain.error.ErrorCode")
enum class ErrorCode {
    /**
     * Constants travel by name when serialized, so renaming or removing one changes which server
     * payloads still decode.
     */
    CHANGING_ID_NOT_ALLOWED,
    DATABASE_ERROR,
    DUPLICATE_ENTRY,
    EMAIL_ALREADY_IN_USE,
    FIELD_MISSING,
    INCORRECT_VERIFICATION_CODE,
    INVALID_REFERRAL_CODE,
    INVALID_ROLE,
    NO_SUBSCRIPTION,
    NUMBER_OF_PEOPLE_NOT_IN_RANGE,
    NUMBER_OF_PEOPLE_NOT_SPECIFIED,
    PARAMETER_INVALID,
    PARAMETER_MISSING,
    PASSWORD_MISSING,
    RESERVATION_IN_PAST,
    RESERVATION_SLOT_NOT_AVAILABLE,
    RESERVATION_TOO_CLOSE_TO_OTHER,
    SERIALIZATION_ERROR,
    SUBSCRIPTION_NOT_ACTIVE,
    TIME_ZONE_NOT_FOUND,
    USER_ALREADY_IN_ORGANIZATION,
    VALIDATION_ERROR,
    VERIFICATION_CODE_EXPIRED,
}
