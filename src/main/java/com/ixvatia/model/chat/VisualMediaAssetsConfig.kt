package com.ixvatia.model.chat

/**
 * Remote config "default_visual_media_assets"; the app reads none of its fields yet.
 */
class VisualMediaAssetsConfig
