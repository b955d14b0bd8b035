/*
 * Commonmark block parser for the body of a thinking section. It collects each continued line into
 * a buffer, and when the block closes it stores the buffer as the ThinkingBlock's literal. The
 * block ends at a line that is exactly the end tag once trimmed.
 */
package app.markdown3;

import org.commonmark.parser.block.ParserState;

public class ThinkingBody extends org.commonmark.parser.block.AbstractBlockParser {

    public final static String END_TAG = "</thinking>";

    public final ThinkingBlock block = new ThinkingBlock();
    public final StringBuilder buffer = new StringBuilder();

    @Override
    public void addLine(CharSequence line) {
        // A newline follows every line, so a body of two lines becomes "a\nb\n".
        buffer.append(line).append('\n');
    }

    @Override
    public void closeBlock() {
        block.setLiteral(buffer.toString());
    }

    @Override
    public org.commonmark.node.Block getBlock() {
        return block;
    }

    @Override
    public org.commonmark.parser.block.BlockContinue tryContinue(ParserState parserState) {
        CharSequence line = parserState.getLine();
        // Whitespace around the tag is ignored, so "  </thinking> " also ends the block.
        if (END_TAG.equals(line.toString().trim())) {
            return org.commonmark.parser.block.BlockContinue.finished();
        }
        // Any other line, blank ones included, continues the block.
        return org.commonmark.parser.block.BlockContinue.atIndex(parserState.getIndex());
    }
}
