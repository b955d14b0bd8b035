/*
 * Opens a fenced block backed by one LocalLoadingNode per parser, and getBlock returns that node.
 */
package app.loading;

import markdown.FencedBlockNode;
import markdown.FencedBlockParser;

import org.jetbrains.annotations.NotNull;

/**
 * Parses a ``` ys_ fence into a LocalLoadingNode.
 */
public final class LocalLoadingBlockStart extends FencedBlockParser {

    @NotNull
    public final LocalLoadingNode block;

    @Override
    @NotNull
    public FencedBlockNode getBlock() {
        return block;
    }

    public LocalLoadingBlockStart(char fenceChar, int fenceLength, int fenceIndent) {
        // Set before initBlock, so getBlock gives the node, not null, if that call uses it.
        this.block = new LocalLoadingNode();
        initBlock(fenceChar, fenceLength, fenceIndent);
    }
}
