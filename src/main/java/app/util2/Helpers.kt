/*
 * Static helpers with no shared state; two of them change objects passed in, appending to a
 * caller's StringBuilder and writing into a Parcel.
 */
package app.util2

import java.time.Clock

import anchor.Anchor
import groups.GroupRecorder
import policy.PolicyFactory
import signup.SignUp

object Helpers {
    @JvmStatic
    fun concatInt(prefix: String, value: Int): String {
        return StringBuilder(prefix).append(value).toString()
    }

    /**
     * The caller's builder is changed, so its earlier contents appear in the result: a builder
     * holding "a", with 5 and "x", gives "a5x".
     */
    @JvmStatic
    fun appendAll(builder: StringBuilder, number: Int, suffix: String): String {
        builder.append(number)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun currentInstant(tag: String): java.time.Instant {
        return Clock.systemUTC().instant()
    }

    @JvmStatic
    fun callWithRestore(parents: GroupRecorder, preIndex: Int, node: Anchor, flag: Boolean, lambda: GroupRecorder, postIndex: Int): SignUp {
        // Records preIndex before PolicyFactory.create and postIndex after it; if create throws,
        // postIndex is never recorded.
        parents.record(preIndex)
        val result = PolicyFactory.create(node, flag, lambda)
        parents.record(postIndex)
        return result
    }

    @JvmStatic
    fun writeNullableInt(dest: android.os.Parcel, a: Int, b: Int?) {
        dest.writeInt(a)
        dest.writeInt(b!!)
    }

    @JvmStatic
    fun statusName(code: Int): String {
        return when (code) {
            // A code outside 1 to 4 gives the four-character text "null", not a null reference.
            1 -> "INVALID"
            2 -> "FOUND_DOCUMENT"
            3 -> "NO_DOCUMENT"
            4 -> "UNKNOWN_DOCUMENT"
            else -> "null"
        }
    }
}
