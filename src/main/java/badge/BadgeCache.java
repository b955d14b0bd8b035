package badge;

import com.ixvatia.badge.data.BadgeInfo;

import androidx.annotation.Nullable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 勋章信息缓存。
 */
public interface BadgeCache {
    /**
     * Drops every cached entry, so later finds on any ID return null until a badge is put again.
     */
    void clear();

    /**
     * 放入缓存。
     *
     * @param badge 要缓存的徽章信息
     */
    void put(@NotNull BadgeInfo badge);

    /**
     * 根据徽章 ID 移除缓存。
     *
     * @param id 徽章 ID
     */
    void remove(@NotNull String id);

    /**
     * 获取全部缓存。
     *
     * @return 徽章信息缓存映射
     */
    @NotNull
    Map<String, BadgeInfo> getAll();

    /**
     * 根据徽章 ID 查找。
     *
     * @param id 徽章 ID
     * @return 若存在则返回 [BadgeInfo]，否则返回 null
     */
    @Nullable
    BadgeInfo find(@NotNull String id);
}
