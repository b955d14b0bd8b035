/*
 * Holds one listed document, whose updatedAt timestamp may be null.
 */
package com.ixvatia.chat.data.xiaobaipro

data class XiaobaiProPortfolioDoc(
    val id: String,
    val title: String,
    val updatedAt: Long?,
    val workspaceId: String,
)
