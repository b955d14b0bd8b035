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
 * Every method delegates to the ChatConfigRepository singleton, so all instances read and write
 * the same state.
 */
@Service(function = ChatConfigStore.class)
public final class ChatConfigStoreImpl implements ChatConfigStore {

    @Override
    public void setRoleplayModeConfig(@Nullable2 RoleplayModeConfig config) {
        // A null config is passed through unchanged.
        ChatConfigRepository.INSTANCE.setRoleplayModeConfig(config);
    }

    @NotNull
    @Override
    public LiveData<BackGroundPictureConfig> getBackgroundPictureLiveData() {
        return ChatConfigRepository.INSTANCE.getBackgroundPicture();
    }
    @NotNull
    @Override
    public LiveData<SoundInfoConfig> getSoundInfoLiveData() {
        // This returns getSoundInfoLive, which differs from the getSoundInfoConfigLive used by
        // getSoundInfoConfigLiveData.
        return ChatConfigRepository.INSTANCE.getSoundInfoLive();
    }
    @NotNull

    @Override
    public LiveData<RoleplayModeConfig> getRoleplayModeLiveData() {
        return ChatConfigRepository.INSTANCE.getRoleplayModeLive();
    }
    @Override
    public void setGlobalSoundInfoConfig(@Nullable2 Boolean isSoundEnable, @Nullable2 Pair<String, String> soundPlayState) {
        // Both nullable values are forwarded as given; the repository decides what null means.
        ChatConfigRepository.INSTANCE.updateSoundInfo(isSoundEnable, soundPlayState);
    }
    @Override
    public void setConversationConfig(@Nullable2 ConversationConfig config) {
        ChatConfigRepository.INSTANCE.setConversationConfig(config);
    }

    @Override
    public void setBackGroundPictureConfig(@Nullable2 BackGroundPictureConfig config) {
        ChatConfigRepository.INSTANCE.setBackgroundPicture(config);
    }
    @NotNull
    @Override
    public LiveData<ConversationConfig> getConversationConfigLiveData() {
        return ChatConfigRepository.INSTANCE.getConversationConfig();
    }
    @NotNull
    @Override
    public LiveData<SoundInfoConfig> getSoundInfoConfigLiveData() {
        return ChatConfigRepository.INSTANCE.getSoundInfoConfigLive();
    }

    @Override
    public void setSoundInfoConfig(@Nullable2 SoundInfoConfig config) {
        ChatConfigRepository.INSTANCE.setSoundInfoConfig(config);
    }
}
