/*
 * Holds the host addresses, model id, default workspace values and GraphQL documents for
 * writing-workspace requests. graphQLBaseUrl and requestOrigin are recomputed on every read from
 * AppEnvironment.isProduction(), so both switch between production and development together. The
 * base URL also goes through ApiConfig.hostSetting with the BASE_URL_PROPERTY key and the
 * environment host as its second argument.
 */
package com.ixvatia.chat.data.xiaobaipro

import app.config3.AppEnvironment
import com.ixvatia.wanyu.http.internal.ApiConfig

/**
 * 写作空间相关的固定字符串和接口地址。
 */
object XiaobaiProConstants {

    /**
     * Development host, chosen whenever AppEnvironment.isProduction() returns false.
     */
    private const val BASE_URL_DEV = "https://api-dev.portfolio.example/"

    private const val BASE_URL_PRD = "https://api.portfolio.example/"

    /** System property that overrides the portfolio host of either environment. */
    const val BASE_URL_PROPERTY = "portfolio.base.url"

    const val MODEL_ID_XIAOBAI_5_PRO = "xiaobai5pro"

    /**
     * Kept as Base64 text; nothing in this object decodes it.
     */
    const val MINIMAL_WORKSPACE_ROOT_DOC_BASE64 = "AQLC0v2y1JabCQAnAQRtZXRhBXBhZ2VzACgBBG1ldGEEbmFtZQF3C011c2V0IENsb3VkAA=="

    /**
     * baseUrl 由环境配置决定
     */
    val graphQLBaseUrl: String
        get() = ApiConfig.hostSetting(BASE_URL_PROPERTY, if (AppEnvironment.isProduction()) {
            BASE_URL_PRD
        } else {
            BASE_URL_DEV
        })

    /**
     * Muset 相关请求的 Origin/Referer，与 baseUrl 环境对应
     */
    val requestOrigin: String
        get() = if (AppEnvironment.isProduction()) {
            "https://pro.portfolio.example"
        } else {
            "https://web-dev.portfolio.example"
        }

    val requestReferer: String
        get() = "$requestOrigin/"

    /** 工作区默认名称 */
    const val WORKSPACE_DEFAULT_NAME = "Muset Cloud"

    // --- GraphQL ---

    val WORKSPACES_GRAPHQL_QUERY = """
        query getWorkspaces {
          workspaces {
            id
            initialized
            team
            owner {
              id
            }
          }
        }
    """.trimIndent()

    /**
     * Creates a workspace with no initial data; the variant below sends an Upload through the
     * $init variable instead.
     */
    val CREATE_WORKSPACE_GRAPHQL_MUTATION = """
        mutation createWorkspace {
          createWorkspace {
            id
            public
            createdAt
          }
        }
    """.trimIndent()

    /**
     * 创建工作区，并通过 $init 上传初始数据。
     */
    val CREATE_WORKSPACE_WITH_INIT_GRAPHQL_MUTATION = """
        mutation createWorkspace(${'$'}init: Upload!) {
          createWorkspace(init: ${'$'}init) {
            id
            public
            createdAt
          }
        }
    """.trimIndent()

    /**
     * The required id variable names the workspace to delete; the mutation selects no subfields,
     * so the reply carries only the deleteWorkspace value.
     */
    val DELETE_WORKSPACE_GRAPHQL_MUTATION = """
        mutation deleteWorkspace(${'$'}id: String!) {
          deleteWorkspace(id: ${'$'}id)
        }
    """.trimIndent()

    /**
     * Returns one page of a workspace's recently updated docs; pageInfo.endCursor and hasNextPage
     * tell where that page ends and whether more follow.
     */
    val DOCS_GRAPHQL_QUERY = """
        query getRecentlyUpdatedDocs(${'$'}workspaceId: String!, ${'$'}pagination: PaginationInput!) {
          workspace(id: ${'$'}workspaceId) {
            recentlyUpdatedDocs(pagination: ${'$'}pagination) {
              totalCount
              pageInfo {
                endCursor
                hasNextPage
              }
              edges {
                node {
                  id
                  title
                  createdAt
                  updatedAt
                  workspaceId
                }
              }
            }
          }
        }
    """.trimIndent()
}
