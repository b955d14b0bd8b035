package com.ixvatia.core_third.country_code_picker.data

/**
 * A country of the picker: ISO name code, phone code, names and the group tag (the initial) the
 * list is grouped and sorted by.
 */
data class CCPCountry(
    var nameCode: String? = null,
    var phoneCode: String? = null,
    var englishName: String? = null,
    var name: String? = null,
    var tag: String? = null
) : Comparable<CCPCountry> {

    override fun compareTo(other: CCPCountry): Int =
        compareValuesBy(this, other, { it.tag.orEmpty() }, { it.name.orEmpty() })
}
