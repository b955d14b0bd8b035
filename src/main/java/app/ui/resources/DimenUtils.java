/*
 * Resource and unit conversion helpers backed by the application context from Utils and by system
 * display metrics.
 */
package app.ui.resources;

import android.content.res.Resources;

import androidx.annotation.DimenRes;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;

import org.jetbrains.annotations.NotNull;

public final class DimenUtils {

    @NotNull
    public static final DimenUtils INSTANCE = new DimenUtils();

    /**
     * A missing resource prints its stack trace and yields 0 instead of throwing; the two methods
     * below handle it the same way.
     */
    public final float getDimension2(@DimenRes int resId) {
        float value;
        try {
            value = Utils.getApp().getResources().getDimension(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            value = 0f;
        }
        return value;
    }

    /**
     * Android truncates the pixel offset toward zero.
     */
    public final int getDimensionPixelOffset2(@DimenRes int resId) {
        int value;
        try {
            value = Utils.getApp().getResources().getDimensionPixelOffset(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    /**
     * Android rounds the pixel size and keeps any nonzero dimension at least one pixel.
     */
    public final int getDimensionPixelSize2(@DimenRes int resId) {
        int value;
        try {
            value = Utils.getApp().getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    /**
     * dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dp(@NotNull Number dp) {
        return SizeUtils.dp2px(dp.floatValue());
    }

    public static int dp2px(@NotNull Number dp) {
        return dp(dp);
    }

    public static int dpToPx(int dp) {
        return dp(dp);
    }

    /**
     * dp to pixels without rounding, for radii and text sizes.
     */
    public static float dpToPx(float dp) {
        // Uses system display metrics rather than the app's resources, so the result follows the
        // device density.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * sp to whole pixels, rounded to the nearest pixel.
     */
    public static int sp(@NotNull Number sp) {
        return SizeUtils.sp2px(sp.floatValue());
    }

    /**
     * At most one decimal, rounded, and none when it is zero: 1.5 gives "1.5", 2.0 gives "2".
     */
    @NotNull
    public static String formatDecimal(double value) {
        java.text.DecimalFormat format = new java.text.DecimalFormat("0.0");
        // This overrides the pattern's one required decimal digit. DecimalFormat rounds half-even
        // and uses the default locale's separator, so 0.25 gives "0.2".
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(1);
        return format.format(value);
    }
}
