/*
 * Turns any value, null included, into text through toString.
 */
package app.cache

class StringifyFunction : (Any?) -> String {
    override fun invoke(param: Any?): String {
        return param.toString()
    }

    companion object {
        @JvmField
        val instance = StringifyFunction()
    }
}
