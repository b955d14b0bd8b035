package share.loader;

import java.io.File;

/**
 * Fetches the images a share needs: downloadImage stores the image at a url as a local file
 * (reported through ImageResultCallback), loadImage only warms it.
 */
public interface ImageLoader {

    void initialize();

    void loadImage(String url, ImageFailCallback callback);

    void downloadImage(String url, String path, ImageResultCallback callback);

    void release();

    interface ImageFailCallback {
        void onFailed(String message);
    }

    interface ImageResultCallback extends ImageFailCallback {
        void onSuccess(File file, String url);
    }
}
