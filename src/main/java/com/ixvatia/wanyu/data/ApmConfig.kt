/*
 * APM switches; uploadLogTimeBlock defaults to 24 × 2, which is 48.
 */
package com.ixvatia.wanyu.data

data class ApmConfig(val switch: Int?, val switch_android: Int?,val uploadLogTimeBlock:Long? = 24L*2)
