// Stands in for the shortened name of Glide's CustomTarget (com.bumptech.glide.request.target.CustomTarget,
// served glide 4.16.0): f() is onResourceReady, e() onLoadCleared and n() onLoadFailed; Glide calls the
// real names, which hand on to them.
package i9;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class e<Z> extends CustomTarget<Z> {
    public e() {
        super();
    }

    public e(int width, int height) {
        super(width, height);
    }

    public abstract void f(Z resource, Transition<? super Z> transition);

    public abstract void e(Drawable placeholder);

    public void n(Drawable errorDrawable) {
    }

    @Override
    public final void onResourceReady(Z resource, Transition<? super Z> transition) {
        f(resource, transition);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        e(placeholder);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        n(errorDrawable);
    }
}
