/*
 * Stores and loads BotEntity objects in the bots table through Room. Writes use prebuilt adapters:
 * one for plain inserts, and one for upserts that pairs an insert with an update by id. Both bind
 * the same eleven columns in the same order, and a shared converter flattens the
 * suggested-questions list into one string. Reads map each cursor row back by column name and
 * rebuild that list. Blocking methods reject callers inside a coroutine transaction and wrap each
 * write in its own transaction. observeAllBots instead returns a Flow that re-runs its query
 * whenever the bots table changes.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.StringListConverter;
import app.session.db.BotEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BotDaoImpl implements BotDao {
  // Every query, compiled statement and transaction here runs against this database, and the
  // constructor builds all adapters on the same instance.
  public final RoomDatabase __db;

  // Only insertBots uses this adapter. Its INSERT OR ABORT makes a duplicate id fail the
  // statement, so a batch containing an existing bot throws rather than overwriting it.
  public final EntityInsertionAdapter<BotEntity> __insertionAdapterOfBotEntity;

  // One compiled DELETE that deleteAllBots reuses on each call by acquiring and releasing it.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllBots;

  // Only upsertBots uses this adapter. It pairs the INSERT adapter with an UPDATE adapter keyed on
  // id.
  public final EntityUpsertionAdapter<BotEntity> __upsertionAdapterOfBotEntity;

  // One converter instance is shared by all three bind methods and both read paths, so a list
  // written with fromList is read back by toList of the same converter.
  public final StringListConverter __stringListConverter = new StringListConverter();

  public BotDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBotEntity = new EntityInsertionAdapter<BotEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder positions that bind uses: 1 is id, 6 is
        // state, 8 is botIndex, 10 is sugQuestions and 11 is extra.
        return "INSERT OR ABORT INTO `bots` (`id`,`name`,`alias`,`description`,`avatar`,`state`,`fullDesc`,`botIndex`,`openingRemarks`,`sugQuestions`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BotEntity entity) {
        // Nullable text columns bind NULL explicitly when the getter returns null, instead of
        // passing null to bindString.
        if (entity.getIdText() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIdText());
        }
        if (entity.getNameText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNameText());
        }
        if (entity.getAliasText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAliasText());
        }
        if (entity.getDescriptionText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescriptionText());
        }
        if (entity.getAvatarText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatarText());
        }
        // state and botIndex come from int getters and are bound as longs, so these two columns
        // are never NULL; a state of 3 is stored as 3.
        statement.bindLong(6, entity.getStateText());
        if (entity.getFullDescText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFullDescText());
        }
        statement.bindLong(8, entity.getBotIndexText());
        if (entity.getOpeningRemarksText() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOpeningRemarksText());
        }
        // The converter turns the list into one string. If it returns null, the column is stored
        // as NULL, and on read toList receives that null.
        final String _tmp = __stringListConverter.fromList(entity.getSugQuestionsList());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        if (entity.getExtraText() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getExtraText());
        }
      }
    };
    this.__preparedStmtOfDeleteAllBots = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bots";
        return _query;
      }
    };
    // For each entity, Room's upsertion adapter tries this INSERT first and falls back to the
    // UPDATE adapter below when the insert hits a unique-key conflict.
    this.__upsertionAdapterOfBotEntity = new EntityUpsertionAdapter<BotEntity>(new EntityInsertionAdapter<BotEntity>(__db) {
      @Override
      public String createQuery() {
        // This is a plain INSERT, but SQLite's default conflict handling still aborts on a
        // duplicate id. That error is what sends the row to the update path.
        return "INSERT INTO `bots` (`id`,`name`,`alias`,`description`,`avatar`,`state`,`fullDesc`,`botIndex`,`openingRemarks`,`sugQuestions`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BotEntity entity) {
        // Positions and null handling match the insertion adapter exactly. A change to one
        // column's mapping has to be made in all three bind methods, or the positions drift apart.
        if (entity.getIdText() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIdText());
        }
        if (entity.getNameText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNameText());
        }
        if (entity.getAliasText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAliasText());
        }
        if (entity.getDescriptionText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescriptionText());
        }
        if (entity.getAvatarText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatarText());
        }
        statement.bindLong(6, entity.getStateText());
        if (entity.getFullDescText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFullDescText());
        }
        statement.bindLong(8, entity.getBotIndexText());
        if (entity.getOpeningRemarksText() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOpeningRemarksText());
        }
        final String _tmp = __stringListConverter.fromList(entity.getSugQuestionsList());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        if (entity.getExtraText() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getExtraText());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<BotEntity>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE, so this statement has twelve placeholders. Position
        // 1 rewrites id to the same value, and position 12 picks the existing row.
        return "UPDATE `bots` SET `id` = ?,`name` = ?,`alias` = ?,`description` = ?,`avatar` = ?,`state` = ?,`fullDesc` = ?,`botIndex` = ?,`openingRemarks` = ?,`sugQuestions` = ?,`extra` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BotEntity entity) {
        if (entity.getIdText() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIdText());
        }
        if (entity.getNameText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNameText());
        }
        if (entity.getAliasText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAliasText());
        }
        if (entity.getDescriptionText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescriptionText());
        }
        if (entity.getAvatarText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAvatarText());
        }
        statement.bindLong(6, entity.getStateText());
        if (entity.getFullDescText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFullDescText());
        }
        statement.bindLong(8, entity.getBotIndexText());
        if (entity.getOpeningRemarksText() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOpeningRemarksText());
        }
        final String _tmp = __stringListConverter.fromList(entity.getSugQuestionsList());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        if (entity.getExtraText() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getExtraText());
        }
        // Position 12 feeds the WHERE clause. With a null id the condition compares against NULL
        // and updates no row.
        if (entity.getIdText() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getIdText());
        }
      }
    });
  }

  @Override
  public List<BotEntity> getAllBots() {
    // Runs on the calling thread and returns a new list, which is empty when the table has no
    // rows.
    final String _sql = "SELECT * FROM bots";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects this blocking call when it is made while a coroutine transaction is active.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order that SELECT * returns does not matter. A missing
      // column throws instead of filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfFullDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "fullDesc");
      final int _cursorIndexOfBotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "botIndex");
      final int _cursorIndexOfOpeningRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "openingRemarks");
      final int _cursorIndexOfSugQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "sugQuestions");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // The list is presized from the row count; for example, 5 rows reserve room for 5 entities.
      final List<BotEntity> _result = new ArrayList<BotEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BotEntity _item;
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
        // The INTEGER columns are read with getInt and no null check, so the entity always gets a
        // primitive value.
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
        final List<String> _tmpSugQuestions;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSugQuestions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSugQuestions);
        }
        // toList receives null when the column is NULL, and the converter decides what list, if
        // any, that becomes.
        _tmpSugQuestions = __stringListConverter.toList(_tmp);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        // The arguments are positional and must follow BotEntity's constructor parameter order.
        _item = new BotEntity(_tmpId,_tmpName,_tmpAlias,_tmpDescription,_tmpAvatar,_tmpState,_tmpFullDesc,_tmpBotIndex,_tmpOpeningRemarks,_tmpSugQuestions,_tmpExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void upsertBots(final List<BotEntity> bots) {
    // The whole list is upserted in one transaction. If any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row already written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfBotEntity.upsert(bots);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertBots(final List<BotEntity> bots) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in list order. A duplicate id throws instead, and the
      // surrounding transaction undoes the earlier inserts in the batch.
      final List<Long> _result = __insertionAdapterOfBotEntity.insertAndReturnIdsList(bots);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<BotEntity>> observeAllBots() {
    final String _sql = "SELECT * FROM bots";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow watches the bots table and re-runs call() each time the table is invalidated,
    // emitting a new list each time. The false flag means the query is not wrapped in a
    // transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"bots"}, new Callable<List<BotEntity>>() {
      @Override
      public List<BotEntity> call() throws Exception {
        // The cursor is closed after every run, but the statement stays acquired because later
        // invalidations run the same query again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfFullDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "fullDesc");
          final int _cursorIndexOfBotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "botIndex");
          final int _cursorIndexOfOpeningRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "openingRemarks");
          final int _cursorIndexOfSugQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "sugQuestions");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final List<BotEntity> _result = new ArrayList<BotEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BotEntity _item;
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
            final List<String> _tmpSugQuestions;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSugQuestions)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSugQuestions);
            }
            _tmpSugQuestions = __stringListConverter.toList(_tmp);
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item = new BotEntity(_tmpId,_tmpName,_tmpAlias,_tmpDescription,_tmpAvatar,_tmpState,_tmpFullDesc,_tmpBotIndex,_tmpOpeningRemarks,_tmpSugQuestions,_tmpExtra);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query is released only when this callable is finalized, since each re-run of call()
        // reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteAllBots() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in finally after
    // endTransaction, so the next call can reuse it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBots.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause, this removes every row in the table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBots.release(_stmt);
    }
  }

  @Override
  public void deleteBotsByIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is rebuilt on each call because the IN list needs one placeholder per id. For
    // example, three ids produce id in (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            DELETE FROM bots");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh each time rather than shared, because its placeholder count
    // changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding starts at index 1 and follows list order. A null id binds NULL, which never matches
    // any row under IN.
    for (String _item : ids) {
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

  // Returns an empty list because no converter has to be supplied from outside: the only one used
  // is created in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
