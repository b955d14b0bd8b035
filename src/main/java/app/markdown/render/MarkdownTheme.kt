/*
 * Holds spacing, heading-scale, indent and soft-wrap settings for Markdown rendering, filled from
 * a mutable Builder. Values are set on the Builder with chainable with* methods or plain setters.
 * build() then passes the builder to the MarkdownTheme constructor, whose init block copies each
 * value once, so later builder changes do not alter a theme that is already built. blockSpacing,
 * headingScale, listIndent and quoteIndent are also public JVM fields, while paragraphSpacing and
 * softWrap are read only through accessors.
 */
package app.markdown.render

class MarkdownTheme(builder: Builder) {
    // 段间距
    private val paragraphSpacing: Float

    // 块间距
    @JvmField val blockSpacing: Float

    // 标题比例
    @JvmField val headingScale: Float

    // 列表缩进
    @JvmField val listIndent: Float

    // 引用缩进
    @JvmField val quoteIndent: Float

    // 自动换行
    private val softWrap: Boolean?

    init {
        this.paragraphSpacing = builder.getParagraphSpacing()
        this.blockSpacing = builder.getBlockSpacing()
        this.headingScale = builder.getHeadingScale()
        this.listIndent = builder.getListIndent()
        this.quoteIndent = builder.getQuoteIndent()
        this.softWrap = builder.getSoftWrap()
    }

    @Suppress("unused")
    fun getParagraphSpacing(): Float {
        return paragraphSpacing
    }

    @Suppress("unused")
    fun getHeadingScale(): Float {
        return headingScale
    }

    /**
     * Null means soft wrap was never set on the builder, which is distinct from an explicit false.
     */
    @Suppress("unused")
    val isSoftWrap: Boolean?
        get() = softWrap

    @Suppress("unused")
    fun getListIndent(): Float {
        return listIndent
    }

    @Suppress("unused")
    fun getQuoteIndent(): Float {
        return quoteIndent
    }

    @Suppress("unused")
    fun getBlockSpacing(): Float {
        return blockSpacing
    }

    /**
     * Defaults are 0 for both spacings and both indents, 1.0 for heading scale, and null for soft
     * wrap.
     */
    class Builder {
        /**
         * 段落间距
         */
        private var paragraphSpacing: Float = 0f

        /**
         * 块间距
         */
        private var blockSpacing: Float = 0f

        /**
         * 标题比例
         */
        private var headingScale: Float = 1.0f

        /**
         * 是否自动换行
         */
        private var softWrap: Boolean? = null

        /**
         * 列表缩进与引用缩进
         */
        private var listIndent: Float = 0f
        private var quoteIndent: Float = 0f

        /** 设置段落间距  */
        fun withParagraphSpacing(spacing: Float): Builder {
            this.paragraphSpacing = spacing
            return this
        }

        /** 设置标题比例  */
        fun withHeadingScale(headingScale: Float): Builder {
            this.headingScale = headingScale
            return this
        }

        @Suppress("unused")
        fun getParagraphSpacing(): Float {
            return paragraphSpacing
        }

        @Suppress("unused")
        fun getHeadingScale(): Float {
            return headingScale
        }

        @Suppress("unused")
        fun getSoftWrap(): Boolean? {
            return softWrap
        }

        @Suppress("unused")
        fun getListIndent(): Float {
            return listIndent
        }

        @Suppress("unused")
        fun getQuoteIndent(): Float {
            return quoteIndent
        }

        @Suppress("unused")
        fun getBlockSpacing(): Float {
            return blockSpacing
        }

        /** 设置是否自动换行  */
        fun withSoftWrap(softWrap: Boolean?): Builder {
            this.softWrap = softWrap
            return this
        }

        /** 设置段落间距  */
        fun setParagraphSpacing(spacing: Float) {
            this.paragraphSpacing = spacing
        }

        /** 设置标题比例  */
        fun setHeadingScale(headingScale: Float) {
            this.headingScale = headingScale
        }


        @Suppress("unused")
        fun setSoftWrap(softWrap: Boolean?) {
            this.softWrap = softWrap
        }

        /** 同时设置列表缩进和引用缩进  */
        fun withListAndQuoteIndent(
            listIndent: Float,
            quoteIndent: Float
        ): Builder {
            // Chaining sets both indents together; a single indent can only be changed through
            // setListIndent or setQuoteIndent.
            this.listIndent = listIndent
            this.quoteIndent = quoteIndent
            return this
        }

        @Suppress("unused")
        fun setListIndent(listIndent: Float) {
            this.listIndent = listIndent
        }

        @Suppress("unused")
        fun setQuoteIndent(quoteIndent: Float) {
            this.quoteIndent = quoteIndent
        }

        @Suppress("unused")
        fun setBlockSpacing(spacing: Float) {
            this.blockSpacing = spacing
        }

        @Suppress("unused")
        fun withBlockSpacing(spacing: Float): Builder {
            this.blockSpacing = spacing
            return this
        }

        /**
         * Each call creates a new theme from the builder's current values, so one builder can
         * produce several themes.
         */
        fun build(): MarkdownTheme {
            return MarkdownTheme(this)
        }
    }
}
