/*
 * Supplies a fenced-block parser whose block node is a ThinkNode created in the constructor, which
 * is then initialised with the fence character, line and line offset.
 */
package app.block2;

import markdown.FencedBlockNode;
import markdown.FencedBlockParser;

import org.jetbrains.annotations.NotNull;

public final class CharBlock extends FencedBlockParser {
    @NotNull
    private final ThinkNode selection;

    @Override
    @NotNull
    public FencedBlockNode getBlock() {
        // Returns the same node instance on every call.
        return this.selection;
    }

    public CharBlock(char fence, int line, int lineOffset) {
        super();
        ThinkNode node = new ThinkNode();
        this.selection = node;
        this.initBlock(fence, line, lineOffset);
    }
}
