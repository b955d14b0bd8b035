package com.ixvatia.core_third.country_code_picker.data

/** The language of the country list; its lower-case name names the raw list (ccp_<name>). */
enum class CCPLanguage {
    CHINESE_SIMPLIFIED,
    ENGLISH
}
