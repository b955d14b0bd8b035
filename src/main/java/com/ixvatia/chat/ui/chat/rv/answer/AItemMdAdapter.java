/*
 * Displays one markdown answer as a RecyclerView list, with one row per top-level node. Each node
 * is rendered to a Spanned through Markwon and bound by an entry chosen from the node's class.
 * parseMarkdown is the main entry point: it appends a loading image while the answer is
 * incomplete, parses the text, and puts synthetic thinking and online-search nodes in front. It
 * then marks video blocks for polling and reduces the tree to a list. setParsedMarkdown(List)
 * clears every render cache, stores the Markwon instance and hands the list to an AsyncListDiffer.
 * The binding methods and toPlainText read the list from the differ and render nodes through the
 * shared spannedCache. setOuterContext copies the answer's outer position into every entry.
 */
package com.ixvatia.chat.ui.chat.rv.answer;

import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.AsyncListDiffer;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.q1_2;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.ixvatia.chat.ui.chat.ChatItemCallback;
import com.ixvatia.chat.ui.chat.v1.rv.adapter.BotAnswerStyle;
import com.ixvatia.common.R;
import com.ixvatia.markdown.view.MdNodeDiffCallback;
import com.ixvatia.sse.data.ChatYsMdMediaItem;
import com.ixvatia.sse.data.ChatYsMdVideo;
import com.ixvatia.sse.data.OnlineSearchObj;
import com.ixvatia.sse.data.Thinking;

import app.util2.ToastUtils2;
import app.util2.ViewExtensions;

import app.config3.AppEnvironment;
import app.loading.LocalLoadingNode;
import app.block.DataBlock;
import app.markdown.asyncblock.WrapperBlock;
import app.markdown3.ThinkingBlock;
import app.block2.ThinkNode;
import block.aspect.AspectRatioBlock;
import app.markdown.render.LoadingReducers;
import app.markdown.render.MarkdownThemePlugin;
import app.markdown.span.CodeBlockLanguageSpan;
import app.markdown4.MdAstUtils;
import logging.AppLogger;
import dimens.UtilityComponents;
import app.markdown.search.OnlineSearchNode;
import io.noties.markwon.ext.latex.LatexMathExt;
import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Node;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonReducer;
import io.noties.markwon.ext.tables.Table;
import io.noties.markwon.recycler.MarkwonAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Triple;

@SuppressWarnings({"deprecation", "SameParameterValue"})
public class AItemMdAdapter extends MarkwonAdapter {

    // Width and height of the loading image in dp. It is read only when AdapterBuilder.build runs,
    // so a change affects adapters built after it.
    public static int defaultImageWidth = 20;

    @NonNull
    public final MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder> defaultEntry;
    // Keyed by the hashCode of a node Class object, exactly as AdapterBuilder.include stores it.
    // View type 0 is kept for defaultEntry.
    public final SparseArray<MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder>> entries;
    @NonNull
    public final MarkwonReducer reducer;
    // HTML img tag appended to the markdown while an answer is still loading, unless the text
    // already contains a loading block.
    public String markdownSuffix;
    // Holds the current node list. getItemCount, binding and toPlainText all read from it, so a
    // submitted list becomes visible only once the differ has applied it.
    public final AsyncListDiffer<Node> differ = new AsyncListDiffer<>(this, new MdNodeDiffCallback(AppEnvironment.INSTANCE.isDebug()));
    // Rendered output per node. It is emptied by clearCaches each time a new list is set.
    public final Map<Node, Spanned> spannedCache = new HashMap<>();
    // Set by setParsedMarkdown(List). renderNode, applyItemBackground, toPlainText and copyTable
    // all use it, so markdown must have been set before any of them runs.
    public Markwon markwon;
    // Created on the first onCreateViewHolder call from the parent's context and reused
    // afterwards.
    public LayoutInflater inflater;
    /**
     * 外部间距配置
     */
    public BotAnswerStyle spacingConfig = null;
    /**
     * 外部布局中的位置
     */
    public int outerPos = -1;
    /**
     * 聊天回调接口
     */
    public ChatItemCallback chatCallback = null;
    // Refreshed from chatCallback.getItemTitle(outerPos) each time a list is submitted while a
    // callback is set.
    public String sessionId = null;
    public AppCompatActivity activity;
    /**
     * 点击（非长按）监听器
     */
    @Nullable
    public View.OnClickListener itemClickListener;
    @Nullable
    public View.OnLongClickListener itemLongClickListener;

