/*
 * A single-method callback that receives an UpdateEntity from the XUpdate library.
 */
package update.callback;

import com.xuexiang.xupdate.entity.UpdateEntity;

@FunctionalInterface
public interface UpdateEntityCallback {
    void onUpdate(UpdateEntity updateEntity);
}
