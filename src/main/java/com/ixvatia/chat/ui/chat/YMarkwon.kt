/*
 * Builds one configured Markwon renderer for chat answers and handles clicks on its links and
 * images. The constructor assembles the plugin chain once, taking sizes and colors from the
 * BotAnswerStyle and the optional darkMode flag. ChatMarkwonPlugin picks a span for each link by
 * its destination and restyles lists, code blocks and soft breaks; before each render it also
 * rewrites reference links in the parsed tree. Reference numbering lives in the mutable refs list
 * and the refIndex counter, which are shared across renders of this instance. Link clicks go from
 * RefLinkResolver into handleLinkClick, which reaches the enclosing AItemMdRV, routes wxb URIs, or
 * opens the link from the top activity.
 */
package com.ixvatia.chat.ui.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.text.Spanned
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.target.Target
import com.ixvatia.chat.R
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdRV
import com.ixvatia.chat.ui.chat.v1.rv.adapter.BotAnswerStyle
import com.ixvatia.common.utils.BackgroundDrawables
import com.ixvatia.common.utils.EnvUtils
import com.ixvatia.common.utils.ImageLoadReporter
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.markdown.span.YLineBackgroundSpan
import com.ixvatia.markdown.span.YLinkSpan
import com.ixvatia.markdown.span.YUnderlineLinkSpan
import com.ixvatia.markdown.view.textview.ChatAnswerTextView
import com.ixvatia.router.AppRouter
import com.ixvatia.sse.data.RefInfo
import app.ui.resources.DimenUtils
import app.markdown2.CompositeNode
import app.markdown2.ItalicSpanFactory
import app.markdown2.ParenInlineProcessor
import app.markdown2.RegexInlineProcessor
import navigation.ShareData
import app.config.RemoteConfig as InterestConfig
import h9.h
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.LinkResolver
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.RenderProps
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.MarkwonThemeExt
import io.noties.markwon.core.markwonThemeExt
import io.noties.markwon.core.CorePropsExt
import io.noties.markwon.core.CorePropsExtPlugin
import io.noties.markwon.core.ext
import io.noties.markwon.core.spans.LastLineSpacingSpan
import io.noties.markwon.ext.latex.JLatexMathInlineProcessorExt as JLatexMathInlineProcessor
import io.noties.markwon.ext.latex.LatexMathHandler
import io.noties.markwon.ext.latex.lastParserHasLatexMath
import io.noties.markwon.ext.latex.textViewContentWidth
import io.noties.markwon.ext.latex.textViewSpacingAdd
import io.noties.markwon.ext.tables.tableCellTextSize
import io.noties.markwon.ext.latex.JLatexMathInlineProcessor4Parenthesis
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.ext.tables.TableTheme
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.ImageClickResolver
import io.noties.markwon.image.imageClickResolver
import io.noties.markwon.inlineparser.MarkwonInlineParser
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import io.noties.markwon.movement.MovementMethodPlugin
import io.noties.markwon.recycler.table.TableEntryPlugin
import io.noties.markwon.syntax.Prism4jThemeDefault
import io.noties.markwon.syntax.SyntaxHighlightPlugin
import io.noties.prism4j.Prism4j
import app.config3.RemoteConfig
import org.commonmark.node.AbstractVisitor
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.Text
import app.markdown.render.MarkdownTheme
import app.markdown.render.MarkdownThemePlugin
import app.markdown.render.SpecialSyntax
import vv.ImagePlugin
import viewer.ImageViewerLauncher
import htmltag.HtmlTagHandler
import app.navigation2.ThemeHelper
import app.markdown.span.BadgeLinkSpan
import app.markdown.span.CodeBlockLanguageSpan
import app.markdown.span.IconLinkSpan
import app.markdown.span.IndentBlockHandler
import app.markdown.span.LinkClickHandler
import app.markdown.span.LinkClickListener
import app.markdown.span.ListItemSpanFactory
import app.markdown.span.RefIndexLinkSpan
import app.markdown4.LinkMovementFactory
import app.markdown5.CustomCodeBlockPlugin

/**
 * Markdown 解析与链接跳转管理类
 *
 * 主要功能：
 * 1. 配置和管理 Markwon 解析器
 * 2. 处理自定义链接跳转（百科、标记、引用等）
 * 3. 支持深色模式
 */

