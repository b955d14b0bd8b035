/*
 * Gives each navigation page a fixed Int id, and the ids skip values, so no entry has 1 or 5.
 */
package com.ixvatia.wanyu.data

enum class NavigationPage(val id: Int) {
    Topic(2),
    Tools(3),
    Message(4),
    FeedV2(6),
    Chat(7),
    Mine(8)
}
