/*
 * A block-node visitor typed to AspectRatioBlock; it adds no members of its own.
 */
package block.aspect;

import markdown.BlockNodeVisitor;

public final class AspectRatioBlockList extends BlockNodeVisitor<AspectRatioBlock> {

}
