/*
 * Base parser for fenced blocks; subclasses supply the node through getBlock. initBlock must
 * record the opening fence first. For each line, tryContinue then decides whether that line closes
 * the block or which leading spaces to drop, addLine stores it, and closeBlock copies the
 * collected text into the node.
 */
package markdown;

import org.commonmark.parser.block.ParserState;

public abstract class FencedBlockParser extends org.commonmark.parser.block.AbstractBlockParser {
    public String firstLine;

    public StringBuilder content = new StringBuilder();

    @Override
    public abstract FencedBlockNode getBlock();

    @Override
    public void addLine(CharSequence line) {
        // The first line added becomes the info string; each later line goes into content with a
        // trailing newline.
        if (firstLine == null) {
            firstLine = line.toString();
        } else {
           content.append(line);
           content.append('\n');
        }
    }

    public void initBlock(char fenceChar, int fenceLength, int fenceIndent) {
        this.getBlock().setMarker(fenceChar);
        this.getBlock().setLength(fenceLength);
        this.getBlock().setIndent(fenceIndent);
    }

    public final boolean isClosingFence(CharSequence line, int index) {
        char marker = this.getBlock().getMarker();
        int length = this.getBlock().getLength();
        // Counts the run of marker characters starting at index. With an opening fence of three
        // backticks, "``" gives 2 and cannot close the block, while "````  " gives 4 and closes it
        // because only spaces follow.
        int fences = org.commonmark.internal.util.Parsing.skip(marker, line, index, line.length()) - index;
        if (fences < length) {
            return false;
        } else {
            // only spaces or tabs may follow the closing fence
            int rest = org.commonmark.internal.util.Parsing.skipSpaceTab(line, index + fences, line.length());
            return rest == line.length();
        }
    }

    @Override
    public void closeBlock() {
        // Needs addLine to have run at least once, since firstLine is null until then.
        this.getBlock().setInfo(org.commonmark.internal.util.Escaping.unescapeString(firstLine.trim()));
        this.getBlock().setLiteral(this.content.toString());
    }

    @Override
    public org.commonmark.parser.block.BlockContinue tryContinue(ParserState line) {
        int nextNonSpace = line.getNextNonSpaceIndex();
        int i = line.getIndex();
        CharSequence cs = line.getLine();
        // Only a line indented less than org.commonmark.internal.util.Parsing.CODE_BLOCK_INDENT can close the block.
        if (line.getIndent() < org.commonmark.internal.util.Parsing.CODE_BLOCK_INDENT && this.isClosingFence(cs, nextNonSpace)) {
            return org.commonmark.parser.block.BlockContinue.finished();
        } else {
            // skip at most as many leading spaces as the opening fence was indented
            int fenceIndent = this.getBlock().getIndent();
            int currentLength = cs.length();

            // Strips plain spaces only, not tabs. With a fence indented 2, the line "    x"
            // starting at index 0 continues at index 2, so two spaces stay in the content.
            while (fenceIndent > 0 && i < currentLength && cs.charAt(i) == ' ') {
                ++i;
                --fenceIndent;
            }

            return org.commonmark.parser.block.BlockContinue.atIndex(i);
        }
    }
}
