/*
 * Room access interface for trace_table. Flow-returning queries emit their result and emit again
 * whenever the table changes, while List and int methods run once and return directly on the
 * calling thread. Writes cover insert-or-replace, update by primary key, bulk status change by
 * traceId, and deletes by session plus traceId or by a list of ids. DefaultImpls picks a default
 * TraceStatus for each argument whose mask bit is set, then forwards to the same query methods.
 */
package app.trace.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.trace.TraceEntity;
import app.trace.TraceStatus;

import annotation.Nullable2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

@Dao
public interface TraceDao {
    //region 查询
    @Query("SELECT * FROM trace_table WHERE session = :session AND traceId = :traceId")
    @NotNull
    public Flow<TraceEntity> getTraceBySession(@NotNull String session, @NotNull String traceId);
    /**
     * Streams every row, unfiltered, on each table change.
     */
    @Query("SELECT * FROM trace_table")
    @NotNull
    public Flow<List<TraceEntity>> getAllTraces();
    @Query("SELECT * FROM trace_table WHERE status = :readyStatus")
    @NotNull
    public Flow<List<TraceEntity>> getTracesByStatus(@NotNull TraceStatus readyStatus);
    /**
     * One-shot complement of getTracesByStatus; with the SUCCESS default it lists every trace not
     * yet successful.
     */
    @Query("SELECT * FROM trace_table WHERE status != :readyStatus")
    @NotNull
    public List<TraceEntity> getTracesExcludingStatus(@NotNull TraceStatus readyStatus);
    @Query("SELECT * FROM trace_table WHERE status = :failStatus OR status = :readyStatus")
    @NotNull
    public Flow<List<TraceEntity>> getFailAndReadyTraces(@NotNull TraceStatus failStatus, @NotNull TraceStatus readyStatus);
    /**
     * SQLite treats == like =, so this matches the same rows as getTracesByStatus but returns a
     * list once.
     */
    @Query("SELECT * FROM trace_table WHERE status == :readyStatus")
    @NotNull
    public List<TraceEntity> getTracesByStatusSync(@NotNull TraceStatus readyStatus);



    /**
     * Without ORDER BY, SQLite decides which rows fill the limit; a negative limit removes the
     * cap.
     */
    @Query("SELECT * FROM trace_table WHERE status != :readyStatus LIMIT :limit")
    @NotNull
    public List<TraceEntity> getTracesExcludingStatusLimit(int limit, @NotNull TraceStatus readyStatus);
    //endregion

    //region 插入
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(@NotNull TraceEntity traceEntity);
    //endregion

    //region 更新
    @Update
    public void update(@NotNull TraceEntity traceEntity);
    /**
     * Each entity is matched by its primary key; entities with no stored row change nothing.
     */
    @Update
    public void updateTraces(@NotNull List<TraceEntity> updatedTraces);

    /**
     * Returns how many rows changed; ids with no stored row are skipped.
     */
    @Query("UPDATE trace_table SET status = :status WHERE traceId IN (:traceIds)")
    public int updateStatusByIds(@NotNull List<String> traceIds, @NotNull TraceStatus status);
    //endregion


    //region 删除
    @Query("DELETE FROM trace_table WHERE session = :session AND traceId = :traceId")
    public int deleteTrace(@NotNull String session, @NotNull String traceId);

    /**
     * Returns the number of deleted rows.
     */
    @Query("DELETE FROM trace_table WHERE traceId IN (:traceIds)")
    public int deleteTracesByIds(@NotNull List<String> traceIds);
    //endregion

    // 默认参数的实现，mask 的位为 1 时使用默认状态
    final class DefaultImpls {
        /**
         * A non-null last argument throws. Bit 1 replaces failStatus with FAIL and bit 2 replaces
         * readyStatus with READY, so mask 3 queries FAIL or READY whatever was passed.
         */
        public static Flow getFailAndReadyTraces$default(TraceDao dao, TraceStatus failStatus, TraceStatus readyStatus, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFailAndReadyTrace");
            }
            return dao.getFailAndReadyTraces((mask & 1) != 0 ? TraceStatus.FAIL : failStatus, (mask & 2) != 0 ? TraceStatus.READY : readyStatus);
        }

        /**
         * Bit 1 swaps in READY; mask 0 keeps the caller's status.
         */
        public static Flow getTracesByStatus$default(TraceDao dao, TraceStatus readyStatus, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getReadyTrace");
            }
            return dao.getTracesByStatus((mask & 1) != 0 ? TraceStatus.READY : readyStatus);
        }

        /**
         * Bit 1 swaps in SUCCESS, giving every trace that has not succeeded.
         */
        public static List getTracesExcludingStatus$default(TraceDao dao, TraceStatus readyStatus, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRetryTrace");
            }
            return dao.getTracesExcludingStatus((mask & 1) != 0 ? TraceStatus.SUCCESS : readyStatus);
        }

        /**
         * Bit 1 belongs to limit, which has no default and is always passed through, so the status
         * default sits on bit 2. For example, mask 2 with limit 50 lists up to 50 non-SUCCESS
         * traces.
         */
        public static List getTracesExcludingStatusLimit$default(TraceDao dao, int limit, TraceStatus readyStatus, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRetryTraceByStateReady");
            }
            return dao.getTracesExcludingStatusLimit(limit, (mask & 2) != 0 ? TraceStatus.SUCCESS : readyStatus);
        }

        /**
         * Bit 1 swaps in READY for the one-shot list query.
         */
        public static List getTracesByStatusSync$default(TraceDao dao, TraceStatus readyStatus, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRetryTraceByStateReady");
            }
            return dao.getTracesByStatusSync((mask & 1) != 0 ? TraceStatus.READY : readyStatus);
        }

        /**
         * traceIds are always passed as given, and bit 2 swaps in FAIL. So mask 2 marks the listed
         * traces FAIL and returns the count of changed rows.
         */
        public static int updateStatusByIds$default(TraceDao dao, List traceIds, TraceStatus status, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateStatusByPrimaryKeys");
            }
            return dao.updateStatusByIds(traceIds, (mask & 2) != 0 ? TraceStatus.FAIL : status);
        }
    }
}
