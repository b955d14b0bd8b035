// Stand-in for XPopup's BubbleAttachPopupView (com.lxj.xpopup.core): an attach popup drawn as a bubble
// whose arrow points at the anchor. Shortened setters the app calls: Y = arrow height, Z = arrow radius,
// a0 = arrow width, b0 = bubble colour, c0 = bubble corner radius; T() says whether the arrow is drawn.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class BubbleAttachPopupView extends AttachPopupView {
    private int arrowWidth;
    private int arrowHeight;
    private int arrowRadius;
    private int bubbleColor = 0xFFFFFFFF;
    private int bubbleRadius;
    private final BubbleDrawable bubble = new BubbleDrawable();

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
    }

    /** Whether the bubble draws its arrow towards the anchor. */
    public boolean T() {
        return true;
    }

    public BubbleAttachPopupView Y(int height) {
        arrowHeight = height;
        return this;
    }

    public BubbleAttachPopupView Z(int radius) {
        arrowRadius = radius;
        return this;
    }

    public BubbleAttachPopupView a0(int width) {
        arrowWidth = width;
        return this;
    }

    public BubbleAttachPopupView b0(int color) {
        bubbleColor = color;
        return this;
    }

    public BubbleAttachPopupView c0(int radius) {
        bubbleRadius = radius;
        return this;
    }

    @Override
    protected void onPlaced(int x, int y, int w, int h) {
        boolean up = U();
        int arrow = T() ? arrowHeight : 0;
        contentFrame.setPadding(0, up ? 0 : arrow, 0, up ? arrow : 0);
        bubble.arrowUp = !up;
        bubble.arrowX = anchorRect.centerX() - x;
        contentFrame.setBackground(bubble);
        bubble.invalidateSelf();
    }

    private class BubbleDrawable extends Drawable {
        boolean arrowUp;
        int arrowX;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(@NonNull Canvas canvas) {
            paint.setColor(bubbleColor);
            int arrow = T() ? arrowHeight : 0;
            RectF body = new RectF(getBounds());
            if (arrowUp) {
                body.top += arrow;
            } else {
                body.bottom -= arrow;
            }
            canvas.drawRoundRect(body, bubbleRadius, bubbleRadius, paint);
            if (arrow <= 0) {
                return;
            }
            float half = arrowWidth / 2f;
            float cx = Math.max(body.left + bubbleRadius + half, Math.min(arrowX, body.right - bubbleRadius - half));
            Path path = new Path();
            if (arrowUp) {
                path.moveTo(cx - half, body.top);
                path.lineTo(cx, body.top - arrow);
                path.lineTo(cx + half, body.top);
            } else {
                path.moveTo(cx - half, body.bottom);
                path.lineTo(cx, body.bottom + arrow);
                path.lineTo(cx + half, body.bottom);
            }
            path.close();
            paint.setPathEffect(arrowRadius > 0 ? new android.graphics.CornerPathEffect(arrowRadius) : null);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
