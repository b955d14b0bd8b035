/*
 * Clips a ViewGroup's drawing to a path built by a ClipPathProvider factory. attach stores the
 * view and flag, sets a software layer, picks the Xfermode by API level, and marks the path dirty.
 * draw then rebuilds the paths on the first draw after each invalidation and paints the mask. On
 * API 27 and below the paint uses DST_IN and draws clipPath, keeping only the inside; above 27 it
 * uses DST_OUT and draws the view rectangle minus clipPath, erasing the outside.
 */
package app.clip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * @Description: 裁剪辅助类
 */
public class ClipHelper implements ClipLayer {

    public View view;

    /**
     * 绘制裁剪路径所用的画笔
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 裁剪区反向模式
     */
    public PorterDuffXfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * 裁剪区正向模式
     */
    public PorterDuffXfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * 裁剪区域路径
     */
    public final Path clipPath = new Path();
    /**
     * 视图矩形减去裁剪区域后的路径 (Android Level > 27)
     */
    public final Path outlinePath = new Path();
    /**
     * 用来提供ClipHelper路径的类
     */
    public ClipPathProvider pathProvider = new ClipPathProvider();
    /**
     * 标记是否需要重新计算路径
     */
    public boolean dirty = true;
    /**
     * 标记是否支持裁剪
     */
    public boolean enabled;

    {
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Does nothing until attach has stored a ViewGroup with clipping enabled.
        if (!canClip()) return;
        if (changed) {
            invalidateClip();
        }
    }

    /**
     * 计算并更新矩形路径和剪裁路径
     */
    public final void updatePath(int width, int height) {
        // The rectangle uses the view's current size, while width and height come from the caller,
        // which is the canvas size when called from draw.
        outlinePath.reset();
        // 构建矩形路径
        outlinePath.addRect(0f, 0f, getView().getWidth() * 1f, getView().getHeight() * 1f, Path.Direction.CW);
        // With a zero or negative size, clipPath keeps its previous contents and outlinePath stays
        // the full rectangle.
        if (width > 0 && height > 0) {
            pathProvider.updatePath(width, height);
            // 更新剪裁路径
            clipPath.reset();
            clipPath.set(pathProvider.getPath());
            // 将剪裁区域从矩形中减去 (Android Level > 27)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                // DIFFERENCE leaves only the area outside clipPath; for example, a 100x100
                // rectangle minus a centered circle leaves the four corners for DST_OUT to erase.
                outlinePath.op(clipPath, Path.Op.DIFFERENCE);
            }
            // 检查View elevation 是否大于0, 若大于 0, 则在视图重新定义大小时需要设置 OutlineProvider
            if (ViewCompat.getElevation(getView()) > 0f) {
                try {
                    // Setting the same outline provider again makes the view rebuild its outline
                    // for the new size.
                    getView().setOutlineProvider(getView().getOutlineProvider());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }
        // 刷新视图
        getView().postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!canClip()) return;
        // 检查路径是否需要计算
        if (dirty) {
            // dirty is cleared only after the rebuild, so each invalidateClip causes exactly one
            // rebuild at the next draw.
            updatePath(canvas.getWidth(), canvas.getHeight());
            dirty = false;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // Level ≤ 27 时使用 Xfermode 绘制裁剪路径
            canvas.drawPath(clipPath, paint);
        } else {
            // 此时裁剪区域已经从 outlinePath 中减去
            canvas.drawPath(outlinePath, paint);
        }
        // Android Level ≤ 27, 开启硬件加速层
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * 是否裁剪
     */
    public boolean canClip() {
        // A plain View that is not a ViewGroup is never clipped, even with enabled set.
        return getView() != null && getView() instanceof ViewGroup && enabled;
    }

    public View getView() {
        return view;
    }

    /**
     * 附加要裁剪的View
     */
    public void attach(View viewInstance, boolean clipEnabled, ClipPathProvider.PathFactory createPath) {
        // The view and flag are stored even when clipping is refused, so later callbacks see
        // canClip as false and return early.
        this.view = viewInstance;
        this.enabled = clipEnabled;
        if (!canClip()) return;
        // 应用缓存
        getView().setDrawingCacheEnabled(true);
        // 允许绘制
        getView().setWillNotDraw(false);
        // 根据 Android Level 设置 Xfermode 与绘制层
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // 启用软件绘制层, 并以画笔作为层的画笔
            paint.setXfermode(dstInMode);
            getView().setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        } else {
            // 启用软件绘制层
            paint.setXfermode(dstOutMode);
            getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 设置创建路径的方法
        pathProvider.setFactory(createPath);
        // 触发更新绘制和剪裁路径
        invalidateClip();
    }

    /**
     * A view must already be attached, because getView() is dereferenced directly.
     */
    public void invalidateClip() {
        dirty = true;
        getView().postInvalidate();
    }

}
