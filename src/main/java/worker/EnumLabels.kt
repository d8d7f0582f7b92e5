/*
 * Maps small positive integer codes to constant names and holds a few composition and reflection
 * helpers. Each name function matches its code in a when block. levelName throws
 * NullPointerException for unknown codes, while the rest return the literal string "null".
 * applyLayoutUpdates and startGroupChecked make their composer calls in a fixed order.
 */
package worker

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.t3_2
import chain.Handler
import enums.IntEnums
import items.Item
import kotlin.jvm.internal.b0_2
import l0.p2_2
import results.HandlerResult
import s1.`f_2$a_2$a`
import s1.`f_2$a_2$b`
import s1.`f_2$a_2$c`
import s1.`f_2$a_2$e`
import settings.Settings

fun levelName(value: Int): String = when (value) {
    1 -> "warning"
    2 -> "info"
    3 -> "default"
    else -> throw NullPointerException()
}

/**
 * Example: if IntEnums.ordinal(value) returns 2, offset 1 and factor 3 give (2 + 1) * 3 = 9.
 */
fun scaledOrdinal(value: Int, offset: Int, factor: Int): Int =
    (IntEnums.ordinal(value) + offset) * factor

/**
 * The item goes into handler first, and the returned result is built from resultHandler and
 * settings, so handler itself is not part of it.
 */
fun createResult(handler: Handler, item: Item, resultHandler: Handler, settings: Settings): HandlerResult {
    handler.add(item)
    return HandlerResult(resultHandler, settings)
}

/**
 * Example: concat("w=", 1.5f, "px") returns "w=1.5px".
 */
fun concat(prefix: String, value: Float, suffix: String): String =
    StringBuilder(prefix).append(value).append(suffix).toString()

fun propertyReference(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    reflection: b0_2
): kotlin.jvm.internal.o_2 {
    // The reference is built only from owner, name, signature and flags, and reflection adds
    // nothing to the returned object.
    val reference = kotlin.jvm.internal.o_2(owner, name, signature, flags)
    // Null check on the reflection factory
    reflection.javaClass
    return reference
}

// Applies four values through their setters, then wraps the last composer
fun applyLayoutUpdates(
    target: l0.k_2,
    policy: q1.c0_2,
    policySetter: `f_2$a_2$c`,
    secondTarget: l0.k_2,
    density: m2.b_2,
    densitySetter: `f_2$a_2$a`,
    thirdTarget: l0.k_2,
    direction: m2.j_2,
    directionSetter: `f_2$a_2$b`,
    fourthTarget: l0.k_2,
    configuration: t3_2,
    configurationSetter: `f_2$a_2$e`,
    updaterTarget: l0.k_2
): p2_2<*> {
    // The four calls run in a fixed order: policy, density, direction, then configuration, each
    // pairing a target with its value and setter.
    c1.p.w(target, policy, policySetter)
    c1.p.w(secondTarget, density, densitySetter)
    c1.p.w(thirdTarget, direction, directionSetter)
    c1.p.w(fourthTarget, configuration, configurationSetter)
    // h runs on the first target only, after all four updates.
    target.h()
    // The returned wrapper holds updaterTarget, not target.
    return p2_2<Any?>(updaterTarget)
}

fun startGroupChecked(number: Number, modifier: Modifier?, paramName: String, composer: l0.j_2, key: Int) {
    // The converted int is discarded, so only the conversion call on number takes place.
    number.toInt()
    kotlin.jvm.internal.k_2.e(modifier, paramName)
    composer.e(key)
}

/**
 * Codes other than 1 and 2 return the four-letter string "null", not a null reference.
 */
fun backoffPolicyName(value: Int): String = when (value) {
    1 -> "EXPONENTIAL"
    2 -> "LINEAR"
    else -> "null"
}

fun documentStateName(value: Int): String = when (value) {
    1 -> "HAS_LOCAL_MUTATIONS"
    2 -> "HAS_COMMITTED_MUTATIONS"
    3 -> "SYNCED"
    else -> "null"
}

/**
 * Codes run from 1 to 43 without gaps, so 0 or 44 give "null".
 */
fun iconName(value: Int): String = when (value) {
    1 -> "ARROW_UP"
    2 -> "ARROW_DOWN"
    3 -> "CAMERA"
    4 -> "CHECKMARK"
    5 -> "CHECKMARK_CIRCLE_FILL"
    6 -> "CHECKMARK_SHIELD"
    7 -> "CHEVRON_DOWN"
    8 -> "CHEVRON_UP"
    9 -> "CHEVRON_BACK"
    10 -> "CHEVRON_RIGHT"
    11 -> "CROP_ROTATE"
    12 -> "CLIPBOARD"
    13 -> "ENVELOPE"
    14 -> "ENVELOPE_FILL"
    15 -> "EXCLAMATIONMARK_CIRCLE_FILL"
    16 -> "FACE_ID"
    17 -> "FIGURE_STAND"
    18 -> "GEAR_BADGE_CHECKMARK"
    19 -> "LINK"
    20 -> "LOCATION"
    21 -> "LOCATION_FILL"
    22 -> "LOCK"
    23 -> "MAGNIFYINGGLASS"
    24 -> "MENUCARD_FILL"
    25 -> "MINUS"
    26 -> "MINUS_CIRLCE_FILL"
    27 -> "PERSON"
    28 -> "PERSON_2_FILL"
    29 -> "PERSON_FILL"
    30 -> "PERSON_FILL_CHECKMARK"
    31 -> "PERSON_FILL_QUESTIONMARK"
    32 -> "PERSON_FILL_XMARK"
    33 -> "PHONE"
    34 -> "PHONE_FILL"
    35 -> "PLUS"
    36 -> "PLUS_CIRLCE"
    37 -> "PLUS_CIRLCE_FILL"
    38 -> "SHARE"
    39 -> "TICKET"
    40 -> "TOUCH_ID"
    41 -> "TRASH_FILL"
    42 -> "XMARK"
    43 -> "X_CIRCLE"
    else -> "null"
}

/**
 * Example: jsonTokenName(9) returns "NULL" and jsonTokenName(11) returns "null", so callers must
 * compare case-sensitively to tell them apart.
 */
fun jsonTokenName(value: Int): String = when (value) {
    1 -> "BEGIN_ARRAY"
    2 -> "END_ARRAY"
    3 -> "BEGIN_OBJECT"
    4 -> "END_OBJECT"
    5 -> "NAME"
    6 -> "STRING"
    7 -> "NUMBER"
    8 -> "BOOLEAN"
    9 -> "NULL"
    10 -> "END_DOCUMENT"
    else -> "null"
}
