// Stands in for the shortened name of Glide's RequestListener (com.bumptech.glide.request.RequestListener,
// served glide 4.16.0): a() is onLoadFailed and b() is onResourceReady; Glide calls the real names,
// which hand on to them.
package h9;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public interface h<R> extends RequestListener<R> {
    boolean a(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    boolean b(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);

    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return a(e, model, target, isFirstResource);
    }

    @Override
    default boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return b(resource, model, target, dataSource, isFirstResource);
    }
}
