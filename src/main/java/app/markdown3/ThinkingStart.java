/*
 * Commonmark block-start factory that opens a ThinkingBody when a line, trimmed, is exactly the
 * start tag.
 */
package app.markdown3;

import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

public class ThinkingStart extends AbstractBlockParserFactory {

    public static final String START_TAG = "<thinking>";

    @Override
    public BlockStart tryStart(ParserState state, MatchedBlockParser matchedBlockParser) {
        // Lines indented as far as an indented code block are left to other parsers.
        if (state.getIndent() >= org.commonmark.internal.util.Parsing.CODE_BLOCK_INDENT) {
            return BlockStart.none();
        }

        CharSequence line = state.getLine();
        CharSequence startTag = line.subSequence(state.getNextNonSpaceIndex(), line.length()).toString().trim();
        if (START_TAG.equals(startTag.toString())) {
            // Starting at the line's length consumes the whole tag line, so none of it enters the
            // body.
            return BlockStart.of(new ThinkingBody()).atIndex(line.length());
        }
        return BlockStart.none();
    }
}