class YMarkwon(
    context: Context,
    val itemTheme: BotAnswerStyle,
    val darkMode: Boolean? = null
) {
    /**
     * Built once in the init block. Every render through this instance shares its plugins and the
     * refs/refIndex state declared below.
     */
    val markwon: Markwon
    /**
     * Read from itemTheme on each access, so span factories see the current value at render time.
     * The theme's code size and the table cell size are computed from it only once, while markwon
     * is built.
     */
    val fontScale: Float
        get() = itemTheme.textScale

    /**
     * Holds the chat-specific hooks: the link resolver, the image click handler, span factories
     * per node type, theme values, node visitors and the reference rewrite done in beforeRender.
     * Its back-reference to the owning YMarkwon lets it read itemTheme, darkMode, refs and
     * refIndex at render time.
     */
    private class ChatMarkwonPlugin(
        private val markwon: YMarkwon,
        private val context: Context
    ) : AbstractMarkwonPlugin() {

        /**
         * 修改Markwon的Configuration
         */
        override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
            // Every link click, including reference badges, ends in YMarkwon.handleLinkClick
            // through this resolver.
            builder.linkResolver(RefLinkResolver(markwon))

            // 设置图片点击处理器
            builder.imageClickResolver(ImageClickHandler(context))
        }

        /**
         * 设置espcial格式的点击事件、样式修改等
         */
        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
            // 处理意文本斜体
            builder.setFactory(CompositeNode::class.java, ItalicSpanFactory())

            // 链接节点按目标地址选择对应样式的 Span
            builder.setFactory(Link::class.java) { configuration: MarkwonConfiguration, props: RenderProps ->
                val destination = CoreProps.LINK_DESTINATION.require(props)
                if (destination.startsWith("wxb://baike")) {

                    // With the interest page disabled, a baike link is drawn as an underlined,
                    // recolored link. Otherwise it becomes an IconLinkSpan that carries the star
                    // drawable.
                    if (InterestConfig.isInterestPageDisabled()) {
                        return@setFactory BaikeUnderlineLinkSpan(
                            destination,
                            markwon,
                            configuration.theme(),
                            configuration.linkResolver()
                        )
                    } else {
                        val starDrawable = ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_chat_interesting_star
                        )

                        return@setFactory IconLinkSpan(
                            configuration.theme(),
                            destination,
                            configuration.linkResolver(),
                            markwon.fontScale,
                            starDrawable
                        )

                    }
                } else if (destination.startsWith("wxb://marking")) {
                    // 使用下划线跳转链接，与百科文章样式一致
                    return@setFactory MarkingUnderlineLinkSpan(
                        destination,
                        markwon,
                        configuration.theme(),
                        configuration.linkResolver()
                    )
                } else if (destination.startsWith("wxb://webSearch")) {
                    // 超级搜索超链接，高亮背景颜色
                    val highlightColor = y_2.b(com.ixvatia.common.R.color.highlight_blue_10, markwon.darkMode)
                    // This span gets only the highlight color, not the destination or the
                    // resolver.
                    return@setFactory YLineBackgroundSpan(highlightColor)
                } else if (destination == "@ref" || destination == "@ref_hide") {
                    // 重写AST解析 ref 的 LinkNode，解析时如果是数字引用用角标样式显示
                    val title = props.get(CorePropsExt.LINK_TITLE) ?: ""
                    // LINK_TITLE and LINK_EXT carry the title and ext that processRefNode wrote
                    // onto the Link node before rendering. The ext falls back to an empty string,
                    // which is not a RefInfo and so selects RefIndexLinkSpan.
                    val ref = props.get(CorePropsExt.LINK_EXT) ?: ""
                    // A badge is used only when math support is on and the node's ext is a
                    // RefInfo. processRefNode sets such an ext only when a matching entry exists
                    // in refs.
                    return@setFactory if (ref is RefInfo && markwon.isLatexMathEnabled) {
                        val span = BadgeLinkSpan(
                            configuration.theme(),
                            destination,
                            configuration.linkResolver(),
                            markwon.fontScale,
                            y_2.b(R.color.chat_answer_index_text_color, markwon.darkMode),
                            y_2.b(R.color.chat_answer_index_span_bg, markwon.darkMode)
                        )
                        // The title set by processRefNode becomes the badge's closeQuote, for
                        // example "host +3" on the first of three same-host references. A blank
                        // title leaves the span's own default.
                        if (title.isNotBlank()) {
                            span.closeQuote = title
                        }
                        // The RefInfo copy, including its linkIndexOnContent, is kept on the span
                        // as its tag.
                        span.tag = ref
                        span
                    } else {
                        // Used for reference links without a RefInfo ext, or whenever math support
                        // is off. It takes the same text and background colors as the badge.
                        RefIndexLinkSpan(
                            configuration.theme(),
                            destination,
                            configuration.linkResolver(),
                            markwon.fontScale,
                            y_2.b(R.color.chat_answer_index_text_color, markwon.darkMode),
                            y_2.b(R.color.chat_answer_index_span_bg, markwon.darkMode)
                        )
                    }

                } else {
                    return@setFactory YLinkSpan(
                        configuration.theme(),
                        destination,
                        configuration.linkResolver()
                    )
                }
            }
            // 重写AST解析 Group 的 ListItemNode
            builder.setFactory(ListItem::class.java) { configuration: MarkwonConfiguration, props: RenderProps ->
                val last = CorePropsExt.LIST_ITEM_IS_LAST.require(props)
                // The default list-item spans come first, then a bottom spacing span. Every item
                // gets paragraphPadding below it except the last item of its list, which gets 0 so
                // no extra gap is added under the list.
                arrayOf(
                    // 这个是拿默认样式，缩进使用自己的，行高使用自己的
                    ListItemSpanFactory.getSpans(configuration, props),
                    LastLineSpacingSpan(if (last) 0 else markwon.itemTheme.paragraphPadding)
                )
            }
            // 代码块自定义语言名称
            builder.setFactory(FencedCodeBlock::class.java) { configuration: MarkwonConfiguration, props: RenderProps ->
                val lang = props.get(CoreProps.CODE_BLOCK_INFO) ?: ""
                // CODE_BLOCK_INFO is the fence info string, for example kotlin for a fence opened
                // with ```kotlin. A fence without info gives an empty language name.
                CodeBlockLanguageSpan(lang, configuration.theme())
            }
        }

        /**
         * 自定义Markwon的主题
         */
        override fun configureTheme(builder: MarkwonTheme.Builder) {
            // The base plugin's defaults are applied first, so every setter below overrides them.
            super.configureTheme(builder)
            // The extended theme carries the available content width and the tablet flag from
            // isTablet. Both are taken once, at build time, from the current itemTheme and display
            // metrics.
            val themeExt = MarkwonThemeExt(markwon.itemTheme.availableWidth).also {
                it.isPad = markwon.isTablet(context)
            }
            // Sizes are converted once here. For example, if sp(14) is 42 px and textScale is 1.2,
            // the inline code size is 50.4, truncated to 50 px.
            builder
                .markwonThemeExt(themeExt)
                // 去除默认标题下划线
                .headingBreakColor(Color.TRANSPARENT)
                // 标题尺寸逐级缩小（H1 → H6）
                .headingTextSizeMultipliers(floatArrayOf(1.5f, 1.25f, 1.125f, 1.0f, 0.875f, 0.75f))
                // 设置链接颜色
                .linkColor(Color.parseColor("#004BBC"))
                .codeTextSize(DimenUtils.sp(14).times(markwon.fontScale).toInt())  // 代码字体大小
                .codeBlockBackgroundColor(Color.TRANSPARENT) // 代码块背景透明化
                .codeBlockTextColor(y_2.b(R.color.chat_answer_code_block_content_color, markwon.darkMode))               // 代码块文字颜色
                .codeBlockMargin(0) // 去除代码块外边距
                .codeBackgroundColor(y_2.b(R.color.chat_answer_code_block_content_bg, markwon.darkMode)) // 行内代码块背景
                .codeTextColor(y_2.b(R.color.chat_answer_code_block_content_color, markwon.darkMode))  // 行内代码块文字颜色
                .thematicBreakColor(y_2.b(R.color.chat_answer_code_block_quote_color, markwon.darkMode)) // 分割线颜色
                .isLinkUnderlined(false)           // 去除链接下划线
                // 列表圆点宽度、引用竖线宽度和分割线高度
                .bulletWidth(DimenUtils.dp(6))
                .blockQuoteWidth(DimenUtils.dp(2))
                .thematicBreakHeight(DimenUtils.dp(0.5))
        }

        /**
         * 自定义Markwon的访客
         */
        override fun configureVisitor(builder: MarkwonVisitor.Builder) {
            // 设置段落缩进
            val handler = IndentBlockHandler(
                indentSize = markwon.itemTheme.paragraphIndent,
            )
            // This block handler applies paragraph indentation using itemTheme.paragraphIndent.
            builder.blockHandler(handler)
            // 软换行按配置直接换行或以空格连接
            builder.on(SoftLineBreak::class.java, SoftLineBreakVisitor)

            // 优化解析括号内加粗符号解析
            builder.on(CompositeNode::class.java, ParensEmphasisVisitor)

        }

        /**
         * 渲染前处理引用链接
         */
        override fun beforeRender(node: Node) {
            // 角标的链接合并 ref @ref 和上一个 @ref 一致的链接 ref 删除
            node.accept(RefCollapsingVisitor(markwon, this))
        }

        /**
         * 折叠渲染引用链接
         */
        private class RefCollapsingVisitor(
            private val markwon: YMarkwon,
            private val plugin: ChatMarkwonPlugin // 传入 Plugin 以调用其方法
        ) : AbstractVisitor() {

            /**
             * Called for each Link node while beforeRender walks the tree. Which of two rewrite
             * modes runs depends on math support and on whether refs has entries.
             */
            override fun visit(node: Link?) {
                if (node == null) return

                // Reference links are handled by processRefNode. Only links it declines
                // (non-reference links, links with empty text, and failures) have their children
                // visited.
                if (markwon.isLatexMathEnabled && markwon.refs?.isNotEmpty() == true) {
                    // 未被引用逻辑处理的链接继续访问子节点
                    if (!plugin.processRefNode(node)) {
                        super.visit(node)
                    }
                } else {
                    // Without refs, only consecutive links are examined. A link whose previous
                    // sibling is not a Link returns here, and its children are not visited.
                    val prev = node.previous
                    if (prev !is Link) return

                    // @ref 且前一个是 @ref，则折叠为 @ref_hide
                    if (node.destination == "@ref" && (prev.destination == "@ref" || prev.destination == "@ref_hide")) {
                        // For example, [1](@ref)[2](@ref)[3](@ref) keeps the first as @ref and
                        // turns the second and third into @ref_hide, because a hidden predecessor
                        // also counts.
                        node.destination = "@ref_hide"
                    } else {
                        // 处理正常节点的子节点
                        super.visit(node)
                    }
                }
            }
        }

        /**
         * 处理引用链接
         */
        private fun processRefNode(node: Link): Boolean {
            // Returns true when the node was handled as a reference and false otherwise. An
            // exception is printed and reported as false, and the node keeps whatever changes were
            // made before the failure.
            try {
                // 检查是否为 @ref @ref_hide 链接
                if (!markwon.isRefNode(node)) return false

                // 获取链接文本内容
                val refText = if (node.firstChild == node.lastChild) {
                    (node.firstChild as? Text)?.literal
                } else {
                    ""
                }
                // Only a link whose single child is a Text counts. A link with several children
                // yields "" and a link with no children yields null, and both are declined here.
                if (refText.isNullOrBlank()) return false

                // A RefInfo already on the node means it was numbered in an earlier pass over the
                // same tree.
                val ref = node.ext as? RefInfo
                // 从引用列表中查找对应的引用信息
                val refInfo = markwon.refs?.firstOrNull { it?.index == refText }
                // refs is matched by index against the link text, so [2](@ref) looks up the entry
                // whose index is "2". If none matches, refInfo, the new ext and the title all
                // become null.
                val refTitle = refInfo?.hostName

                // 更新节点引用信息
                if (ref != null && ref.linkIndexOnContent >= 0) {
                    // 已经分配过序号，沿用原序号
                    node.ext = refInfo?.copy()?.also {
                        // Reusing the stored number means a node visited again does not consume
                        // another refIndex value.
                        it.linkIndexOnContent = ref.linkIndexOnContent
                    }
                } else {
                    node.ext = refInfo?.copy()?.also {
                        // A new node takes the next number from the shared counter; three fresh
                        // references after resetRefIndex get 0, 1 and 2. The counter only grows
                        // when refInfo was found.
                        it.linkIndexOnContent = markwon.refIndex
                        markwon.refIndex++
                    }
                }
                // The host name becomes the Link title, which the span factory later reads back as
                // LINK_TITLE.
                node.title = refTitle

                // 检查是否有重复的引用标题
                if (refTitle.isNullOrBlank()) {
                    // 避免引用标题为Null的情况导致引用重复折叠
                    node.destination = "@ref_hide"
                    // A reference without a host name is always hidden, so nameless references are
                    // never grouped together.
                    return true
                }

                // Collects earlier adjacent reference links that have the same host name, nearest
                // first.
                val siblingNodes = mutableListOf<Link>()
                val prev = node.previous

                // 向前查找相同标题的引用节点
                var previousNode = if (prev is Link) prev else null
                // The walk stops at the first previous sibling that is not a Link or not a
                // @ref/@ref_hide link, so only an unbroken run counts. Links with a different host
                // inside the run are skipped but do not end it.
                while (previousNode != null) {
                    // 检查是否为 @ref 节点
                    if (!markwon.isRefNode(previousNode)) break

                    // 检查标题是否相同
                    val prevTitle = (previousNode.ext as? RefInfo)?.hostName
                    if (prevTitle == refTitle) {
                        siblingNodes.add(previousNode)
                    }

                    previousNode = previousNode.previous as? Link
                }

                // 如果有重复的引用，设置折叠和数量标识
                if (siblingNodes.isNotEmpty()) {
                    // The current node is counted too, so two earlier matches give "+3".
                    val duplicateCount = siblingNodes.size + 1

                    // 设置节点标题
                    val siblingNode = siblingNodes.last()
                    // siblingNodes.last() is the earliest matching link in the run. Its title is
                    // rebuilt from the RefInfo host name rather than from its current title, so a
                    // later pass replaces "host +2" with "host +3" instead of appending.
                    val siblingRefTitle = (siblingNode.ext as? RefInfo)?.hostName
                    siblingRefTitle?.let {
                        siblingNode.title = "$it +$duplicateCount"
                    }

                    // The current node is then hidden, leaving one visible badge per host group.
                    // For example, three adjacent links to the same host end with the first titled
                    // "host +3" and the other two hidden.
                    node.destination = "@ref_hide"
                }

                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }


        /**
         * 链接点击解析类
         */
        private class RefLinkResolver(private val markwon: YMarkwon) : LinkClickHandler() {

            /**
             * Hands the tapped view, the destination and the link text to handleLinkClick.
             */
            override fun onLinkClick(
                view: View,
                link: String,
                text: String,
                listener: LinkClickListener?
            ) {
                markwon.handleLinkClick(view, link, text, listener)
            }
        }

        /**
         * 图片点击处理器
         */
        private class ImageClickHandler(private val context: Context) :
            ImageClickResolver() {

            override fun onClick(widget: View?, destination: String?) {
                // A blank destination opens nothing.
                if (destination.isNullOrBlank()) return
                // Opens the viewer with only this one image, at position 0. The callback loads
                // whichever URL the viewer asks for and skips null.
                ImageViewerLauncher.previewImages(
                    context = context,
                    url = null,
                    position = 0,
                    urls = listOf(destination)
                ) { url, imageLoader ->
                    if (url != null) {
                        ImageViewerLauncher.loadPreviewImage(context, url, imageLoader)
                    }
                }
            }
        }

        /**
         * 软换行处理：按配置直接换行，否则以空格连接
         */
        private object SoftLineBreakVisitor : MarkwonVisitor.NodeVisitor<SoftLineBreak> {
            override fun visit(
                visitor: MarkwonVisitor,
                node: SoftLineBreak
            ) {
                // Read at each soft break, so a change to RemoteConfig.softBreakEnable applies
                // from the next render on.
                if (RemoteConfig.softBreakEnable) {
                    visitor.ensureNewLine()
                } else {
                    visitor.builder().append(' ')
                }
            }
        }

        /**
         * 解析时括号内加粗符号优化解析
         */
        private object ParensEmphasisVisitor :
            MarkwonVisitor.NodeVisitor<CompositeNode> {
            override fun visit(
                visitor: MarkwonVisitor,
                node: CompositeNode
            ) {
                // The output length before the children are rendered marks the start of the range
                // the node's spans will cover. If no factory is registered for CompositeNode,
                // setSpansForNodeOptional adds nothing.
                val length = visitor.length()
                visitor.visitChildren(node)

                // 为节点添加对应样式
                visitor.setSpansForNodeOptional(node, length)
            }
        }

        /**
         * 处理百科、期刊超链接的下划线跳转类
         */
        private class BaikeUnderlineLinkSpan(
            destination: String,
            private val markwon: YMarkwon,
            theme: MarkwonTheme,
            resolver: LinkResolver
        ) : YUnderlineLinkSpan(theme, destination, resolver) {
            /**
             * The parent styling runs first, then only the text color is replaced, using a color
             * picked with darkMode.
             */
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = y_2.b(R.color.chat_answer_making_text_color, markwon.darkMode)
            }
        }

        /**
         * 处理关键字超链接的下划线跳转类
         */
        private class MarkingUnderlineLinkSpan(
            destination: String,
            private val markwon: YMarkwon,
            theme: MarkwonTheme,
            resolver: LinkResolver
        ) : YUnderlineLinkSpan(theme, destination, resolver) {
            /**
             * Uses the same color override as BaikeUnderlineLinkSpan, so marking links and baike
             * links look alike.
             */
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = y_2.b(R.color.chat_answer_making_text_color, markwon.darkMode)
            }
        }
    }

    //region Latex math
    var latexHandler = object: LatexMathHandler {
        // latexHandler is declared above the init block because Kotlin runs property initializers
        // and init blocks in order, and createInlineParserFactory reads it during init. Handling a
        // node only sets the lastParserHasLatexMath flag on markwon.
        override fun handle(node: Node) {
            markwon.lastParserHasLatexMath = true
        }
    }

    /**
     * Computed once, on first use, from EnvUtils.isDebug. It decides both the reference rewrite
     * mode in RefCollapsingVisitor and whether reference links get BadgeLinkSpan.
     */
    private val latexMathEnabled by lazy {
        EnvUtils.isDebug
    }

    // 是否支持 Math
    val isLatexMathEnabled get() = latexMathEnabled
    //endregion

    init {
        // 创建并配置Markwon实例
        markwon = Markwon.builder(context)
            .usePlugin(HtmlPlugin.create().addHandler(HtmlTagHandler()))
            .usePlugin(MarkwonInlineParserPlugin.create(createInlineParserFactory()))
            .usePlugin(
                JLatexMathPlugin.create(DimenUtils.dp(itemTheme.baseTextSize).toFloat()) { builder ->
                    builder.inlinesEnabled(true)
                    // Math layout uses the available width and the scaled paragraph indent from
                    // itemTheme, both fixed at build time.
                    builder.theme()
                        .textViewContentWidth(itemTheme.availableWidth)
                        .textViewSpacingAdd(itemTheme.scaledParagraphIndent.toInt())
                }
            )
            .usePlugin(
                TableEntryPlugin.create { builder: TableTheme.Builder ->
                    builder.tableCellTextSize(DimenUtils.sp(14).times(fontScale).toInt())
                        .tableCellPadding(DimenUtils.dp(10))
                        .tableBorderWidth(DimenUtils.dp(0.5))
                        .tableBorderColor(y_2.b(com.ixvatia.common.R.color.color_black_8, darkMode))
                        .tableHeaderRowBackgroundColor(y_2.b(com.ixvatia.common.R.color.color_black_4, darkMode))
                        .tableEvenRowBackgroundColor(y_2.b(com.ixvatia.common.R.color.color_black_2, darkMode))
                        .tableOddRowBackgroundColor(y_2.b(com.ixvatia.common.R.color.color_black_4, darkMode))
                }
            )
            .usePlugin(ImagePlugin.create(
                GlideImageLoader(context, darkMode),
                BackgroundDrawables.createDefaultRoundedDrawable()
            ))
            .usePlugin(CustomCodeBlockPlugin(RemoteConfig.codeBlockConfig))
            .usePlugin(
                SyntaxHighlightPlugin.create(
                    Prism4j(Prism4jGrammarLocator()),
                    Prism4jThemeDefault.create(0)
                )
            )
            .usePlugin(
                MarkdownThemePlugin(
                    MarkdownTheme.Builder()
                        // 标题字体缩放
                        .withHeadingScale(itemTheme.textScale)
                        // 段落后间距
                        .withParagraphSpacing(itemTheme.paragraphPadding.toFloat())
                        // 块级间距
                        .withBlockSpacing(itemTheme.baseTextSize)
                        // 列表 / 引用缩进
                        .withListAndQuoteIndent(itemTheme.scaledParagraphIndent, itemTheme.lineSpacing)
                        .withSoftWrap(darkMode)
                        .build()
                )
            )
            .usePlugin(CorePropsExtPlugin.create())
            .usePlugin(ChatMarkwonPlugin(this, context))
            .usePlugin(MovementMethodPlugin.create(LinkMovementFactory.create()))
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun beforeRender(node: Node) {
                    super.beforeRender(node)
                }

                // A ChatAnswerTextView gets its text color, picked with darkMode, before the
                // spanned text is set. Other TextViews are left as they are.
                override fun beforeSetText(textView: TextView, markdown: Spanned) {
                    if (textView is ChatAnswerTextView) {
                        textView.setTextColor(y_2.b(R.color.md_answer_text_color, darkMode))
                    }
                    super.beforeSetText(textView, markdown)
                }
            })
            .usePlugin(
                RegexReplacePlugin(
                    MarkdownRules.parseRules(
                        RemoteConfig.markdownEmphasisFixRules
                    )
                )
            )
            .build()
    }


    //region AI搜索引用角标逻辑
    var refs: List<RefInfo>? = null
    /**
     * refs and refIndex are declared after the init block, so they get their initial values only
     * after markwon is built. They are first read when beforeRender runs processRefNode.
     * resetRefIndex puts refIndex back to 0.
     */
    var refIndex: Int = 0

    // endregion

    //region Image loading

    private class GlideImageLoader(
        private val context: Context,
        private val darkMode: Boolean? = null
    ) :
        ImagePlugin.Loader {
        /**
         * One Glide request manager, bound to the context given at build time, serves every image
         * of this renderer.
         */
        private val requestManager = Glide.with(context)

        @SuppressLint("CheckResult")
        override fun load(drawable: AsyncDrawable): RequestBuilder<Drawable> {
            // The request's start time, used for the cost passed to ImageLoadReporter in both
            // listener branches.
            val startTime = SystemClock.elapsedRealtime()
            // This single destination is loaded from a bundled drawable, chosen by the system
            // night mode or by darkMode == true. Any other destination is loaded as a URL.
            val request =
                if (drawable.destination == "wxb_inner_drawable://chat_answer_star.webp") {
                    // 流处理动画 特殊处理
                    val resId =
                        if (ThemeHelper.isNightModeActive(context) || darkMode == true) {
                            R.drawable.icon_chat_star_dark
                        } else {
                            R.drawable.icon_chat_star
                        }
                    requestManager.load(resId)
                } else {
                    // The same FitCenter instance is used directly and, wrapped in
                    // WebpDrawableTransformation, for WebpDrawable results.
                    val transformation = FitCenter()
                    requestManager.load(drawable.destination)
                        .transform(transformation).transform(
                            WebpDrawable::class.java,
                            WebpDrawableTransformation(transformation)
                        )
                }
            // Every request, bundled or remote, gets a listener that carries the drawable, the
            // start time and this loader.
            return request.addListener(
                ImageLoadListener(
                    drawable,
                    startTime,
                    this
                )
            )
        }

        private class ImageLoadListener(
            private val drawable: AsyncDrawable,
            private val startTime: Long,
            private val loader: GlideImageLoader
        ) : h<Drawable> {

            override fun a(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // This branch reports a failed load with the exception message, the destination
                // and the time elapsed since load().
                ImageLoadReporter.reportResult(
                    success = false,
                    errorMsg = e?.message,
                    url = drawable.destination,
                    cost = SystemClock.elapsedRealtime() - startTime,
                    scene = ImageLoader.AvatarScene.Chat
                )
                return false
            }

            override fun b(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // This branch passes the loaded image's destination and elapsed time to
                // precacheImage. It then starts the drawable if it is Animatable, such as an
                // animated WebP.
                ImageLoadReporter.precacheImage(
                    imageUrl = drawable.destination,
                    context = loader.context,
                    cost = SystemClock.elapsedRealtime() - startTime,
                    scene = ImageLoader.AvatarScene.Chat
                )
                (resource as? Animatable)?.start()
                return false
            }
        }

        override fun cancel(target: Target<*>, errorMessage: String) {
        }
    }

    //endregion

    //region Link handling

    /**
     * 处理链接点击
     * @param view 点击的视图
     * @param link 链接地址
     * @param text 链接文本
     */
    fun handleLinkClick(view: View, link: String, text: String, listener: LinkClickListener?) {
        // Hiding the keyboard is wrapped on its own, so a failure there does not stop the
        // navigation below.
        try {
            KeyboardUtils.hideSoftInput(view)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Cases are tested in order: baike, marking, references, the wxb scheme, then everything
        // else. Any exception is printed and the click is dropped.
        try {
            val uri = Uri.parse(link)

            // A baike link without an id query parameter does nothing.
            if (SpecialSyntax.isBaikeLink(link)) {
                // 百科链接
                val baikeId = uri.getQueryParameter("id") ?: return
                // The answer item is reached only from a ChatAnswerTextView that has an AItemMdRV
                // ancestor. Otherwise the click is ignored without any feedback.
                val item = if (view is ChatAnswerTextView) {
                    findAnswerListParent(view)
                } else {
                    null
                }
                item?.invokeBaikeClick(view as TextView, baikeId, text)
            } else if (SpecialSyntax.isMarkingLink(link)) {
                // 标记链接，唤起搜索
                val item = if (view is ChatAnswerTextView) {
                    findAnswerListParent(view)
                } else {
                    null
                }
                item?.invokeMarkingClick(view as TextView, text)
            } else if (link == "@ref" || link == "@ref_hide") {
                // 引用链接
                val item = if (view is ChatAnswerTextView) {
                    findAnswerListParent(view)
                } else {
                    null
                }
                item?.invokeAiSearchIndexClick(view as TextView, text, listener)

            } else if ("wxb" == uri.scheme) {
                // Any other wxb URI goes to the app router.
                AppRouter.navigate(uri = uri.toString())
            } else {
                // Everything else, for example an https link, is opened from the current top
                // activity.
                val activity = ActivityUtils.getTopActivity()
                ShareData.openLink(activity, link)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Walks up the view parents, starting above startView itself, and returns the first AItemMdRV.
     * It returns null once a parent is not a View.
     */
    fun findAnswerListParent(startView: View): AItemMdRV? {
        var currentView: View? = startView.parent as? View
        while (currentView != null) {
            if (currentView is AItemMdRV) {
                return currentView
            }
            currentView = currentView.parent as? View
        }
        return null
    }
    //endregion

    //region Inline parser
    /**
     * 创建内联解析器工厂
     * 配置Markdown内联语法的解析处理器
     */
    private fun createInlineParserFactory(): MarkwonInlineParser.FactoryBuilder {
        // Starts without default inline processors, adds both math processors first, then includes
        // the defaults.
        val builder = MarkwonInlineParser.factoryBuilderNoDefaults()
        builder
            .addInlineProcessor(JLatexMathInlineProcessor(latexHandler))
            .addInlineProcessor(
                JLatexMathInlineProcessor4Parenthesis(latexHandler)
            )
            .let { builder.includeDefaults() }
        if (darkMode == true) {
            builder.addInlineProcessor(
                RegexInlineProcessor(RemoteConfig.chatRollPlayContentRegex)
            ).addInlineProcessor(
                ParenInlineProcessor(RemoteConfig.chatRollPlayContentRegex)
            )
        }
        return builder
    }

    /**
     * Reference links are recognised by exact destination, whether visible or hidden.
     */
    fun isRefNode(node: Link): Boolean = node.destination == "@ref" || node.destination == "@ref_hide"

    //endregion
    fun isTablet(context: Context): Boolean {
        // Uses the current display size, taking the smaller side, so the result does not depend on
        // orientation.
        val metrics = context.resources.displayMetrics
        val widthDp = metrics.widthPixels / metrics.density
        val heightDp = metrics.heightPixels / metrics.density
        val smallestWidthDp = minOf(widthDp, heightDp)
        // For example, 1080x2340 px at density 2.75 gives about 393 dp and false, while 1600x2560
        // px at density 2.0 gives 800 dp and true.
        return smallestWidthDp >= 600f // sw600dp 判定
    }

    /**
     * Restarts reference numbering at 0 and leaves refs unchanged.
     */
    fun resetRefIndex() {
        refIndex = 0
    }
}
