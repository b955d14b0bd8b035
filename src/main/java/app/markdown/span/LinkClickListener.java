package app.markdown.span;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * 自定义链接点击事件监听器接口。
 * <p>
 * 该接口用于定义当链接被点击时的回调方法，并提供获取链接地址的方法。
 */
public interface LinkClickListener {

    /**
     * 获取链接的地址。
     *
     * @return 返回链接的地址。
     */
    @NotNull
    String getLink();

    /**
     * 链接点击事件回调。
     *
     * @param view 触发事件的视图。
     */
    void onClick(@NotNull View view);
}
