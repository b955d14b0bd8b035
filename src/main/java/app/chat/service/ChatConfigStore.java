/*
 * Defines the contract for chat configuration state: setters take nullable config objects, and
 * getters expose each setting as LiveData. DefaultImpls adds a static helper for calling
 * setGlobalSoundInfoConfig with omitted arguments.
 */
package app.chat.service;

import androidx.lifecycle.LiveData;

import com.ixvatia.model.chat.BackGroundPictureConfig;
import com.ixvatia.model.chat.ConversationConfig;
import com.ixvatia.model.chat.RoleplayModeConfig;
import com.ixvatia.model.chat.SoundInfoConfig;

import annotation.Nullable2;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public interface ChatConfigStore {

    void setRoleplayModeConfig(@Nullable2 RoleplayModeConfig config);

    @NotNull
    LiveData<BackGroundPictureConfig> getBackgroundPictureLiveData();

    @NotNull
    LiveData<SoundInfoConfig> getSoundInfoLiveData();

    @NotNull
    LiveData<RoleplayModeConfig> getRoleplayModeLiveData();

    void setGlobalSoundInfoConfig(@Nullable2 Boolean isSoundEnable, @Nullable2 Pair<String, String> soundPlayState);

    void setConversationConfig(@Nullable2 ConversationConfig config);

    void setBackGroundPictureConfig(@Nullable2 BackGroundPictureConfig config);

    @NotNull
    LiveData<ConversationConfig> getConversationConfigLiveData();

    @NotNull
    LiveData<SoundInfoConfig> getSoundInfoConfigLiveData();

    void setSoundInfoConfig(@Nullable2 SoundInfoConfig config);

    final class DefaultImpls {
        // 默认参数调用：mask 中置位的参数取 null
        public static void setGlobalSoundInfoConfig$default(ChatConfigStore store, Boolean isSoundEnable, Pair soundPlayState, int mask, Object handler) {
            // A non-null handler marks a super call with default arguments, which this helper
            // rejects with UnsupportedOperationException.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setGlobalSoundInfoConfig");
            } else {
                // Bit 0 of mask marks isSoundEnable as omitted and bit 1 marks soundPlayState. For
                // example, mask 3 forwards (null, null), and mask 2 keeps isSoundEnable and nulls
                // the pair.
                if ((mask & 1) != 0) {
                    isSoundEnable = null;
                }

                if ((mask & 2) != 0) {
                    soundPlayState = null;
                }

                // The resolved values go through the interface, so the store's own implementation
                // runs.
                store.setGlobalSoundInfoConfig(isSoundEnable, soundPlayState);
            }
        }
    }

}
