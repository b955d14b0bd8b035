/*
 * Background thread that loads a share image from a URL, file, resource or existing Bitmap, scales
 * it and compresses it to bytes. Run posts onStart and then one onResult to the main thread
 * through mainHandler, so the listener is only called on the main thread. A null image skips
 * onStart and gives only an empty result, as does a failed decode. The public fields are read
 * during run, and maxWidth and maxHeight are overwritten by the scaling step.
 */
package app.share.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ixvatia.share.base.params.ShareImage;

import share.core.ImageUtils;

public class ShareImageTask extends Thread {

    public Handler mainHandler;
    public Context context;
    public ShareImage image;
    public int quality;
    public int maxWidth;
    public int maxHeight;
    public boolean skipScale;
    public ShareListener listener;

    public ShareImageTask(
            Context context,
            ShareImage image,
            int quality,
            int maxWidth,
            int maxHeight,
            boolean skipScale,
            ShareListener listener) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.image = image;
        this.quality = quality;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.skipScale = skipScale;
        this.listener = listener;
    }

    /**
     * Posts to the main looper; null data is replaced by an empty array, so listeners never
     * receive null.
     */
    public final void notifyResult(final byte[] data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(data == null ? new byte[0] : data);
            }
        });
    }


    public final void notifyStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
    }

    @Override
    public void run() {
        super.run();
        if (image == null) {
            notifyResult(null);
            return;
        }
        notifyStart();
        Bitmap bitmap = null;
        // Marks bitmaps this task decoded itself; a Bitmap handed in by the caller is not recycled
        // here.
        boolean needRecycle = true;

        if (image.isUrlImage()) {
            bitmap = ImageUtils.decodeUrl(image.getUrl());
        } else if (image.isFileImage()) {
            bitmap = ImageUtils.decodeSampledFile(image.getFilePath(), maxWidth, maxHeight, 4);
            needRecycle = true;
        } else if (image.isResImage()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), image.getResId());
            needRecycle = true;
        } else if (image.isBitmapImage()) {
            bitmap = image.getBitmap();
            needRecycle = false;
        }
        // A missing or already recycled bitmap, including an image of none of the four kinds, ends
        // as an empty result.
        if (bitmap == null || bitmap.isRecycled()) {
            notifyResult(null);
        } else {
            Bitmap bitmapW = BitmapHelper.prepareForShare(bitmap);

            // file images are not scaled again
            if (!image.isFileImage()) {
                // keep the aspect ratio unless scaling to the exact size is requested
                if (!skipScale) {
                    int width = bitmapW.getWidth();
                    int height = bitmapW.getHeight();
                    // With width 2000, height 1000 and a ratio of 4, the target becomes 500 by
                    // 250, keeping the 2:1 shape.
                    double ratio = ImageUtils.computeSampleRatio(maxWidth, maxHeight, width, height, 4);
                    maxWidth = (int) (width / ratio);
                    maxHeight = (int) (height / ratio);
                }
                Bitmap thumb = Bitmap.createScaledBitmap(bitmapW, maxWidth, maxHeight, true);
                // createScaledBitmap can return the same object when sizes already match, so
                // recycling is skipped then to keep the result usable.
                if (needRecycle && thumb != bitmapW)
                    bitmapW.recycle();
                bitmapW = thumb;
            }
            // For file images the sampling during decode is the only size reduction before
            // compressing at the requested quality.
            notifyResult(ImageUtils.compressToBytes(bitmapW, quality, true));
        }
    }

    /**
     * Adds a start notification to the result callback; the task calls both on the main thread.
     */
    public interface ShareListener extends ResultCallback{

        void onStart();
    }

    public interface ResultCallback {
        void onResult(byte[] data);
    }
}
