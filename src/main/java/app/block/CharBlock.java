/*
 * Fenced-block parser that passes its constructor arguments to the inherited initBlock and always
 * returns the same DataBlock from blockState.
 */
package app.block;

import markdown.FencedBlockNode;
import markdown.FencedBlockParser;

public class CharBlock extends FencedBlockParser {

    public final DataBlock blockState = new DataBlock();

    public CharBlock(char aChar, int end, int length) {
        initBlock(aChar, end, length);
    }

    @Override
    public FencedBlockNode getBlock() {
        return blockState;
    }

}
