/*
 * Opens a fenced block backed by one ParsedUrlBlock per parser, and getBlock returns that node.
 */
package app.markdown;

import markdown.FencedBlockNode;
import markdown.FencedBlockParser;

import org.jetbrains.annotations.NotNull;

/**
 * Parses a ``` ys_ fence into a ParsedUrlBlock.
 */
public final class HtmlBlockStart extends FencedBlockParser {

    @NotNull
    public final ParsedUrlBlock block;

    @Override
    @NotNull
    public FencedBlockNode getBlock() {
        return block;
    }

    public HtmlBlockStart(char fenceChar, int fenceLength, int fenceIndent) {
        // Set before initBlock, so getBlock gives the node, not null, if that call uses it.
        this.block = new ParsedUrlBlock();
        initBlock(fenceChar, fenceLength, fenceIndent);
    }
}
