package com.ixvatia.wanyu.data

/**
 * One slot of rest/operation/api/resource-slots/slot-contents; the app reads none of its fields
 * yet.
 */
class FissionResponse
