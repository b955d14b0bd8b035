/*
 * Names the record that effective membership came from: the subscription or the user's legacy
 * fields.
 */
package com.ixvatia.wanyu.vip.data

enum class EffectiveMemberSource {
    SUBSCRIPTION,
    LEGACY
}
