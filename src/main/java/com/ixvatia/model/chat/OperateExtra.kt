package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Operation data of a bot; the app reads none of its fields yet.
 */
@Parcelize
class OperateExtra : Parcelable
