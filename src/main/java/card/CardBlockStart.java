/*
 * Starts a fenced ys_ block as a new CardNode, set up with the fence's character, length and
 * indent by FencedBlockParser.
 */
package card;

import markdown.FencedBlockNode;
import markdown.FencedBlockParser;

import org.jetbrains.annotations.NotNull;

/**
 * Parses a ``` ys_ fence into a CardNode.
 */
public final class CardBlockStart extends FencedBlockParser {

    @NotNull
    public final CardNode block;

    @Override
    @NotNull
    public FencedBlockNode getBlock() {
        return block;
    }

    public CardBlockStart(char fenceChar, int fenceLength, int fenceIndent) {
        this.block = new CardNode();
        // The node exists before initBlock runs, so getBlock returns it during setup.
        initBlock(fenceChar, fenceLength, fenceIndent);
    }
}
