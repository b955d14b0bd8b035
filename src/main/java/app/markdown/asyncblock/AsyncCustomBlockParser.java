/*
 * Collects the raw lines between an opening async-custom-component tag and its closing tag into
 * one WrapperBlock literal. The parser stays open and appends each line with a newline until
 * tryContinue sees a line that trims to the end tag. closeBlock then copies the whole buffer into
 * the block.
 */
package app.markdown.asyncblock;

import org.commonmark.parser.block.ParserState;

/**
 * <br/>类型：子块</br>
 *
 * <br/>描述：解析 <async-custom-component> 标签内的内容块</br>
 *
 */
public class AsyncCustomBlockParser extends org.commonmark.parser.block.AbstractBlockParser {
    public static final String END_TAG = "</async-custom-component>";
    public final WrapperBlock markdownBlock = new WrapperBlock();
    public final StringBuilder contentBuffer = new StringBuilder();

    @Override
    public void addLine(CharSequence line) {
        // 直接添加原始内容，不进行过滤
        contentBuffer.append(line).append('\n');
    }

    @Override
    public void closeBlock() {
        markdownBlock.setLiteral(contentBuffer.toString());
    }

    @Override
    public org.commonmark.node.Block getBlock() {
        return markdownBlock;
    }

    @Override
    public org.commonmark.parser.block.BlockContinue tryContinue(ParserState state) {
        CharSequence currentLine = state.getLine();
        String trimmedLine = currentLine.toString().trim();

        // 检查是否到达结束标签
        if (END_TAG.equals(trimmedLine)) {
            // The end-tag line is consumed here and never reaches addLine; without an end tag, the
            // block runs to the end of its parent.
            return org.commonmark.parser.block.BlockContinue.finished(); // 结束当前块
        }

        // 其他情况继续解析，将所有内容作为普通文本处理
        return org.commonmark.parser.block.BlockContinue.atIndex(state.getIndex());
    }
}
