/*
 * Saves JPEG images into the device's public camera folder and gets the media store to index them.
 * Bitmaps are compressed straight to a file, and existing files are copied, each under a name
 * taken from the clock in milliseconds. A successful write starts a MediaScanNotifier for the new
 * file, while insertIntoGallery adds a media store row and sends a scan broadcast for its Uri.
 */
package share.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GalleryUtils {

    public static final String LOG_TAG = "SaveImageToGallery";

    /**
     * Picks DCIM itself for one brand matched on Build.BRAND and DCIM/Camera for all others; if
     * the chosen folder does not exist, it falls back to Pictures and creates nothing.
     */
    public static File getCameraDirectory() {
        File dir;
        if ("Meizu".equalsIgnoreCase(Build.BRAND)) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            dir =new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        }

        if(!dir.exists()) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        return dir;
    }

    /**
     * 插入图片到系统图库
     */
    public static void insertIntoGallery(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // The row records the absolute path and a fixed JPEG MIME type, whatever the file holds;
        // the returned content Uri is what the broadcast below asks to scan.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * 保存bitmap到系统相册
     */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }

        // Two saves in the same millisecond get the same name, and the delete below lets the later
        // one replace the earlier file.
        File file = new File(getCameraDirectory(), System.currentTimeMillis() + ".jpg");
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Flushing and scanning happen only when compress reports success; any exception is
            // printed rather than thrown, and the finally closes the stream on every path.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                outputStream.flush();
                new MediaScanNotifier(context, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream!=null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 复制文件到系统相册
     */
    public static void copyFileToGallery(Context context, File srcFile) {
        if (srcFile == null || !srcFile.exists()) {
            return;
        }

        File dstFile = new File(getCameraDirectory(), System.currentTimeMillis() + ".jpg");
        if(dstFile.exists()){
            dstFile.delete();
        }

        try {
            FileUtils.copyFile(srcFile, dstFile);
            new MediaScanNotifier(context, dstFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文件到系统相册
     */
    public static void copyPathToGallery(Context context, String path) {
        copyFileToGallery(context, new File(path));
    }

}
