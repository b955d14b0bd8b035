/*
 * Declares a single package-level string constant, TAG, visible throughout this package.
 */
package com.ixvatia.feed.ui.home

const val TAG = "FeedFragment"
