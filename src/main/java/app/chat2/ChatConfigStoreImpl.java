/*
 * Registers the chat configuration service with DRouter and forwards each interface call unchanged
 * to the app.chat2.ChatConfigStore singleton, so all callers share one backing state. Setters pass
 * their argument straight through, and getters return that singleton's LiveData objects.
 */
package app.chat2;

import androidx.lifecycle.LiveData;

import com.didi.drouter.annotation.Service;
import com.ixvatia.model.chat.BackGroundPictureConfig;
import com.ixvatia.model.chat.ConversationConfig;
import com.ixvatia.model.chat.RoleplayModeConfig;
import com.ixvatia.model.chat.SoundInfoConfig;

import app.chat.service.ChatConfigStore;

import annotation.Nullable2;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;


/**
 * This annotation binds the class to the ChatConfigStore interface, which is what
 * DRouter.build(ChatConfigStore.class) resolves to.
 */
@Service(function = ChatConfigStore.class)
public final class ChatConfigStoreImpl implements ChatConfigStore {

    @Override
    public void setRoleplayModeConfig(@Nullable2 RoleplayModeConfig config) {
        app.chat2.ChatConfigStore.INSTANCE.setRoleplayModeConfig(config);
    }

    @NotNull
    @Override
    public LiveData<BackGroundPictureConfig> getBackgroundPictureLiveData() {
        return app.chat2.ChatConfigStore.INSTANCE.getBackgroundPicture();
    }
    @NotNull
    @Override
    public LiveData<SoundInfoConfig> getSoundInfoLiveData() {
        // This reads getSoundInfoLive, a different singleton member from the one
        // getSoundInfoConfigLiveData returns.
        return app.chat2.ChatConfigStore.INSTANCE.getSoundInfoLive();
    }
    @NotNull

    @Override
    public LiveData<RoleplayModeConfig> getRoleplayModeLiveData() {
        return app.chat2.ChatConfigStore.INSTANCE.getRoleplayModeLive();
    }
    @Override
    public void setGlobalSoundInfoConfig(@Nullable2 Boolean isSoundEnable, @Nullable2 Pair<String, String> soundPlayState) {
        // setGlobalSoundInfoConfig maps onto updateSoundInfo, with both nullable values passed as
        // given.
        app.chat2.ChatConfigStore.INSTANCE.updateSoundInfo(isSoundEnable, soundPlayState);
    }
    @Override
    public void setConversationConfig(@Nullable2 ConversationConfig config) {
        app.chat2.ChatConfigStore.INSTANCE.setConversationConfig(config);
    }

    @Override
    public void setBackGroundPictureConfig(@Nullable2 BackGroundPictureConfig config) {
        app.chat2.ChatConfigStore.INSTANCE.setBackgroundPicture(config);
    }
    @NotNull
    @Override
    public LiveData<ConversationConfig> getConversationConfigLiveData() {
        return app.chat2.ChatConfigStore.INSTANCE.getConversationConfig();
    }
    @NotNull
    @Override
    public LiveData<SoundInfoConfig> getSoundInfoConfigLiveData() {
        return app.chat2.ChatConfigStore.INSTANCE.getSoundInfoConfigLive();
    }

    @Override
    public void setSoundInfoConfig(@Nullable2 SoundInfoConfig config) {
        app.chat2.ChatConfigStore.INSTANCE.setSoundInfoConfig(config);
    }
}
