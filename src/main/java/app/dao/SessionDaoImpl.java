/*
 * Stores and reads chat session rows in the `sessions` table through Room, and pairs each session
 * with its row from the `bots` table for summary views. The constructor builds reusable insert,
 * upsert and shared-statement objects over one RoomDatabase, and every write method wraps its
 * statement in a transaction after checking that no suspending transaction is open. The read
 * methods map columns by name into SessionEntity objects. getAllSessionSummaries reads its cursor
 * twice: the first pass collects bot ids, a batched helper loads the matching bots, and the second
 * pass builds each SessionAllInfo from a session and its bot. observeAllSessions returns a Flow
 * that reruns the same query whenever the sessions table changes.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.StringListConverter;
import app.session.db.BotEntity;
import app.session.db.SessionAllInfo;
import app.session.db.SessionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDaoImpl implements SessionDao {
  // Database that every adapter, shared statement and query in this class runs against; each write
  // method opens and ends its transaction on it.
  public final RoomDatabase __db;

  // Insert adapter with an INSERT OR ABORT clause: a conflicting row makes the statement fail, and
  // because insertSessions then skips setTransactionSuccessful, the whole batch is rolled back.
  public final EntityInsertionAdapter<SessionEntity> __insertionAdapterOfSessionEntity;

  // Used only when bots are loaded, to turn the stored sugQuestions text into a list for
  // BotEntity.
  public final StringListConverter __stringListConverter = new StringListConverter();

  // Compiled once and reused: each call takes it with acquire and hands it back with release, so
  // callers must not keep it after release.
  public final SharedSQLiteStatement __preparedStmtOfUpdateTime;

  // Shared statement with no parameters, reused across calls in the same acquire/release pattern
  // as the time update.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllSessions;

  // Upsert adapter pairing a plain INSERT with an UPDATE keyed by id; Room tries the insert first
  // and switches to the update when the insert hits a uniqueness conflict.
  public final androidx.room.EntityUpsertionAdapter<SessionEntity> __upsertionAdapterOfSessionEntity;

  // Builds all adapters and shared statements once, so each later call reuses them rather than
  // recompiling SQL for fixed statements.
  public SessionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionEntity = new EntityInsertionAdapter<SessionEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes the parameter positions 1 to 12, and bind below must follow
        // exactly this order.
        return "INSERT OR ABORT INTO `sessions` (`id`,`name`,`time`,`state`,`botId`,`userId`,`createTime`,`botName`,`conversationName`,`conversationAvatar`,`top`,`historySource`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SessionEntity entity) {
        // Nullable string columns bind an SQL NULL instead of passing null to bindString; the same
        // pattern repeats for every string column.
        if (entity.getSessionIdValue() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSessionIdValue());
        }
        if (entity.getSessionNameValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionNameValue());
        }
        // time, state and createTime are bound as integers with no null branch.
        statement.bindLong(3, entity.getTimeValue());
        statement.bindLong(4, entity.getStateValue());
        if (entity.getBotIdValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBotIdValue());
        }
        if (entity.getUserIdValue() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserIdValue());
        }
        statement.bindLong(7, entity.getCreateTimeValue());
        if (entity.getBotNameValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getBotNameValue());
        }
        if (entity.getConversationNameValue() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getConversationNameValue());
        }
        if (entity.getConversationAvatarValue() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getConversationAvatarValue());
        }
        // The boolean top flag is stored as an integer, true as 1 and false as 0; the readers turn
        // any nonzero value back into true.
        final int _tmp = entity.getTopValue() ? 1 : 0;
        statement.bindLong(11, _tmp);
        if (entity.getHistorySourceValue() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getHistorySourceValue());
        }
      }
    };
    this.__preparedStmtOfUpdateTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE sessions SET time = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSessions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sessions";
        return _query;
      }
    };
    this.__upsertionAdapterOfSessionEntity = new androidx.room.EntityUpsertionAdapter<SessionEntity>(new EntityInsertionAdapter<SessionEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No conflict clause here, so a duplicate id raises a constraint error, which the
        // upsertion adapter catches to run the update instead.
        return "INSERT INTO `sessions` (`id`,`name`,`time`,`state`,`botId`,`userId`,`createTime`,`botName`,`conversationName`,`conversationAvatar`,`top`,`historySource`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SessionEntity entity) {
        if (entity.getSessionIdValue() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSessionIdValue());
        }
        if (entity.getSessionNameValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionNameValue());
        }
        statement.bindLong(3, entity.getTimeValue());
        statement.bindLong(4, entity.getStateValue());
        if (entity.getBotIdValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBotIdValue());
        }
        if (entity.getUserIdValue() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserIdValue());
        }
        statement.bindLong(7, entity.getCreateTimeValue());
        if (entity.getBotNameValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getBotNameValue());
        }
        if (entity.getConversationNameValue() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getConversationNameValue());
        }
        if (entity.getConversationAvatarValue() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getConversationAvatarValue());
        }
        final int _tmp = entity.getTopValue() ? 1 : 0;
        statement.bindLong(11, _tmp);
        if (entity.getHistorySourceValue() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getHistorySourceValue());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<SessionEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Thirteen placeholders: twelve for the SET list in the same order as the insert, and a
        // thirteenth for the WHERE key.
        return "UPDATE `sessions` SET `id` = ?,`name` = ?,`time` = ?,`state` = ?,`botId` = ?,`userId` = ?,`createTime` = ?,`botName` = ?,`conversationName` = ?,`conversationAvatar` = ?,`top` = ?,`historySource` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SessionEntity entity) {
        if (entity.getSessionIdValue() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSessionIdValue());
        }
        if (entity.getSessionNameValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionNameValue());
        }
        statement.bindLong(3, entity.getTimeValue());
        statement.bindLong(4, entity.getStateValue());
        if (entity.getBotIdValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBotIdValue());
        }
        if (entity.getUserIdValue() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserIdValue());
        }
        statement.bindLong(7, entity.getCreateTimeValue());
        if (entity.getBotNameValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getBotNameValue());
        }
        if (entity.getConversationNameValue() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getConversationNameValue());
        }
        if (entity.getConversationAvatarValue() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getConversationAvatarValue());
        }
        final int _tmp = entity.getTopValue() ? 1 : 0;
        statement.bindLong(11, _tmp);
        if (entity.getHistorySourceValue() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getHistorySourceValue());
        }
        // Parameter 13 binds the session id again as the WHERE key; since SET also writes the same
        // id, the update never moves a row to a new id.
        if (entity.getSessionIdValue() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSessionIdValue());
        }
      }
    });
  }

  // Reports no converters that need to be supplied from outside, because the string list converter
  // is created inside this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts all sessions in one transaction and returns their row ids in the order of the input
  // list; if any insert aborts, none of them stay.
  @Override
  public List<Long> insertSessions(final List<SessionEntity> sessions) {
    // Blocking calls like this one must not run inside a suspending transaction, and Room checks
    // this before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfSessionEntity.insertAndReturnIdsList(sessions);
      // Marks the work to be committed; if the insert throws, this is skipped and endTransaction
      // in the finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertSessions(final List<SessionEntity> sessions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is inserted, or updated by id when the insert conflicts, all within one
      // transaction.
      __upsertionAdapterOfSessionEntity.upsert(sessions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the time column of one session; parameter 1 is the new time and parameter 2 the id,
  // matching "SET time = ? WHERE id = ?".
  @Override
  public void updateTime(final String sessionId, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    // A null id binds NULL, and "id = NULL" matches no row in SQL, so such a call changes nothing.
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    __db.beginTransaction();
    try {
      // An id with no matching row updates zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so the next call can acquire
      // the same compiled statement again.
      __preparedStmtOfUpdateTime.release(_stmt);
    }
  }

  // Removes every row of the sessions table in one statement; the bots table is not touched.
  @Override
  public void deleteAllSessions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSessions.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSessions.release(_stmt);
    }
  }

  // Builds an IN list with one placeholder for each id, so three ids give "WHERE id in (?,?,?)".
  @Override
  public void deleteSessionsByIds(final List<String> sessionIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            DELETE FROM sessions");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE id in (");
    final int _inputSize = sessionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call, since the number of placeholders changes with the size of the
    // list and a shared statement could not fit it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds ids in list order starting at position 1; a null entry binds NULL and so matches no
    // row.
    for (String _item : sessionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The query object is acquired once and reused by every emission of the Flow; the false flag
  // runs each query outside a transaction, and the table name array tells Room which table's
  // changes trigger a new emission.
  @Override
  public Flow<List<SessionEntity>> observeAllSessions() {
    final String _sql = "SELECT * FROM sessions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"sessions"}, new Callable<List<SessionEntity>>() {
      @Override
      @NonNull
      public List<SessionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run and throw if a column is missing,
          // so the order that SELECT * returns does not matter.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfBotId = CursorUtil.getColumnIndexOrThrow(_cursor, "botId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfBotName = CursorUtil.getColumnIndexOrThrow(_cursor, "botName");
          final int _cursorIndexOfConversationName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationName");
          final int _cursorIndexOfConversationAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationAvatar");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          final int _cursorIndexOfHistorySource = CursorUtil.getColumnIndexOrThrow(_cursor, "historySource");
          // The list is presized to the row count; an empty table gives an empty list.
          final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SessionEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final String _tmpBotId;
            if (_cursor.isNull(_cursorIndexOfBotId)) {
              _tmpBotId = null;
            } else {
              _tmpBotId = _cursor.getString(_cursorIndexOfBotId);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpBotName;
            if (_cursor.isNull(_cursorIndexOfBotName)) {
              _tmpBotName = null;
            } else {
              _tmpBotName = _cursor.getString(_cursorIndexOfBotName);
            }
            final String _tmpConversationName;
            if (_cursor.isNull(_cursorIndexOfConversationName)) {
              _tmpConversationName = null;
            } else {
              _tmpConversationName = _cursor.getString(_cursorIndexOfConversationName);
            }
            final String _tmpConversationAvatar;
            if (_cursor.isNull(_cursorIndexOfConversationAvatar)) {
              _tmpConversationAvatar = null;
            } else {
              _tmpConversationAvatar = _cursor.getString(_cursorIndexOfConversationAvatar);
            }
            final boolean _tmpTop;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTop);
            // Any nonzero value counts as true, so 1 gives true and 0 gives false.
            _tmpTop = _tmp != 0;
            final String _tmpHistorySource;
            if (_cursor.isNull(_cursorIndexOfHistorySource)) {
              _tmpHistorySource = null;
            } else {
              _tmpHistorySource = _cursor.getString(_cursorIndexOfHistorySource);
            }
            // The constructor takes the twelve values in the same order as the table's columns.
            _item = new SessionEntity(_tmpId,_tmpName,_tmpTime,_tmpState,_tmpBotId,_tmpUserId,_tmpCreateTime,_tmpBotName,_tmpConversationName,_tmpConversationAvatar,_tmpTop,_tmpHistorySource);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query must stay usable for the next emission.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the shared query object to Room's pool once the callable is collected, since it
        // cannot be released after a single run.
        _statement.release();
      }
    });
  }

  // One-shot blocking read of all sessions using the same column mapping as observeAllSessions; an
  // empty table gives an empty list.
  @Override
  public List<SessionEntity> getAllSessions() {
    final String _sql = "SELECT * FROM sessions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfBotId = CursorUtil.getColumnIndexOrThrow(_cursor, "botId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBotName = CursorUtil.getColumnIndexOrThrow(_cursor, "botName");
      final int _cursorIndexOfConversationName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationName");
      final int _cursorIndexOfConversationAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationAvatar");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfHistorySource = CursorUtil.getColumnIndexOrThrow(_cursor, "historySource");
      final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SessionEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpBotId;
        if (_cursor.isNull(_cursorIndexOfBotId)) {
          _tmpBotId = null;
        } else {
          _tmpBotId = _cursor.getString(_cursorIndexOfBotId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpBotName;
        if (_cursor.isNull(_cursorIndexOfBotName)) {
          _tmpBotName = null;
        } else {
          _tmpBotName = _cursor.getString(_cursorIndexOfBotName);
        }
        final String _tmpConversationName;
        if (_cursor.isNull(_cursorIndexOfConversationName)) {
          _tmpConversationName = null;
        } else {
          _tmpConversationName = _cursor.getString(_cursorIndexOfConversationName);
        }
        final String _tmpConversationAvatar;
        if (_cursor.isNull(_cursorIndexOfConversationAvatar)) {
          _tmpConversationAvatar = null;
        } else {
          _tmpConversationAvatar = _cursor.getString(_cursorIndexOfConversationAvatar);
        }
        final boolean _tmpTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTop);
        _tmpTop = _tmp != 0;
        final String _tmpHistorySource;
        if (_cursor.isNull(_cursorIndexOfHistorySource)) {
          _tmpHistorySource = null;
        } else {
          _tmpHistorySource = _cursor.getString(_cursorIndexOfHistorySource);
        }
        _item = new SessionEntity(_tmpId,_tmpName,_tmpTime,_tmpState,_tmpBotId,_tmpUserId,_tmpCreateTime,_tmpBotName,_tmpConversationName,_tmpConversationAvatar,_tmpTop,_tmpHistorySource);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flow version, this query serves one call only, so it is released together with
      // the cursor.
      _statement.release();
    }
  }

  // Runs the session read and the bot lookup in one transaction, so both see the same state of the
  // database.
  @Override
  @NonNull
  public List<SessionAllInfo> getAllSessionSummaries() {
    final String _sql = "SELECT * FROM sessions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfBotId = CursorUtil.getColumnIndexOrThrow(_cursor, "botId");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfBotName = CursorUtil.getColumnIndexOrThrow(_cursor, "botName");
        final int _cursorIndexOfConversationName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationName");
        final int _cursorIndexOfConversationAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationAvatar");
        final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
        final int _cursorIndexOfHistorySource = CursorUtil.getColumnIndexOrThrow(_cursor, "historySource");
        // Collect the bot ids first, then load all referenced bots in one pass.
        final ArrayMap<String, BotEntity> _collectionBot = new ArrayMap<String, BotEntity>();
        // First pass over the rows: each distinct botId becomes a key with a null value, so
        // duplicates collapse; sessions with bots a, a and b give the keys a and b.
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          // Read without a NULL check: a NULL botId becomes a null key, which the fetch binds as
          // NULL and so never matches a bot.
          _tmpKey = _cursor.getString(_cursorIndexOfBotId);
          _collectionBot.put(_tmpKey, null);
        }
        // Moves back to before the first row so the second loop starts at row 0 again.
        _cursor.moveToPosition(-1);
        // Fills in the map's values; keys with no row in bots keep their null value.
        __fetchRelationshipbotsAsappSessionBotEntity(_collectionBot);
        final List<SessionAllInfo> _result = new ArrayList<SessionAllInfo>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SessionAllInfo _item;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          final int _tmpState;
          _tmpState = _cursor.getInt(_cursorIndexOfState);
          final String _tmpBotId;
          if (_cursor.isNull(_cursorIndexOfBotId)) {
            _tmpBotId = null;
          } else {
            _tmpBotId = _cursor.getString(_cursorIndexOfBotId);
          }
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
          final String _tmpBotName;
          if (_cursor.isNull(_cursorIndexOfBotName)) {
            _tmpBotName = null;
          } else {
            _tmpBotName = _cursor.getString(_cursorIndexOfBotName);
          }
          final String _tmpConversationName;
          if (_cursor.isNull(_cursorIndexOfConversationName)) {
            _tmpConversationName = null;
          } else {
            _tmpConversationName = _cursor.getString(_cursorIndexOfConversationName);
          }
          final String _tmpConversationAvatar;
          if (_cursor.isNull(_cursorIndexOfConversationAvatar)) {
            _tmpConversationAvatar = null;
          } else {
            _tmpConversationAvatar = _cursor.getString(_cursorIndexOfConversationAvatar);
          }
          final boolean _tmpTop;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfTop);
          _tmpTop = _tmp != 0;
          final String _tmpHistorySource;
          if (_cursor.isNull(_cursorIndexOfHistorySource)) {
            _tmpHistorySource = null;
          } else {
            _tmpHistorySource = _cursor.getString(_cursorIndexOfHistorySource);
          }
          final SessionEntity _tmpSession = new SessionEntity(_tmpId,_tmpName,_tmpTime,_tmpState,_tmpBotId,_tmpUserId,_tmpCreateTime,_tmpBotName,_tmpConversationName,_tmpConversationAvatar,_tmpTop,_tmpHistorySource);
          final BotEntity _tmpBot;
          final String _tmpKey_1;
          // The same botId is read again to find the loaded bot; a session whose bot was not found
          // gets a null bot.
          _tmpKey_1 = _cursor.getString(_cursorIndexOfBotId);
          _tmpBot = _collectionBot.get(_tmpKey_1);
          _item = new SessionAllInfo(_tmpSession, _tmpBot);
          _result.add(_item);
        }
        // Lets endTransaction finish normally; on an exception this is skipped and the transaction
        // is rolled back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The cursor and statement are freed in the inner finally, before the outer finally ends
        // the transaction.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Fills the values of the given map in place with the bot rows whose id matches each key; it
  // looks up only the keys and leaves any key without a row at null.
  public final void __fetchRelationshipbotsAsappSessionBotEntity(
      @NonNull final ArrayMap<String, BotEntity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty map means there is nothing to look up, so no query is run.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Load in chunks to stay under SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Larger maps are split into chunks of at most the bind limit, each loaded by a recursive
      // call; with a limit of 999, 2500 keys would go as 999, 999 and 502.
      ArrayMap<String, BotEntity> _tmpInnerMap = new ArrayMap<String, BotEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipbotsAsappSessionBotEntity(_tmpInnerMap);
          // Copies the loaded bots back into the caller's map, replacing the null values of those
          // keys.
          _map.putAll((Map<? extends String, ? extends BotEntity>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, BotEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          // A new chunk map is started so the next batch does not repeat keys that were already
          // looked up.
          _tmpIndex = 0;
        }
      }
      // Handles the last partial chunk, which is smaller than the limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipbotsAsappSessionBotEntity(_tmpInnerMap);
        _map.putAll((Map<? extends String, ? extends BotEntity>) _tmpInnerMap);
      }
      // Returns here so the full map is not also queried in one statement above the limit.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed by name, and this order is what the fixed positions 0 to 10 below
    // rely on.
    _stringBuilder.append("SELECT `id`,`name`,`alias`,`description`,`avatar`,`state`,`fullDesc`,`botIndex`,`openingRemarks`,`sugQuestions`,`extra` FROM `bots` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Acquires a query with one argument slot for each key.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Binds keys in the key set's iteration order, one for each placeholder, starting at position
    // 1.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // If the result has no id column, the map is left unchanged and every bot stays null.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions are valid because the SELECT above names its columns in exactly this
      // order.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfAlias = 2;
      final int _cursorIndexOfDescription = 3;
      final int _cursorIndexOfAvatar = 4;
      final int _cursorIndexOfState = 5;
      final int _cursorIndexOfFullDesc = 6;
      final int _cursorIndexOfBotIndex = 7;
      final int _cursorIndexOfOpeningRemarks = 8;
      final int _cursorIndexOfSugQuestions = 9;
      final int _cursorIndexOfExtra = 10;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only rows whose id was asked for are stored, so an extra row cannot add a new key to the
        // map.
        if (_map.containsKey(_tmpKey)) {
          final BotEntity _item_1;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpAlias;
          if (_cursor.isNull(_cursorIndexOfAlias)) {
            _tmpAlias = null;
          } else {
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
          }
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpAvatar;
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          final int _tmpState;
          _tmpState = _cursor.getInt(_cursorIndexOfState);
          final String _tmpFullDesc;
          if (_cursor.isNull(_cursorIndexOfFullDesc)) {
            _tmpFullDesc = null;
          } else {
            _tmpFullDesc = _cursor.getString(_cursorIndexOfFullDesc);
          }
          final int _tmpBotIndex;
          _tmpBotIndex = _cursor.getInt(_cursorIndexOfBotIndex);
          final String _tmpOpeningRemarks;
          if (_cursor.isNull(_cursorIndexOfOpeningRemarks)) {
            _tmpOpeningRemarks = null;
          } else {
            _tmpOpeningRemarks = _cursor.getString(_cursorIndexOfOpeningRemarks);
          }
          final String _tmpSugQuestions;
          if (_cursor.isNull(_cursorIndexOfSugQuestions)) {
            _tmpSugQuestions = null;
          } else {
            _tmpSugQuestions = _cursor.getString(_cursorIndexOfSugQuestions);
          }
          final List<String> _tmpSugQuestionList;
          // sugQuestions is kept as a single text column and turned into a list by the converter.
          _tmpSugQuestionList = __stringListConverter.toList(_tmpSugQuestions);
          final String _tmpExtra;
          if (_cursor.isNull(_cursorIndexOfExtra)) {
            _tmpExtra = null;
          } else {
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
          }
          _item_1 = new BotEntity(_tmpId,_tmpName,_tmpAlias,_tmpDescription,_tmpAvatar,_tmpState,_tmpFullDesc,_tmpBotIndex,_tmpOpeningRemarks,_tmpSugQuestionList,_tmpExtra);
          // Replaces the null placeholder for this key with the loaded bot.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closes the cursor even when building a BotEntity throws.
      _cursor.close();
    }
  }
}
