/*
 * Base for drawables that paint through one Paint: subclasses draw with the public paint field,
 * and color, alpha and color filter changes made through the Drawable API are written straight
 * into that Paint.
 */
package loading;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 基类
 */
public abstract class BasePaintDrawable extends Drawable {
    public Paint paint;

    public BasePaintDrawable() {
        // The Paint starts as an anti-aliased opaque gray fill, so shapes are visible before any
        // setColor call.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
    }

    /**
     * 设置颜色
     *
     * @param color 颜色
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * @see Drawable#getOpacity()
     */
    @Override
    public int getOpacity() {
        // Reported as translucent whatever the current alpha, so the framework always blends the
        // drawable.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * @see Drawable#setAlpha(int)
     */
    @Override
    public void setAlpha(int alpha) {
        // setColor replaces the whole ARGB value, so calling it after this discards the alpha set
        // here.
        paint.setAlpha(alpha);
    }

    /**
     * @see Drawable#setColorFilter(ColorFilter)
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
