package com.ixvatia.login.ui.base

/**
 * The host of the phone and code screens: moves from the phone screen to the code screen and hears
 * how the flow ended.
 */
interface FragmentChangeListener {
    /** The code was sent to [phone] (country code [countryCode]): show the code screen. */
    fun showCodeFragment(phone: String, countryCode: String)

    /** The flow completed (logged in, account deleted ...). */
    fun onSuccess()

    fun onResult(data: Any)
}
