package com.ixvatia.chat.data.chat

/**
 * Ice-breaking recommendations (core/recommend/icebreaking); the app reads none of its fields.
 */
class RecommendResp
