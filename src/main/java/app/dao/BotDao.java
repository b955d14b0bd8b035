/*
 * Room data access for the bots table. It can insert or upsert bots in batches, delete them by id
 * list or all at once, and read every row either once or as a Flow that re-emits when the table
 * changes.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Upsert;

import java.util.List;

import app.session.db.BotEntity;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

/**
 * <br/>类型：Dao</br>
 *
 * <br/>描述：BotDao 规范了要访问的地址和数据格式</br>
 *
 */
@Dao
public interface BotDao {

    // 插入数据库多个bot实例
    @Insert
    @NotNull
    List<Long> insertBots(@NotNull List<BotEntity> bots);

    // 插入或更新
    @Upsert
    void upsertBots(@NotNull List<BotEntity> bots);

    /**
     * Room expands the ids list into the IN clause, with one bind for each element.
     */
    @Query("\n            DELETE FROM bots\n            WHERE id in (:ids)\n        ")
    void deleteBotsByIds(@NotNull List<String> ids);

    @Query("SELECT * FROM bots")
    @NotNull
    List<BotEntity> getAllBots();

    @Query("SELECT * FROM bots")
    @NotNull
    Flow<List<BotEntity>> observeAllBots();

    @Query("DELETE FROM bots")
    void deleteAllBots();
}
