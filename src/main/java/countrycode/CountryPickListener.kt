package countrycode

import com.ixvatia.core_third.country_code_picker.data.CCPCountry

/** The country picker's answer. */
interface CountryPickListener {
    fun onPicked(country: CCPCountry)

    fun onCancel()
}
