/*
 * Removes every hyphen from a string, e.g. "a-b-c" gives "abc".
 */
package email

object HyphenStripper : (String) -> String {
    override fun invoke(value: String): String = value.replace("-", "")
}
