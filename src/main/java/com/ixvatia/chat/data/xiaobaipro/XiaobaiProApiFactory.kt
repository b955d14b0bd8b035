package com.ixvatia.chat.data.xiaobaipro

import app.response.RetrofitProvider

/**
 * Creates the services of the portfolio host, on the host of the current environment.
 */
object XiaobaiProApiFactory {

    fun <T> create(service: Class<T>): T =
        RetrofitProvider.getRetrofit(XiaobaiProConstants.graphQLBaseUrl).create(service)
}
