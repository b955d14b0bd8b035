package com.ixvatia.share.base.params;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

/**
 * An image to share, from a url, a local file, a drawable resource or a bitmap. Once the image is
 * stored as a file (setFile), it is a local image whatever it came from.
 */
public class ShareImage {

    private String url;
    private File file;
    private int resId;
    private Bitmap bitmap;
    private boolean webPage;

    public ShareImage(String url) {
        this.url = url;
    }

    public ShareImage(File file) {
        this.file = file;
    }

    public ShareImage(int resId) {
        this.resId = resId;
    }

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A file that exists on this device. */
    public boolean isLocalImage() {
        return file != null && file.exists();
    }

    public boolean isFileImage() {
        return isLocalImage();
    }

    public boolean isUrlImage() {
        return !isLocalImage() && !TextUtils.isEmpty(url);
    }

    public boolean isResImage() {
        return !isLocalImage() && resId != 0;
    }

    public boolean isBitmapImage() {
        return !isLocalImage() && bitmap != null && !bitmap.isRecycled();
    }

    public boolean isBitmap() {
        return isBitmapImage();
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getLocalFile() {
        return file;
    }

    public String getLocalPath() {
        return file != null ? file.getAbsolutePath() : null;
    }

    public String getFilePath() {
        return getLocalPath();
    }

    /** The image stands for a web page: channels share the page, with the image as thumbnail. */
    public boolean isWebPage() {
        return webPage;
    }

    public void setWebPage(boolean webPage) {
        this.webPage = webPage;
    }
}
