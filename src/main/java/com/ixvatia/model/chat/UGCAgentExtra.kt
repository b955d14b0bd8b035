package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data of a user-made agent; the app reads none of its fields yet.
 */
@Parcelize
class UGCAgentExtra : Parcelable
