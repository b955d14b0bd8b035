/*
 * Starts an AsyncCustomBlockParser when a line, with surrounding spaces ignored, is exactly the
 * opening tag.
 */
package app.markdown.asyncblock;

import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

/**
 * 解析 <async-custom-component> 标签内的异步组件内容
 * 创建内容块来管理标签内的内容显示
 */
public class AsyncCustomBlockStart extends AbstractBlockParserFactory {
    public static final String START_TAG = "<async-custom-component>";

    @Override
    public BlockStart tryStart(ParserState state, MatchedBlockParser matchedBlockParser) {

        // 1、缩进达到代码块级别时不作为开始标签
        if (state.getIndent() >= org.commonmark.internal.util.Parsing.CODE_BLOCK_INDENT) {
            // A line indented to the code-block level is indented code, so a tag there stays
            // literal text.
            return BlockStart.none();
        }

        // 2、检查行首文本是否正确
        CharSequence nextNonSpace = state.getLine();
        String content = nextNonSpace.subSequence(state.getNextNonSpaceIndex(), nextNonSpace.length()).toString().trim();

        // 检查是否为开始标签
        if (START_TAG.equals(content)) {
            // Indexing at the line length consumes the whole tag line, so the tag is not added to
            // the content. Any text after the tag on the same line prevents a match.
            return BlockStart.of(new AsyncCustomBlockParser()).atIndex(nextNonSpace.length());
        }

        // 3、不满足正确条件，则返回none
        return BlockStart.none();
    }
}
