/*
 * A fenced-block parser whose block is a ListItemNode, answered by getBlock.
 */
package markdown2;

import markdown.FencedBlockNode;
import markdown.FencedBlockParser;

import org.jetbrains.annotations.NotNull;

/**
 * Parses a ``` ys_ fence into a ListItemNode.
 */
public final class FallbackBlockStart extends FencedBlockParser {

    @NotNull
    public final ListItemNode block;

    @Override
    @NotNull
    public FencedBlockNode getBlock() {
        return block;
    }

    public FallbackBlockStart(char fenceChar, int fenceLength, int fenceIndent) {
        // Set before initBlock runs, so getBlock already answers the node during that call.
        this.block = new ListItemNode();
        initBlock(fenceChar, fenceLength, fenceIndent);
    }
}
