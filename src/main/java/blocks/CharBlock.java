/*
 * Fenced block parser whose node is a YsImgBlock. The constructor creates that block, then passes
 * the fence character, indent and length to initBlock.
 */
package blocks;

import markdown.FencedBlockNode;
import markdown.FencedBlockParser;

import org.jetbrains.annotations.NotNull;

public final class CharBlock extends FencedBlockParser {

	@NotNull
	public final YsImgBlock block;

	@Override
	@NotNull
	public FencedBlockNode getBlock() {
		return block;
	}

	public CharBlock(char fenceChar, int fenceIndent, int fenceLength) {
		this.block = new YsImgBlock();
		initBlock(fenceChar, fenceIndent, fenceLength);
	}

}
