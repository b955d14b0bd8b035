/*
 * Declares callbacks for feed page changes and for how long a feed item stayed in view. A static
 * helper applies the optional exposure-id default and then forwards the call to the listener.
 */
package app.card;

import com.ixvatia.model.Page;
import com.ixvatia.model.feed.FeedBaseBean;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

public interface FeedListener{

    /**
     * 页面变化
     * @param page
     */
    void onPageChanged(@NotNull Page page);

    /**
     * 停留时长
     * @param bean
     * @param exposureId 曝光事件id
     */
    void feedStayDuration(@NotNull FeedBaseBean bean,long duration,@Nullable2 String exposureId);
    /**
     * 处理带默认参数的 feedStayDuration 调用
     */
    final class DefaultImpls {
        /**
         * Bit 4 of i marks the third argument as omitted, and obj must be null.
         */
        public static void feedStayDuration(FeedListener listener,FeedBaseBean bean, long duration, @Nullable2 String exposureId, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: feedStayDuration");
            }
            if ((i & 4) != 0) {
                // Example: i = 4 with exposureId "x" still forwards null.
                exposureId = null;
            }
            listener.feedStayDuration(bean, duration, exposureId);
        }

    }
}
