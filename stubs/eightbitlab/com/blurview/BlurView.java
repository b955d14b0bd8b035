// Stand-in for BlurView (eightbitlab.com.blurview.BlurView): a FrameLayout that draws a blurred copy of
// what lies behind it in its window under its children. The app only declares it in layouts and calls
// no member; the blur is a down-sampled snapshot stretched back to size.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private ViewGroup target;
    private final float radius = 16f;
    private boolean drawing;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Blurs what lies behind it in its own window.
        if (getRootView() instanceof ViewGroup) {
            target = (ViewGroup) getRootView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        target = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (target != null && !drawing && getWidth() > 0 && getHeight() > 0) {
            int scale = Math.max(1, (int) radius);
            int w = Math.max(1, getWidth() / scale);
            int h = Math.max(1, getHeight() / scale);
            Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas smallCanvas = new Canvas(small);
            int[] self = new int[2];
            int[] origin = new int[2];
            getLocationInWindow(self);
            target.getLocationInWindow(origin);
            smallCanvas.scale(1f / scale, 1f / scale);
            smallCanvas.translate(origin[0] - self[0], origin[1] - self[1]);
            drawing = true;
            try {
                target.draw(smallCanvas);
            } finally {
                drawing = false;
            }
            canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            small.recycle();
        }
        super.onDraw(canvas);
    }
}
