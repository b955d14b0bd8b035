package com.ixvatia.wanyu.data

/**
 * Marks a request body sent to the backend as JSON.
 */
interface BaseRequest
