/*
 * Same default-built shape as Discounts, holding one empty Emails marker under Sections.
 */
package app.localization

data class Emails(
    val sections: Sections = Sections(),
) {
    data class Sections(
        val emails: Emails = Emails(),
    ) {
        class Emails
    }
}
