/*
 * Declares the Room operations on the sessions table: inserting and upserting in batches, reading
 * all rows as a list, a Flow or SessionAllInfo summaries, deleting all rows or rows by id, and
 * setting one session's time.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Upsert;

import app.session.db.SessionAllInfo;
import app.session.db.SessionEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

@Dao
public interface SessionDao {
    @NotNull
    @Insert
    List<Long> insertSessions(@NotNull List<SessionEntity> entityList);

    /**
     * Room expands :ids into one placeholder per list element.
     */
    @Query("\n            DELETE FROM sessions\n            WHERE id in (:ids)\n        ")
    void deleteSessionsByIds(@NotNull List<String> ids);

    @NotNull
    @Query("SELECT * FROM sessions")
    List<SessionEntity> getAllSessions();

    @NotNull
    @Query("SELECT * FROM sessions")
    @Transaction
    List<SessionAllInfo> getAllSessionSummaries();

    @NotNull
    @Query("SELECT * FROM sessions")
    Flow<List<SessionEntity>> observeAllSessions();

    @Query("DELETE FROM sessions")
    void deleteAllSessions();

    @Query("UPDATE sessions SET time = :time WHERE id = :sessionId")
    void updateTime(@NotNull String sessionId, long time);

    @Upsert
    void upsertSessions(@NotNull List<SessionEntity> sessions);

}
