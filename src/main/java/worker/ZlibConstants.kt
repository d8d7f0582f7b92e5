/*
 * Bracket lookups for four modes, a check that treats 0 as a missing value, and mappings from
 * codes to names. openingBracket and closingBracket return a matching pair for the same mode and
 * throw NullPointerException outside 1 to 4. The name functions return the string "null" for
 * unknown codes.
 */
package worker

/**
 * Modes 1 and 3 give braces and modes 2 and 4 give square brackets.
 */
fun openingBracket(mode: Int): Char = when (mode) {
    1 -> '{'
    2 -> '['
    3 -> '{'
    4 -> '['
    else -> throw NullPointerException()
}

fun closingBracket(mode: Int): Char = when (mode) {
    1 -> '}'
    2 -> ']'
    3 -> '}'
    4 -> ']'
    else -> throw NullPointerException()
}

// 0 stands for a missing enum value
fun checkNotNullValue(value: Int, name: String) {
    // Only 0 fails, so any other value, negative ones included, passes silently.
    if (value == 0) {
        val exception = NullPointerException(androidx.recyclerview.widget.b_2.e(name, " must not be null"))
        // The exception is handed to k_2.i before it is thrown.
        kotlin.jvm.internal.k_2.i(kotlin.jvm.internal.k_2::class.java.name, exception)
        throw exception
    }
}

fun outOfQuotaPolicyName(value: Int): String = when (value) {
    1 -> "RUN_AS_NON_EXPEDITED_WORK_REQUEST"
    2 -> "DROP_WORK_REQUEST"
    else -> "null"
}

fun sizeName(value: Int): String = when (value) {
    1 -> "LARGE"
    2 -> "SMALL"
    else -> "null"
}

fun stateName(value: Int): String = when (value) {
    1 -> "ENABLED"
    2 -> "DISABLED"
    3 -> "LOADING"
    4 -> "SELECTED"
    else -> "null"
}

/**
 * Codes 1 to 10 list the steps from header to trailer in order.
 */
fun gzipStateName(value: Int): String = when (value) {
    1 -> "HEADER"
    2 -> "HEADER_EXTRA_LEN"
    3 -> "HEADER_EXTRA"
    4 -> "HEADER_NAME"
    5 -> "HEADER_COMMENT"
    6 -> "HEADER_CRC"
    7 -> "INITIALIZE_INFLATER"
    8 -> "INFLATING"
    9 -> "INFLATER_NEEDS_INPUT"
    10 -> "TRAILER"
    else -> "null"
}
