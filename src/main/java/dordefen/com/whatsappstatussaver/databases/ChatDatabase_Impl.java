/*
 * Implements ChatDatabase with schema version 1. The schema has one table, user_table, with an
 * auto-increment id, userName, msg, a text timestamp and an isDeleted flag, plus a unique index
 * over userName, msg and timestamp. An open-helper delegate creates and drops the tables, checks
 * on each open that the stored table matches, and passes create, open and destructive-migration
 * events to the registered callbacks. It also supplies invalidation tracking for user_table,
 * clearing of all rows, and one lazily built NotificationDao_Impl.
 */
package dordefen.com.whatsappstatussaver.databases;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ChatDatabase_Impl extends ChatDatabase {
  /**
   * Volatile, so the double-checked lazy initialisation in getNotificationDao gives other threads
   * a fully built DAO.
   */
  private volatile NotificationDao notificationDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The 1 is the schema version. The first hash after the delegate is the one written into
    // room_master_table, and Room compares it with the stored value when opening.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userName` TEXT NOT NULL, `msg` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL)");
        // No two rows may share the same userName, msg and timestamp; how an insert of such a
        // duplicate ends depends on the DAO's insert.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_table_userName_msg_timestamp` ON `user_table` (`userName`, `msg`, `timestamp`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps the schema identity hash in a single fixed row, so the identity check on later
        // opens has a stored value to compare.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef516fb9f875e92276e822c26e13729b')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only user_table is dropped; each registered callback is then told through
        // onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `user_table`");
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Passes the create event to the callbacks in the order they were registered; this is what
        // triggers ChatDatabase's seeding callbacks, and only for a newly created file.
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Stored before the callbacks run, so they and the invalidation tracker work with this
        // open database.
        ChatDatabase_Impl.this.mDatabase = _db;
        ChatDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops leftover FTS sync triggers before a migration; this schema has no FTS tables.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Describes the expected shape of each column: name, type, not-null, primary-key position
        // (1 for id, 0 for the others), default value and a source flag.
        final HashMap<String, TableInfo.Column> _columnsUser_table = new HashMap<String, TableInfo.Column>(5);
        _columnsUser_table.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUser_table.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, 1));
        _columnsUser_table.put("msg", new TableInfo.Column("msg", "TEXT", true, 0, null, 1));
        _columnsUser_table.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, 1));
        _columnsUser_table.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser_table = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser_table = new HashSet<TableInfo.Index>(1);
        _indicesUser_table.add(new TableInfo.Index("index_user_table_userName_msg_timestamp", true, Arrays.asList("userName", "msg", "timestamp")));
        final TableInfo _infoUser_table = new TableInfo("user_table", _columnsUser_table, _foreignKeysUser_table, _indicesUser_table);
        final TableInfo _existingUser_table = TableInfo.read(_db, "user_table");
        // Any difference in columns, types, nullability, key or index fails validation, and Room
        // then reports this Expected versus Found text instead of using a table that does not
        // match.
        if (!_infoUser_table.equals(_existingUser_table)) {
          return new RoomOpenHelper.ValidationResult(false, "user_table(dordefen.com.whatsappstatussaver.Entity.NotificationData).\n"
                  + " Expected:\n" + _infoUser_table + "\n"
                  + " Found:\n" + _existingUser_table);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ef516fb9f875e92276e822c26e13729b", "c0efacca298a8e6e61a95613df818ee6");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(openHelper);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The configured factory builds the real SQLite helper, with openHelper receiving its
    // lifecycle callbacks.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only user_table is tracked, so LiveData queries on it refresh after writes made through this
    // database.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint and a VACUUM shrink the file; VACUUM
      // cannot run inside a transaction, hence the check below.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationDao getNotificationDao() {
    // Fast path without locking; the second null check inside the lock stops two threads from each
    // building a DAO.
    if (notificationDao != null) {
      return notificationDao;
    } else {
      synchronized(this) {
        if(notificationDao == null) {
          notificationDao = new NotificationDao_Impl(this);
        }
        return notificationDao;
      }
    }
  }
}
