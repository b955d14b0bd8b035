/*
 * A fenced-block parser that creates one AspectRatioBlock when constructed and returns it as its
 * block.
 */
package block.aspect;

import markdown.FencedBlockNode;
import markdown.FencedBlockParser;

import org.jetbrains.annotations.NotNull;

public final class AspectRatioItem extends FencedBlockParser {

    @NotNull
    public final AspectRatioBlock block;

    /**
     * @return Block
     */
    @Override
    @NotNull
    public FencedBlockNode getBlock() {
        return block;
    }

    public AspectRatioItem(char marker, int fenceWordLength, int fenceIndentSize) {
        super();
        // getBlock returns this field, so it is created before initBlock runs.
        this.block = new AspectRatioBlock();
        initBlock(marker, fenceWordLength, fenceIndentSize);
    }
}
