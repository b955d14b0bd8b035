/*
 * Contract for the in-app red dot: whether the feature is on, marking and querying the shown state
 * per type, and a LiveData that components observe for refreshes. A static helper supplies a
 * default for the notify flag.
 */
package app.services;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

/**
 * <br/>类型：服务</br>
 *
 * <br/>描述：应用内红点服务</br>
 *
 */
public interface RedDotService {

    boolean isRedDotEnabled();

    /**
     * <br/>描述：设置红点已经展示过</br>
     *
     */
    void alreadyShowRedDot(@NotNull RedDotType type, boolean immediateNotify/**是否立刻同步页面更新*/);

    /**
     * <br/>描述：是否已经展示过红点</br>
     *
     */
    boolean isAlreadyShowRedDot(@NotNull RedDotType type);

    /**
     * <br/>描述：通知红点刷新组件更新</br>
     *
     */
    @NotNull
    MutableLiveData<Boolean> getRedDotLiveData();

    final class DefaultImpls {

        public static void alreadyShowRedDot(app.services.RedDotService $this,
                                             RedDotType type,
                                             boolean immediateNotify,
                                             int mask,
                                             Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: alreadyShowRedDot");
            }
            // Bit value 2 in mask selects the default, so immediateNotify becomes false whatever
            // was passed; with mask 0 the passed value is kept.
            if ((mask & 2) != 0) {
                immediateNotify = false;
            }

            $this.alreadyShowRedDot(type, immediateNotify);
        }
    }
}
