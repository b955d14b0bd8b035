package app.markdown.render

/**
 * 特殊语法常量与相关判断方法。
 */
object SpecialSyntax {

    // ========== 占位符和可替换对象 ==========

    /** 对象替换字符 */
    const val OBJECT_REPLACEMENT: String = "\uFFFC"

    /** Markdown 链接起始标记 */
    const val LINK_OPEN: String = "["

    // ========== 特殊链接格式 ==========

    /** 百科链接格式: [display](wxb://baike?id=...) */
    const val BAIKE_LINK_FORMAT: String = "](wxb://baike?id=%s)"

    /** 标记链接 */
    const val MARKING_LINK: String = "](wxb://marking)"

    /** 网络搜索链接 */
    const val WEB_SEARCH_LINK: String = "](wxb://webSearch)"

    // ========== 代码块语法 ==========

    /** HTML 代码块语言标识符 */
    const val HTML_LANG: String = "html"

    /** HTML 代码块格式: ```html\n ... \n``` */
    const val HTML_BLOCK_FORMAT: String = "```html\n %s \n```"

    /** HTML fence 模式正则（支持 ```html 和 ``` html） */
    const val HTML_FENCE_PATTERN: String = "```\\s*html"

    /** ys_html 代码块的 fence 标记 */
    const val YS_HTML_FENCE: String = "```ys_html"




    /** 星号字符 */
    const val ASTERISK: String = "*"

    // ========== 图表语法 ==========

    /** Mermaid 图表语言标识符 */
    const val MERMAID_LANG: String = "mermaid"

    /** Mermaid 流程图关键字 */
    const val FLOWCHART_KEYWORD: String = "flowchart"

    /** Mermaid 序列图关键字 */
    const val SEQUENCE_DIAGRAM_KEYWORD: String = "sequencediagram"

    /** Mermaid 图表关键字 */
    const val GRAPH_KEYWORD: String = "graph"

    /** 支持的图表语言列表 */
    val DIAGRAM_LANGUAGES: Set<String> = setOf(
        MERMAID_LANG
    )

    // ========== 工具方法 ==========

    /**
     * 判断链接是否为百科链接
     */
    fun isBaikeLink(link: String): Boolean = link.startsWith("wxb://baike")


    /**
     * 检查字符串是否包含图表语法标记
     */
    fun containsDiagramLanguage(s: String?): Boolean {
        // A null string counts as having no diagram language.
        if (s == null) return false
        val lang = s.trim().lowercase()
        // Substring match after trimming and lowercasing, so " Mermaid " and "mermaid-js" both
        // count as a diagram language.
        return DIAGRAM_LANGUAGES.any { lang.contains(it) }
    }

    /**
     * 判断链接是否为标记链接
     */
    fun isMarkingLink(link: String): Boolean = link.startsWith("wxb://marking")
}
