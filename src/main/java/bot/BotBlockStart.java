/*
 * Starts a fenced ys_ block by creating an empty BlockQuoteNode and setting it up with the fence's
 * character, length and indent through FencedBlockParser.
 */
package bot;

import markdown.FencedBlockNode;
import markdown.FencedBlockParser;
import quote.BlockQuoteNode;
import org.jetbrains.annotations.NotNull;

/**
 * Parses a ``` ys_ fence into a BlockQuoteNode.
 */
public final class BotBlockStart extends FencedBlockParser {

    @NotNull
    public final BlockQuoteNode block;

    @Override
    @NotNull
    public FencedBlockNode getBlock() {
        return block;
    }

    public BotBlockStart(char fenceChar, int fenceLength, int fenceIndent) {
        this.block = new BlockQuoteNode();
        // block is assigned first, so getBlock already returns the node when initBlock runs.
        initBlock(fenceChar, fenceLength, fenceIndent);
    }
}
