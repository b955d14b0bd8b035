package com.ixvatia.model.router

/**
 * How a card detail page was entered, as the "from" of a card link names it.
 */
enum class FromWay {
    push
}
