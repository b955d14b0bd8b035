/*
 * Draws a spinner of twelve capsule-shaped bars around the center, each more opaque than the one
 * before, and turns the whole ring in 30-degree steps driven by a ValueAnimator. start registers
 * this drawable as the animator's update listener. Each update snaps the animated value to a
 * multiple of 30 and invalidates, and draw rebuilds the bar path only when the bounds change. stop
 * clears the listeners and cancels the animator.
 */
package loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

/**
 * loading样式
 */
public class LoadingDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    /**
     * The bar path is rebuilt only when the bounds differ from these cached values.
     */
    public int lastWidth = 0, lastHeight = 0;//上次宽高值
    /**
     * Always a multiple of 30, so the ring moves one bar position per step.
     */
    public int rotationAngle = 0;//旋转角度
    public Path path = new Path();//外轮廓
    public ValueAnimator animator;//旋转动画

    public LoadingDrawable() {
        super();

        //旋转动画
        animator = ValueAnimator.ofInt(0 + 30, 360 * 10);
        // Over 10 seconds the range of 30 to 3600 set above advances 3570 degrees, about 0.357 per
        // ms. With linear timing, each 30-degree step therefore lasts roughly 84 ms.
        animator.setDuration(10000);
        // A null interpolator makes ValueAnimator use linear timing.
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * @see Drawable#draw(Canvas)
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();
        // Bar thickness scales with width: a 44-pixel box gives radius 2. The radius never drops
        // below 1 pixel.
        float radius = Math.max(1f, width / 22f);
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            // Two end circles and a joining rect form a capsule on the horizontal center line that
            // touches the right edge. For width 44 and radius 2 it spans x from 32 to 44.
            path.addCircle(width - radius, height / 2f, radius, Path.Direction.CW);
            path.addRect(width - 5 * radius, height / 2f - radius, width - radius, height / 2f + radius, Path.Direction.CW);
            path.addCircle(width - 5 * radius, height / 2f, radius, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }


        canvas.save();
        // Turns the ring as a whole by the current step, before the per-bar rotations pile on top
        // of it.
        canvas.rotate(rotationAngle, width / 2f, height / 2f);
        for (int i = 0; i < 12; i++) {
            // Alpha rises by 17 per arm, starting at 68 and ending at 255.
            paint.setAlpha(17 * (i + 4));
            // Each rotation adds 30 degrees to the previous ones and comes before the draw, so the
            // first bar sits at 30 degrees and the twelfth completes the circle.
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }
        // Restores the canvas, undoing both the outer rotation and all twelve cumulative ones.
        canvas.restore();
    }

    /**
     * @see Animatable#isRunning()
     */
    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Integer division floors the value to a multiple of 30, so 347 becomes 330 and the
        // spinner jumps between bar positions.
        rotationAngle = (int) valueAnimator.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }

    /**
     * @see Animatable#start()
     */
    @Override
    public void start() {
        // The isRunning guard keeps this drawable from being added as an update listener twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    /**
     * @see Animatable#stop()
     */
    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Update listeners are cleared so that the next start adds this drawable again without
            // a duplicate.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
