package com.ixvatia.chat.data.repository

import app.api.GraphqlApi
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProConstants
import app.response.ServiceLocator

/**
 * Creates the GraphQL API service for the configured base URL.
 */
internal val ApiServiceInitializer: () -> GraphqlApi = {
    ServiceLocator.create(GraphqlApi::class.java, XiaobaiProConstants.graphQLBaseUrl)
}
