/*
 * A single-method callback that receives an UpdateError from the XUpdate library.
 */
package update.callback;

import com.xuexiang.xupdate.entity.UpdateError;

@FunctionalInterface
public interface UpdateErrorCallback {
    void onError(UpdateError error);
}
