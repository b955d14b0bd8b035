// Stands in for the shortened name of Glide's RequestOptions (served glide 4.16.0): a1 is its static
// bitmapTransform.
package h9;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public final class i_2 {
    private i_2() {
    }

    public static RequestOptions a1(Transformation<Bitmap> transformation) {
        return RequestOptions.bitmapTransform(transformation);
    }
}