    public AItemMdAdapter(@NonNull AppCompatActivity activity,
                          @NonNull SparseArray<MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder>> entries,
                          @NonNull MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder> defaultEntry,
                          @NonNull MarkwonReducer reducer,
                          @NonNull String markdownSuffix) {
        this.activity = activity;
        this.entries = entries;
        this.defaultEntry = defaultEntry;
        this.reducer = reducer;
        this.markdownSuffix = markdownSuffix;
    }

    // Wraps a layout and text-view ID in a simple entry that becomes the default for every
    // unregistered node class.
    @NonNull
    public static AdapterBuilder builderForLayout(@NonNull AppCompatActivity activity, @LayoutRes int layoutResId, @IdRes int textViewId) {
        return builderForEntry(activity, AItemSimpleEntry.create(layoutResId, textViewId));
    }

    // Widens the entry's generic types so it can serve as the default for every Node subclass.
    @NonNull
    public static AdapterBuilder builderForEntry(@NonNull AppCompatActivity activity,
                                                 @NonNull MarkwonAdapter.Entry<? extends Node, ? extends MarkwonAdapter.Holder> entry) {
        // to suppress cast warning
        @SuppressWarnings("unchecked") final MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder> _entry =
                (MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder>) entry;
        return new AdapterBuilder(activity, _entry);
    }

    private List<Node> currentList() {
        return this.differ.getCurrentList();
    }

    // Copies the code cell's text as currently shown, then shows the shared "copied" toast.
    public static void copyText(TextView textCell, View view) {
        ClipboardUtils.copyText(textCell.getText());
        ToastUtils2.show(textCell.getContext(), R.string.common_copied, 0);
    }

    // No search, thinking or video data is passed, and animate is used as isLoadComplete. So
    // animate == false appends the loading suffix when the text has no loading block.
    public void setMarkdownText(@NonNull Markwon markwon, @NonNull String markdown, boolean animate) {
        parseMarkdown(markwon, markdown, null, null, null, animate);
    }

