/*
 * Agreement name, version and URL, each empty by default.
 */
package com.ixvatia.wanyu.data

data class Agreement(val name: String = "", val version: String = "", val cosUrl: String = "")
