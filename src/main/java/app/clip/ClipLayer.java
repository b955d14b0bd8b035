package app.clip;

import android.graphics.Canvas;

/**
 * @Description: 裁剪接口
 */
public interface ClipLayer {

    /**
     * 布局变化的回调
     */
    void onLayout(boolean changed, int left, int top, int right, int bottom);

    /**
     * 绘制的回调
     */
    void draw(Canvas canvas);

}