    public void setOnItemClickListener(@Nullable View.OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setOnItemLongClickListener(@Nullable View.OnLongClickListener longClickListener) {
        itemLongClickListener = longClickListener;
    }

    // Sets a background and padding on search and think rows only. It returns true only for a
    // checked ThinkNode, and the caller then drops that row's top margin. A top-variant search row
    // gets no bottom padding, and a checked think row gets no top padding, so the two backgrounds
    // meet. The flag passed to q1_2.g comes from the theme's isSoftWrap() and stays null when no
    // MarkdownThemePlugin is registered.
    public final boolean applyItemBackground(Node node, Holder holder) {
        int padding = UtilityComponents.INSTANCE.getDimensionPixelSize(com.ixvatia.chat.R.dimen.chat_answer_item_think_padding);
        MarkdownThemePlugin themePlugin = markwon.getPlugin(MarkdownThemePlugin.class);
        Boolean isDark = null;
        if (themePlugin != null) {
            isDark = themePlugin.getTheme().isSoftWrap();
        }
        if (node instanceof OnlineSearchNode) {
            if (((OnlineSearchNode) node).isTop()) {
                holder.itemView.setBackground(q1_2.g(com.ixvatia.chat.R.drawable.chat_answer_item_top, isDark));
                holder.itemView.setPadding(padding, padding, padding, 0);
            } else {
                holder.itemView.setBackground(q1_2.g(com.ixvatia.chat.R.drawable.chat_answer_item_bg, isDark));
                holder.itemView.setPadding(padding, padding, padding, padding);
            }
        } else if (node instanceof ThinkNode) {
            ThinkNode think = (ThinkNode) node;
            if (think.isChecked()) {
                holder.itemView.setBackground(q1_2.g(com.ixvatia.chat.R.drawable.chat_answer_item_bottom, isDark));
                holder.itemView.setPadding(padding, 0, padding, padding);
            } else {
                holder.itemView.setBackground(q1_2.g(com.ixvatia.chat.R.drawable.chat_answer_item_bg, isDark));
                holder.itemView.setPadding(padding, padding, padding, padding);
            }
            return think.isChecked();
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return currentList().size();
    }

    @Override
    public long getItemId(int position) {
        final Node node = currentList().get(position);
        // The stable ID comes from the entry that would bind this node, so both use the same
        // view-type lookup.
        return entryForViewType(getNodeViewType(node.getClass())).id(node);
    }

    @Override
    public int getItemViewType(int position) {
        final Node node = currentList().get(position);
        return getNodeViewType(node.getClass());
    }

    @Override
    public int getNodeViewType(@NonNull Class<? extends Node> node) {

        // only exactly registered node classes get their own view type, everything else uses the default entry

        final int type = node.hashCode();

        // A subclass of a registered class has a different Class hashCode, so it falls back to
        // type 0.
        if (entries.indexOfKey(type) > -1) {
            return type;
        }

        return 0;
    }

    // Drops rendered spans and every entry's own cache. It is called before each new list so
    // nothing from the previous list is reused.
    public void clearCaches() {
        spannedCache.clear();
        defaultEntry.clear();
        for (int i = 0, size = entries.size(); i < size; i++) {
            entries.valueAt(i).clear();
        }
    }

    @NonNull
    public final Entry<Node, MarkwonAdapter.Holder> entryForViewType(int viewType) {
        // Non-zero view types come from getNodeViewType, so they are always keys present in
        // entries.
        return viewType == 0 ? defaultEntry : entries.get(viewType);
    }

    @NonNull
    public List<Node> getItems() {
        // Callers get a read-only view and cannot change the differ's list.
        return currentList() != null ? Collections.unmodifiableList(currentList()) : Collections.emptyList();
    }

    // Code blocks are skipped only when excludeCode2 is set, because && binds tighter than ||.
    // DataBlock, ThinkingBlock and WrapperBlock nodes are always skipped. TableBlock items are
    // parsed as tables and written out as text. A skipped node adds no separator. A separator left
    // after the last emitted item is removed by trim(): [paragraph "a", ThinkingBlock] gives "a",
    // and [paragraph "a", ThinkingBlock, paragraph "b"] gives "a\n\nb".
    public String toPlainText(boolean excludeCode2) {
        List<Node> nodes = currentList();
        if (nodes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            if (node instanceof TableBlock) {
                Table t = Table.parse(markwon, (TableBlock) node);
                // Tables are turned to text whatever the value of excludeCode2.
                String text = MarkdownTableText.INSTANCE.tableToText(t);
                sb.append(text);
            } else if (excludeCode2 && node instanceof FencedCodeBlock
                    || node instanceof DataBlock
                    || node instanceof ThinkingBlock
                    || node instanceof WrapperBlock) {
                continue;
            } else {
                Spanned span = renderNode(node);
                if (span != null) {
                    CharSequence text = MarkdownTableText.INSTANCE.toPlainText(span);
                    sb.append(text);
                }
            }
            // A node that rendered to null added no text but still gets a separator. The final
            // trim() only removes separators left at the end.
            if (i < nodes.size() - 1) {
                sb.append("\n\n");
            }
        }
        return sb.toString().trim();
    }

    // Does nothing for any node other than a TableBlock. The copied text is the same table text
    // that toPlainText produces.
    public final void copyTable(Node node, TextView textCell, View view) {
        if (node instanceof TableBlock) {
            Table t = Table.parse(markwon, (TableBlock) node);
            String text = MarkdownTableText.INSTANCE.tableToText(t);
            ClipboardUtils.copyText(text);
            ToastUtils2.show(textCell.getContext(), R.string.common_copied, 0);
        }
    }

    // The result is the OnTouchListener's return value. true consumes the event, so the
    // HorizontalScrollView does not scroll. It returns false, letting the view scroll, only for an
    // AItemMdHolder whose outer item the callback reports as visible.
    public final boolean allowTouch(Holder holder, View view, MotionEvent event) {
        boolean isMdHolder = holder instanceof AItemMdHolder;
        boolean allow = true;
        if (isMdHolder) {
            ChatItemCallback callback = this.chatCallback;
            if (callback != null && callback.isItemVisible(this.outerPos)) {
                allow = false;
            }
        }
        return allow;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The logged time covers only the node and entry lookup, not rendering or binding.
        final long ts = System.currentTimeMillis();
        Node node = currentList().get(position);
        final Entry<Node, MarkwonAdapter.Holder> entry = entryForViewType(getNodeViewType(node.getClass()));
        if (AppEnvironment.INSTANCE.isDebug())
            AppLogger.debug(position + "-bindHolder：" + entry.getClass().getSimpleName() + "|" + node.getClass().getSimpleName() + ":1time: " + (System.currentTimeMillis() - ts));

        Spanned markdown = renderNode(node);
        // If rendering failed, the holder gets no bind, background, margin or listeners for this
        // position.
        if (markdown == null) {
            return;
        }
        entry.bindHolder(markwon, holder, node, markdown, chatCallback);
        // The returned flag feeds the top-margin rule below.
        boolean isBottom = applyItemBackground(node, holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
            int gap = spacingConfig != null ? spacingConfig.getListIndent() : 0;
            // gap is listIndent, and becomes 0 without a spacing config. For example, with
            // listIndent 12 a paragraph at position 3 gets a 12 px top margin, while position 0 or
            // a checked think row gets 0.
            margin.topMargin = (position == 0 || isBottom) ? 0 : gap;
        }
        // Code-block rows are recognised by a view tag equal to a resource string. The language
        // label is taken from the first CodeBlockLanguageSpan in the cell's text.
        if (StringUtils.getString(com.ixvatia.markdown.R.string.md_item_layout_code_block).equals(holder.itemView.getTag())) {
            TextView textInfo = holder.itemView.findViewById(com.ixvatia.markdown.R.id.codeInfo);
            TextView textCopy = holder.itemView.findViewById(com.ixvatia.markdown.R.id.codeCopy);
            TextView textCell = holder.itemView.findViewById(com.ixvatia.markdown.R.id.code_cell);
            if (textCell != null && textCopy != null) {
                textCopy.setOnClickListener((View view) -> copyText(textCell, view));
                if (textCell.getText() instanceof Spanned && textInfo != null) {
                    CodeBlockLanguageSpan[] spans = ((Spanned) textCell.getText()).getSpans(0, textCell.getText().length(), CodeBlockLanguageSpan.class);
                    if (spans != null && spans.length > 0) {
                        textInfo.setText(spans[0].getLanguage());
                    }
                }
            }
        }
        // Table rows get clipped rounded corners, radius 16, and a copy button. The table layout
        // is expected to contain codeCopy.
        if (StringUtils.getString(com.ixvatia.markdown.R.string.md_item_layout_table_block).equals(holder.itemView.getTag())) {
            ViewExtensions.clipToRoundRectProvider(holder.itemView, 16f);
            TextView textCopy = holder.itemView.findViewById(com.ixvatia.markdown.R.id.codeCopy);
            textCopy.setOnClickListener((View view) -> copyTable(node, textCopy, view));
        }

        View itemView = holder.itemView;
        // Only item roots that are a HorizontalScrollView get the touch rule from allowTouch.
        if (itemView instanceof HorizontalScrollView) {
            itemView.setOnTouchListener((View view, MotionEvent event) -> allowTouch(holder, view, event));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        Entry<Node, MarkwonAdapter.Holder> entry = entryForViewType(viewType);
        // Horizontal spacing is applied at creation, while the top margin is set on each bind.
        // Card and whiteboard entries get inner padding. Every other root gets outer margins,
        // which requires its LayoutParams to be MarginLayoutParams.
        MarkwonAdapter.Holder holder = entry.createHolder(inflater, parent);
        final BotAnswerStyle spacingConfig = this.spacingConfig;
        if (spacingConfig != null) {
            int margin = spacingConfig.getRightPadding();
            if ((Object) entry instanceof AItemCardEntry || (Object) entry instanceof AItemWhiteboardEntry) {
                holder.itemView.setPadding(margin, 0, margin, 0);
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                params.setMargins(margin, 0, margin, 0);
            }
        }
        return holder;
    }

    @Override
    public void setMarkdown(@NonNull Markwon markwon, @NonNull String markdown) {
        // Path without loading, thinking or video handling: parse, reduce with the default
        // reduce(Node), then submit.
        final Node node = markwon.parse(markdown);
        setParsedMarkdown(markwon, node);
    }

    @Override
    public void setParsedMarkdown(@NonNull Markwon markwon, @NonNull Node node) {
        final List<Node> reduced = reducer.reduce(node);
        setParsedMarkdown(markwon, reduced);
    }

    public void submitList(List<Node> nodes) {
        // The diff runs asynchronously, so getItems() may still return the old list right after
        // this call.
        differ.submitList(nodes);
        if (chatCallback != null) {
            this.sessionId = chatCallback.getItemTitle(outerPos);
        }
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        super.onViewRecycled(holder);
        // Recycling is delegated to the entry that created this view type.
        entryForViewType(holder.getItemViewType()).onViewRecycled(holder);
    }

    // On a cache miss the node is rendered and stored. If rendering throws, the error is logged
    // and null is returned, and nothing is cached, so the next call tries again.
    public final Spanned renderNode(Node node) {
        Spanned content = spannedCache.get(node);
        if (content == null) {
            try {
                content = markwon.render(node);
                spannedCache.put(node, content);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.error(">>>>>>markdown解析错误：" + e.getMessage());
            }
        }
        return content;
    }

    /**
     * 处理单个视频block
     */
    public final void processVideoBlock(AspectRatioBlock videoBlock, Map<String, ChatYsMdMediaItem> videoMediaInfoMap) {
        // loadFromJson has to run first so that getItemId has a value. A null ID leaves the block
        // untouched.
        videoBlock.loadFromJson();
        AppLogger.debug("processVideoBlock - 视频信息" + videoBlock);

        String videoId = videoBlock.getItemId();
        if (videoId == null) return;

        // With a map present, setVideo is always called. It receives null when the ID is absent or
        // maps to something other than a ChatYsMdVideo.
        ChatYsMdVideo video = null;
        // 通过 videoId 绑定 ChatYsMdVideo 数据
        if (videoMediaInfoMap != null) {
            ChatYsMdMediaItem mediaItem = videoMediaInfoMap.get(videoId);
            if (mediaItem instanceof ChatYsMdVideo) {
                video = (ChatYsMdVideo) mediaItem;
            }
            videoBlock.setVideo(video);
        }

        // 如果视频不存在或状态为0，添加轮询
        if (video == null || video.getStatus() == null || video.getStatus() == 0) {
            AppLogger.debug("VideoPollTask-添加视频轮询task，videoId=" + videoId);
            chatCallback.onMessageId(videoId);
        }
    }

    /**
     * 遍历 AST 顶层子节点，处理其中的视频 block
     */
    public final void processVideoBlocks(Node root, Map<String, ChatYsMdMediaItem> videoMediaInfoMap) {
        try {
            Node child = root.getFirstChild();
            while (child != null) {
                if (child instanceof AspectRatioBlock) {
                    processVideoBlock((AspectRatioBlock) child, videoMediaInfoMap);
                }
                child = child.getNext();
            }
        } catch (Throwable e) {
            AppLogger.error("视频block解析错误：" + e.getMessage() + ", cause: " + e.getCause());
        }
    }

    /**
     * 设置外部上下文：外部位置与聊天回调
     *
     * @param pos          外部布局中的位置
     * @param chatCallback 聊天回调接口
     */
    public void setOuterContext(int pos, ChatItemCallback chatCallback) {
        // The position goes to the adapter and to every entry, including the default, so entries
        // can report which outer item they belong to.
        this.outerPos = pos;
        this.chatCallback = chatCallback;
        defaultEntry.outerItemPos = pos;
        final int entryCount = entries.size();
        for (int i = 0; i < entryCount; i++) {
            entries.valueAt(i).outerItemPos = pos;
        }
    }

    // The order matters. The suffix must be in the text before parsing, the synthetic nodes need
    // the parsed tree, and the LaTeX flag reflects the most recent parse. The final row order is
    // the search node, then the think node, then the parsed content. The reduced list is both
    // submitted and returned.
    public List<Node> parseMarkdown(@NonNull Markwon markwon,
                                       @NonNull String markdown,
                                       OnlineSearchObj onlineSearch,
                                       Thinking thinking,
                                       Map<String, ChatYsMdMediaItem> videoMediaInfoMap,
                                       boolean isLoadComplete) {

        // showLoading
        if (!isLoadComplete && !LocalLoadingNode.LoadingBlockHelper.containsLoadingBlock(markdown)) {
            markdown += markdownSuffix;
        }
        final Node node = markwon.parse(markdown);

        ThinkNode thinkingNode = null;
        if (thinking != null) {
            thinkingNode = new ThinkNode();
            String title = thinking.getSelectedThinkingContent();
            // The shown text is the head title and the selected content joined by " | ".
            thinkingNode.setDisplayText(thinking.getAppHeadTitle() + " | " + title);
            thinkingNode.setThinkTriple(new Triple<>(null, thinking.getAppHeadTitle(), title));
            // Thinking counts as finished once a selected thinking entry exists.
            thinkingNode.setThinkEnd(thinking.getSelectedThinking() != null);
            node.prependChild(thinkingNode);
        }

        boolean onlineSearchExpand = false;
        if (onlineSearch != null && onlineSearch.getDetails() != null && !onlineSearch.getDetails().isEmpty()) {
            onlineSearchExpand = true;
        }
        // This also picks up a ThinkNode the parser placed first when no Thinking object was
        // given. The think row is collapsed exactly when search details will be shown.
        if (node.getFirstChild() instanceof ThinkNode) {
            thinkingNode = (ThinkNode) node.getFirstChild();
            thinkingNode.setCollapsed(onlineSearchExpand);
        }
        if (onlineSearchExpand) {
            OnlineSearchNode onlineSearchNode = new OnlineSearchNode(onlineSearch);
            // The search row uses its top-variant background only when a think row follows it.
            onlineSearchNode.setTop(thinkingNode != null);
            node.prependChild(onlineSearchNode);
        }

        // 解析视频 block
        processVideoBlocks(node, videoMediaInfoMap);

        if (AppEnvironment.INSTANCE.isDebug()) {
            AppLogger.error("--- AstTree完整信息-start ---");
            MdAstUtils.INSTANCE.dumpTree(node, "", false);
            AppLogger.error("--- AstTree完整信息-end ---");
        }

        // The loading reducer gets its trailing-newline flag before it reduces: true once loading
        // is complete.
        if (reducer instanceof LoadingReducers.LoadingReducer) {
            ((LoadingReducers.LoadingReducer) reducer).setTrailingNewline(isLoadComplete);
        }

        // getLastParserHasLatexMath reads the state left by the parse at the start of this method,
        // so it must come after that parse.
        List<Node> nodes = reducer.reduce(node, LatexMathExt.getLastParserHasLatexMath(markwon));
        setParsedMarkdown(markwon, nodes);
        return nodes;
    }

    public void setMarkdownWithThinking(@NonNull Markwon markwon,
                                        @NonNull String markdown,
                                        OnlineSearchObj onlineSearch,
                                        Thinking thinking,
                                        Map<String, ChatYsMdMediaItem> videoMediaInfoMap) {
        // The answer is treated as complete, so no loading suffix is appended.
        parseMarkdown(markwon, markdown, onlineSearch, thinking, videoMediaInfoMap, true);
    }

    @Override
    public void setParsedMarkdown(@NonNull Markwon markwon, @NonNull List<Node> nodes) {
        // Caches are cleared before the new Markwon instance and list take effect, so no span
        // rendered by an earlier instance survives.
        clearCaches();
        this.markwon = markwon;
        submitList(nodes);
    }

    // Collects node-class entries and an optional reducer. build() then creates the loading suffix
    // and fills in a default reducer.
    public static class AdapterBuilder implements MarkwonAdapter.Builder {

        @NonNull
        public final SparseArray<MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder>> entries = new SparseArray<>(3);
        @NonNull
        public final Entry<Node, MarkwonAdapter.Holder> defaultEntry;
        public final AppCompatActivity activity;
        public MarkwonReducer reducer;

        public AdapterBuilder(@NonNull AppCompatActivity activity, @NonNull Entry<Node, MarkwonAdapter.Holder> defaultEntry) {
            this.activity = activity;
            this.defaultEntry = defaultEntry;
        }

        @NonNull
        @Override
        public AItemMdAdapter build() {
            // dp is converted to px for the img tag. For example, at density 3, 20 dp gives 60, so
            // the tag carries width 60 and height 60.
            int size = ConvertUtils.dp2px(defaultImageWidth);
            String markdownSuffix = String.format("<img src=\"%s\" alt=\"\" width=\"%d\" height=\"%d\" />", "wxb_inner_drawable://chat_answer_star.webp", size, size);
            if (this.reducer == null) {
                // 有内容增加加载中的图片
                this.reducer = LoadingReducers.Factory.createReducer(markdownSuffix);
            }
            return new AItemMdAdapter(activity, entries, defaultEntry, reducer, markdownSuffix);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @NonNull
        @Override
        public <N extends Node> AdapterBuilder include(@NonNull Class<N> node,
                                                          @NonNull Entry<? super N, ? extends MarkwonAdapter.Holder> entry) {
            // Keyed by the Class object's hashCode, which getNodeViewType uses to recognise the
            // class.
            entries.append(node.hashCode(), (Entry) entry);
            return this;
        }

        @NonNull
        @Override
        public AdapterBuilder reducer(@NonNull MarkwonReducer reducer) {
            // Replaces any reducer set earlier, and stops build() from creating the default one.
            this.reducer = reducer;
            return this;
        }
    }
}
