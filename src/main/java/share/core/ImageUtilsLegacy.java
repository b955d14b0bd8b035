/*
 * Turns bitmaps into JPEG bytes or saved files and decodes images from disk or a URL at a reduced
 * size. The size-limited encoder re-compresses at falling quality. Sampled decoding measures
 * bounds first and converts them to a factor through computeSampleRatio. Saving to the share
 * directory routes a prepared bitmap through saveBitmapToFile.
 */
package share.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.share.bitmap.BitmapHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtilsLegacy {

    /**
     * Null input gives null. With maxSize above zero, the loop cuts quality by 30, 20 or 10 as the
     * output is over ten times, over five times or at most five times the limit. For example, a
     * limit of 100000 and an output of 700000 bytes takes a step of 20, down to quality 80.
     */
    public static byte[] compressToBytes(Bitmap bmp, int maxSize, boolean recycle) {
        if (bmp == null) {
            return null;
        }
        int quality = 100;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int length = baos.size();

        if (maxSize > 0) {
            while (length > maxSize) {
                // 压缩比例
                int subValue;
                if (length > maxSize * 10) {
                    subValue = 30;
                } else if (length > maxSize * 5) {
                    subValue = 20;
                } else {
                    subValue = 10;
                }

                quality = quality - subValue;
                baos.reset();

                // Falling to zero or below ends the search: one final quality-1 encode is kept,
                // and length is set just under maxSize so the loop exits whatever the real size
                // is.
                if (quality <= 0) {
                    quality = 1;
                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    length = maxSize - 1;
                } else {
                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    length = baos.size();
                }
            }
        }

        // Recycling happens last because the compress calls above need a live bitmap; the caller
        // must not reuse the bitmap once it is recycled.
        if (recycle) {
            bmp.recycle();
        }

        byte[] bytes = baos.toByteArray();
        StreamUtils.closeOutputStream(baos);
        return bytes;
    }

    /**
     * Decodes the same path twice: a bounds-only pass inside calculateSampleSize, then the real
     * decode at that sample size in two-byte RGB_565 pixels without alpha.
     */
    public static Bitmap decodeSampledFile(String imagePath, float width, float height, int scaleRatio) {
        int sampledSize = calculateSampleSize(imagePath, width, height, scaleRatio);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampledSize;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static Bitmap decodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new URL(url).openStream();
            // 如果图片大小大于 50kb 就不处理了
            if (inputStream.available() < 50 * 1024) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeInputStream(inputStream);
        }

        return null;
    }

    public static int calculateSampleSize(String pathName, float width, float height, int scaleRatio) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        return (int)computeSampleRatio(width, height, options.outWidth, options.outHeight, scaleRatio);
    }

    /**
     * Target sides of zero or less give 1.0. For portrait sources each side is divided by its
     * matching target side and the fraction is kept, so 1080 by 1920 into 540 by 960 gives 2.0.
     * Landscape and square sources cross the sides and round with rint. The larger ratio is used,
     * a non-positive result becomes 1.0, and a result above scaleRatio becomes scaleRatio.
     */
    public static double computeSampleRatio(float dstwidth, float dstheight, float width, float height, int scaleRatio) {

        double sample = 1.0;

        if (dstwidth <= 0 || dstheight <= 0) {
            return sample;
        }

        if (width >= height) {
            float sampleW = width / dstheight;
            float sampleH = height / dstwidth;
            if (sampleW >= sampleH)
                sample = Math.rint(sampleW);
            else
                sample = Math.rint(sampleH);
        } else {
            float sampleW = width / dstwidth;
            float sampleH = height / dstheight;
            if (sampleW >= sampleH)
                sample = sampleW;
            else
                sample = sampleH;
        }
        if (sample <= 0) {
            return 1.0;
        } else if (sample > scaleRatio) {
            return scaleRatio;
        }
        return sample;
    }

    /**
     * 保存图片到指定目录
     */
    public static File saveToShareDir(Bitmap bitmap, String fileDir) {
        // The name carries a .jpg extension matching the JPEG content. Two calls within the same
        // millisecond produce the same name.
        String fileName = "share_sdk_image_" + System.currentTimeMillis() + ".jpg";
        return saveBitmapToFile(BitmapHelper.prepareForShare(bitmap), fileDir, fileName);
    }

    /**
     * 保存Bitmap到文件
     *
     * @param bitmap Bitmap
     * @param picPath 文件夹路径
     * @param picName 文件名称
     * @return 文件
     */
    public static File saveBitmapToFile(Bitmap bitmap, String picPath, String picName){
        // Null or recycled bitmaps, a directory that mkdirs cannot create, and failures opening or
        // writing the file each return null; otherwise the file is returned after both streams are
        // closed.
        if(bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        File dir = new File(picPath);
        if (!dir.exists()) {// 判断文件是否存在
            if (!dir.mkdirs()) {// 判断目录是否正常创建
                return null;
            }
        }

        File file = new File(dir, picName);// 创建要保存的文件
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

}
