/*
 * Sets the page names analytics reports and lets a Page go into a Parcel by its constant name.
 */
package com.ixvatia.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Pages of the app as analytics names them (page and refer_page take the constant's name).
 */
enum class Page : Parcelable {
    /**
     * The fallback when a parceled name cannot be matched.
     */
    unknown,
    main,
    chat,
    chatWhiteBoard,
    recentConversations,
    allBot,
    feed,
    feedText,
    feedTextDetail,
    feed_detail,
    pictureBrowser,
    interest,
    topics,
    topicDetail,
    searchList,
    web,
    login,
    profile,
    setting,
    settingAccount;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Page> {
        /**
         * A null string, or a name that matches no constant, reads back as unknown instead of
         * throwing as valueOf would.
         */
        override fun createFromParcel(parcel: Parcel): Page =
            parcel.readString()?.let { name -> entries.firstOrNull { it.name == name } } ?: unknown

        override fun newArray(size: Int) = arrayOfNulls<Page>(size)
    }
}
