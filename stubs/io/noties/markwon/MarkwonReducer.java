// Stands in for the fork of markwon's MarkwonReducer (io.noties.markwon:core 4.6.2) the app was built
// with: the served class plus reduce(node, separateBlocks), which the app's reducers override.
package io.noties.markwon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.commonmark.node.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Splits a parsed markdown tree into the nodes a list shows one by one. */
public abstract class MarkwonReducer {

    /** Each direct child of the root is an item; a root without children is the only item. */
    @NonNull
    public static MarkwonReducer directChildren() {
        return new MarkwonReducer() {
            @NonNull
            @Override
            public List<Node> reduce(@NonNull Node root) {
                Node node = root.getFirstChild();
                if (node == null) {
                    return Collections.singletonList(root);
                }
                List<Node> list = new ArrayList<>();
                while (node != null) {
                    Node next = node.getNext();
                    node.unlink();
                    list.add(node);
                    node = next;
                }
                return list;
            }
        };
    }

    @NonNull
    public abstract List<Node> reduce(@NonNull Node root);

    /** With [separateBlocks] a reducer may cut its runs of text smaller; by default it is ignored. */
    @NonNull
    public List<Node> reduce(@NonNull Node node, @Nullable Boolean separateBlocks) {
        return reduce(node);
    }
}
