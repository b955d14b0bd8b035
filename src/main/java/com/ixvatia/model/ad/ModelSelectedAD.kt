package com.ixvatia.model.ad

import org.json.JSONObject

/**
 * The model-selection activity (activityType ModelSelectedAD): the model it selects and whether
 * it shows a popup, with its raw entry.
 */
data class ModelSelectedAD(
    val id: String,
    val type: String,
    val model: String,
    val showPop: Boolean,
    val adInfo: JSONObject
)
