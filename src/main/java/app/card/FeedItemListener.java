package app.card;

import android.content.Context;

import com.ixvatia.model.Page;
import com.ixvatia.model.feed.FeedItem;

import org.jetbrains.annotations.NotNull;

/**
 * Click callback for a feed item. Context, item and page are all non-null.
 */
public interface FeedItemListener {

    /**
     * 实现 Feed 项被点击时的回调
     *
     * @param context 上下文
     * @param feedItem 被点击的 Feed 项
     * @param page 当前页面
     */

    void onFeedItemClicked(@NotNull Context context
        , @NotNull FeedItem feedItem, @NotNull Page page);
}
