package app.share.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Readies a bitmap to be shared as a JPEG, which keeps no transparency: transparent parts are laid
 * on white instead of turning black.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    public static Bitmap prepareForShare(Bitmap bitmap) {
        if (bitmap == null || !bitmap.hasAlpha()) {
            return bitmap;
        }
        Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(opaque);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        return opaque;
    }
}
