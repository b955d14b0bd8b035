package com.ixvatia.router.chat

import com.ixvatia.model.chat.ModifyQueryReq
import com.didi.drouter.api.DRouter as ServiceLocator

/**
 * QueryModifier2 服务代理
 * 
 * 如果服务未注册或获取失败，返回原始 query
 */
object QueryModifier {

    /**
     * 获取 QueryModifier2 服务实例，失败时返回 null
     */
    private fun getService(): QueryModifier2? {
        return try {
            // Lookup exceptions are swallowed so the query falls back instead of failing.
            ServiceLocator.build(QueryModifier2::class.java).getService()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * 修改 query
     * 
     * @param query 原始 query
     * @param modifyReq 修改请求参数
     * @return 服务返回的结果；服务不可用时返回 (query, "")
     */
    suspend fun modifyQuery(query: String, modifyReq: ModifyQueryReq): Pair<String, String> {
        // Exceptions from modifyQueryWithBot are not caught and reach the caller.
        val service = getService() ?: return query to ""
        return service.modifyQueryWithBot(query, modifyReq)
    }
}
