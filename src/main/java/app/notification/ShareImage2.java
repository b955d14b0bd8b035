/*
 * Holds share-image settings: a default drawable resource, a storage directory, an image loader
 * and a context. It uses them to turn a share param's image into a file or bitmap before sharing.
 * The nested Builder collects the settings, validate picks a usable directory and requires the
 * resource id and the loader, and build then constructs the instance. prepareImage falls back to
 * the default image, which getImageFile writes to the directory once and reuses afterwards. The
 * listener given to setShareListener is read only when a download fails, so it must be set before
 * prepareImage for failures to be reported.
 */
package app.notification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import com.ixvatia.share.base.params.BaseShareParam;
import com.ixvatia.share.base.params.ShareImage;
import com.ixvatia.share.base.params.ShareParamImage;

import app.share.bitmap.ShareImageTask;
import share.core.ImageUtils;
import share.core.ResourceUtils;

import share.error.ShareConfigException;
import share.error.ShareException;

import share.loader.ImageLoader;

public class ShareImage2 {

    public String directory;
    /**
     * Name of the cached default image in the directory; an existing file with this name is
     * returned as it is, even after the resource id changes.
     */
    public String fileName = "default_Share_Image.jpg";
    /**
     * Drawable id of the default image; getImageFile uses it only when it is above zero.
     */
    public int imageResId;
    public ImageLoader downloader;
    /**
     * The builder's application context.
     */
    public Context context;
    private ShareListener shareListener;
    private BaseShareParam shareParam;


    /**
     * Copies settings from a builder. Going through build runs validate first; calling this
     * directly skips the directory and loader checks, and only an unset resource id of -1 is
     * rejected.
     */
    public ShareImage2(Builder builder) {
        if (Builder.readImageResId(builder) == -1) {
            throw new NullPointerException("builder is null,please check your defaultShareImage");
        } else {
            this.imageResId = Builder.readImageResId(builder);
            this.directory = Builder.readDirectory(builder);
            this.downloader = Builder.readDownloader(builder);
            this.context = builder.context;
        }
    }

    /** The listener of the share under way; told when its image cannot be prepared. */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setShareParam(BaseShareParam shareParam) {
        this.shareParam = shareParam;
    }

    /**
     * Makes the param's image ready to share, then runs onReady on the main thread: a bitmap or a
     * local file is ready as it is; a url is downloaded and a drawable resource written into the
     * image directory; without an image the default share image is used. A download that fails is
     * reported to the share listener and onReady does not run.
     */
    public void prepareImage(final ShareParamImage param, final Runnable onReady) {
        // Handler on the main looper, so onReady runs on the main thread whichever thread calls
        // this method or the download callback.
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        ShareImage image = param.getImage();
        // With no image on the param, the default image is written or reused and set on the param.
        // Without a default resource the param is set to no image.
        if (image == null) {
            File defaultImage = getImageFile(context.getResources());
            image = defaultImage != null ? new ShareImage(defaultImage) : null;
            param.setImage(image);
        }
        if (image == null || image.isLocalImage() || image.isBitmapImage()) {
            // Even a null image gets onReady, so the ready step must handle a param that has no
            // image.
            main.post(onReady);
        } else if (image.isResImage()) {
            // Decoding and saving run on the calling thread. The file name carries the resource
            // id, e.g. id 42 gives share_res_42.jpg, so different resources use different files.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), image.getResId());
            image.setFile(ImageUtils.saveBitmapToFile(bitmap, getDirectory(), "share_res_" + image.getResId() + ".jpg"));
            main.post(onReady);
        } else if (image.isUrlImage()) {
            final ShareImage target = image;
            downloader.downloadImage(image.getUrl(), getDirectory(), new ImageLoader.ImageResultCallback() {
                @Override
                public void onSuccess(File file, String url) {
                    // The downloaded file is put on the same ShareImage the param holds, then
                    // control returns to the main thread.
                    target.setFile(file);
                    main.post(onReady);
                }

                @Override
                public void onFailed(String message) {
                    // The error carries an empty params string; with no listener set, nothing is
                    // told of the failure.
                    if (shareListener != null) {
                        shareListener.onError("", new ShareException(message));
                    }
                }
            });
        } else {
            // An image of any other kind goes straight to onReady.
            main.post(onReady);
        }
    }

