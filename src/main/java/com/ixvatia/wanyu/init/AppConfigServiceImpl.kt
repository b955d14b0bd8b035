package com.ixvatia.wanyu.init

/**
 * The service router3.InitRouter builds. No file names the interface it serves or calls a member of
 * it, and the service table lists no such route, so it holds nothing.
 */
class AppConfigServiceImpl
