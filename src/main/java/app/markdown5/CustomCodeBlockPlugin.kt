/*
 * Adds custom block parsing and rendering to a Markwon setup. configureParser registers three
 * block parser factories, one built from customMdCodeBlock, so the parser can emit custom nodes.
 * configureVisitor then binds each custom node class to the visitor that renders it. Work before
 * and after text is set on a TextView is delegated to TextViewHooks.
 */
package app.markdown5

import android.text.Spanned
import android.widget.TextView
import block.aspect.AspectRatioBlock
import block.aspect.AspectRatioBlockList
import app.markdown.asyncblock.AsyncCustomBlockStart
import app.markdown.asyncblock.WrapperBlock
import app.markdown.asyncblock.WrapperVisitor
import card.CardNode
import card.CardVisitor
import app.block.DataBlock
import app.block.DataBlockVisitor
import blocks.YsImgBlock as ImageBlock
import blocks.YsImgVisitor as ImageVisitor
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import markdown2.ListItemNode
import markdown2.BlockVisitor as ListItemNodeVisitor
import app.loading.LoadingBlockVisitor
import app.loading.LocalLoadingNode
import org.commonmark.parser.Parser
import quote.BlockQuoteNode
import quote.BlockQuoteVisitor
import textview.TextViewHooks
import app.markdown3.NoticeBlockVisitor
import app.markdown3.ThinkingBlock
import app.markdown3.ThinkingStart
import app.block2.ThinkNode
import app.block2.ThinkNodeVisitor
import app.markdown.ParsedUrlBlock
import app.markdown.BlockVisitor as ParsedUrlBlockVisitor

/**
 * 自定义代码块插件
 * 
 * @param customMdCodeBlock 自定义代码块列表
 */
class CustomCodeBlockPlugin(
    private val customMdCodeBlock: List<String>,
) : AbstractMarkwonPlugin() {
    
    companion object {
        const val blockPrefix = "ys_"
    }

    /**
     * 配置解析器
     */
    override fun configureParser(builder: Parser.Builder) {
        // 添加自定义代码块工厂
        builder.customBlockParserFactory(CustomBlockParserFactory(customMdCodeBlock))
        // 添加思考块和异步块起始标记
        builder.customBlockParserFactory(ThinkingStart())
        // Custom factories are tried in the order added and ahead of commonmark's built-in block
        // parsers, so the first factory that accepts a line starts the block.
        builder.customBlockParserFactory(AsyncCustomBlockStart())
    }

    /**
     * 配置访问者
     */
    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        // 注册各种块的访问者
        builder.on(ThinkingBlock::class.java, NoticeBlockVisitor())
        // Without a binding here, nodes of that class produced by the parser would have no visitor
        // from this plugin to render them.
        builder.on(WrapperBlock::class.java, WrapperVisitor())
        builder.on(DataBlock::class.java, DataBlockVisitor())
        builder.on(ImageBlock::class.java, ImageVisitor())
        builder.on(BlockQuoteNode::class.java, BlockQuoteVisitor())
        builder.on(CardNode::class.java, CardVisitor())
        builder.on(ThinkNode::class.java, ThinkNodeVisitor())
        // ParsedUrlBlockVisitor and ListItemNodeVisitor are import aliases for two different
        // classes both named BlockVisitor, and the aliases keep them apart.
        builder.on(ParsedUrlBlock::class.java, ParsedUrlBlockVisitor())
        builder.on(LocalLoadingNode::class.java, LoadingBlockVisitor())
        builder.on(AspectRatioBlock::class.java, AspectRatioBlockList())
        builder.on(ListItemNode::class.java, ListItemNodeVisitor())
    }

    /**
     * 配置配置对象
     */
    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
    }

    /**
     * 文本设置前的处理
     */
    override fun beforeSetText(textView: TextView, markdown: Spanned) {
        // Markwon calls this just before the rendered markdown is set on the TextView, and calls
        // afterSetText just after, so TextViewHooks sees both sides of each update.
        TextViewHooks.beforeSetText(textView)
    }

    /**
     * 文本设置后的处理
     */
    override fun afterSetText(textView: TextView) {
        TextViewHooks.afterSetText(textView)
    }

    /**
     * 配置 span 工厂
     */
    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        super.configureSpansFactory(builder)
    }
}