    /**
     * Makes the thumbnail bytes of an image off the main thread (at most maxSize bytes, within
     * maxWidth x maxHeight unless skipScale) and hands them to callback on the main thread.
     */
    public void loadThumbData(ShareImage image, int maxSize, int maxWidth, int maxHeight, boolean skipScale,
                              final ShareImageTask.ResultCallback callback) {
        // Only the result is forwarded to callback; the task's start notice is dropped.
        new ShareImageTask(context, image, maxSize, maxWidth, maxHeight, skipScale, new ShareImageTask.ShareListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(byte[] data) {
                callback.onResult(data);
            }
        }).start();
    }

    public int getImageResId() {
        return imageResId;
    }


    public File getImageFile(Resources resources) {
        // A resource id of zero or less means there is no default image, giving null.
        if (this.imageResId > 0) {
            File defaultImage = new File(getDirectory(), this.fileName);
            // Later calls reuse the file written on the first call instead of decoding the
            // resource again.
            if (defaultImage.exists()) {
                return defaultImage;
            } else {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(resources, this.imageResId);
                defaultImage = ImageUtils.saveBitmapToFile(defaultBitmap, getDirectory(), this.fileName);
                return defaultImage;
            }
        } else {
            return null;
        }
    }


    /**
     * Absolute path of the default image, or an empty string when there is none.
     */
    public String getImagePath(Resources resources) {
        File defaultImage = this.getImageFile(resources);
        return defaultImage != null ? defaultImage.getAbsolutePath() : "";
    }


    public String getDirectory() {
        return this.directory;
    }


    public ImageLoader getDownloader() {
        return this.downloader;
    }


    /**
     * Collects the settings for ShareImage2; an imageResId of -1 marks a resource that was never
     * set.
     */
    public static class Builder {

        public Context context;
        public int imageResId = -1;
        public String directory;
        public ImageLoader downloader;
        public static final String DIR_NAME = "shareImage";


        public Builder(Context context) {
            // Keeps the application context, so a passed Activity is not held by the builder.
            this.context = context.getApplicationContext();
        }


        /**
         * Static readers the ShareImage2 constructor uses to copy the builder's fields.
         */
        public static int readImageResId(Builder builder) {
            return builder.imageResId;
        }

        public static String readDirectory(Builder builder) {
            return builder.directory;
        }

        public static ImageLoader readDownloader(Builder builder) {
            return builder.downloader;
        }

        /**
         * Takes the app's external files directory, or its Pictures subdirectory when the first is
         * unavailable, creates it, and returns its path ending in a separator, or null when
         * neither is available.
         */
        public static String defaultDirectory(Context context) {
            File cacheDir = context.getExternalFilesDir((String) null);
            if (cacheDir == null) {
                cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }

            String path = null;
            if (cacheDir != null) {
                path = cacheDir.getAbsolutePath() + File.separator;
                new File(path).mkdirs();
            }

            return path;
        }

        /**
         * Checks run before construction, so a built instance has a resource id and a loader.
         */
        public ShareImage2 build() throws ShareException {
            this.validate();
            return new ShareImage2(this);
        }


        public final void validate() throws ShareConfigException {
            File check = null;
            // A configured directory is kept if it already exists or can be created. Otherwise, as
            // when none is set, the default directory replaces it, which may be null.
            if (!TextUtils.isEmpty(this.directory)) {
                check = new File(this.directory);
                if (!check.isDirectory() && !check.mkdirs()) {
                    check = null;
                }
            }

            if (check == null) {
                this.directory = defaultDirectory(this.context);
            }

            // The resource id is checked before the loader, so a builder missing both reports only
            // the missing image.
            if (this.imageResId == -1) {
                throw new ShareConfigException("缺少默认分享图");
            } else if (this.downloader == null) {
                throw new ShareConfigException("缺少 imageDownloader");
            }
        }


        public Builder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public Builder setImageResName(String imageResName) {
            // Looks the name up among the context's drawable resources.
            this.imageResId = ResourceUtils.getIdentifier(this.context, imageResName, "drawable");
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setDownloader(ImageLoader imageDownloader) {
            this.downloader = imageDownloader;
            return this;
        }
    }
}
