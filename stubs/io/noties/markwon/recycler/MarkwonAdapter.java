// Stands in for the fork of markwon's recycler MarkwonAdapter (io.noties.markwon:recycler 4.6.2)
// the app was built with: entries are bound with the node's rendered text and the outer chat
// context, and know the position of the chat item they are shown in.
package io.noties.markwon.recycler;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.commonmark.node.Node;

import java.util.List;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonReducer;

/** A list adapter that shows each reduced markdown node through the entry of its class. */
public abstract class MarkwonAdapter extends RecyclerView.Adapter<MarkwonAdapter.Holder> {

    public interface Builder {
        @NonNull
        <N extends Node> Builder include(@NonNull Class<N> node, @NonNull Entry<? super N, ? extends Holder> entry);

        @NonNull
        Builder reducer(@NonNull MarkwonReducer reducer);

        @NonNull
        MarkwonAdapter build();
    }

    /** Creates and binds the rows of one node class. */
    public abstract static class Entry<N extends Node, H extends Holder> {

        /** The position of the outer chat item whose answer these rows show; -1 until set. */
        public int outerItemPos = -1;

        @NonNull
        public abstract H createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

        /** Binds [node], already rendered as [spanned]. */
        public void bindHolder(@NonNull Markwon markwon, @NonNull H holder, @NonNull N node, @NonNull Spanned spanned) {
        }

        /** Binds [node] with the outer context (the chat item callback) it is shown in. */
        public void bindHolder(@NonNull Markwon markwon, @NonNull H holder, @NonNull N node, @NonNull Spanned spanned, @Nullable Object payload) {
            bindHolder(markwon, holder, node, spanned);
        }

        public void clear() {
        }

        public long id(@NonNull N node) {
            return node.hashCode();
        }

        public void onViewRecycled(@NonNull H holder) {
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(@NonNull View itemView) {
            super(itemView);
        }

        @Nullable
        protected <V extends View> V findView(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @NonNull
        protected <V extends View> V requireView(@IdRes int id) {
            final V v = itemView.findViewById(id);
            if (v == null) {
                throw new NullPointerException("No view found with id: " + id);
            }
            return v;
        }

        /** Shows the text selection pop over [tv] for [value]; rows that offer text selection override it. */
        public void showSelectPop(int position, @NonNull TextView tv, @NonNull String value) {
        }
    }

    public abstract void setMarkdown(@NonNull Markwon markwon, @NonNull String markdown);

    public abstract void setParsedMarkdown(@NonNull Markwon markwon, @NonNull Node document);

    public abstract void setParsedMarkdown(@NonNull Markwon markwon, @NonNull List<Node> nodes);

    public abstract int getNodeViewType(@NonNull Class<? extends Node> node);
}
