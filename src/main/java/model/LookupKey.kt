package model

import lookup.LookupSection

/**
 * Lookup selector: identifies a custom-field value by section, definition and field type.
 */
data class LookupKey(
    val sectionIndex: LookupSection,
    val definitionIndex: String?,
    val fieldType: CustomFieldType,
) : PlanGroup()
