package dordefen.com.whatsappstatussaver.databases;

import androidx.room.g_2;
import androidx.room.l;
import androidx.room.t.f_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation for ChatDatabase at schema version 1, holding the single user_table of chat
 * messages.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
  private volatile NotificationDao notificationDao;

  @Override
  protected b.r.a.c_2 f(androidx.room.a_2 configuration) {
    final l openHelper = new l(configuration, new l.a_2(1) {
      @Override
      public void a(b.r.a.b_2 _db) {
        // isDeleted is stored as INTEGER, so boolean values map to 0 and 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userName` TEXT NOT NULL, `msg` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL)");
        // A unique index on (userName, msg, timestamp) rejects a second copy of the same message
        // at the same time.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_table_userName_msg_timestamp` ON `user_table` (`userName`, `msg`, `timestamp`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash so a later open can detect whether the file matches this
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef516fb9f875e92276e822c26e13729b')");
      }

      @Override
      public void b(b.r.a.b_2 _db) {
        // Drops the message table, losing stored messages, before the registered callbacks run.
        _db.execSQL("DROP TABLE IF EXISTS `user_table`");
        if (ChatDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(b.r.a.b_2 _db) {
        if (ChatDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.r.a.b_2 _db) {
        // The open database is stored before the callbacks run, so callbacks can already use it.
        ChatDatabase_Impl.this.a = _db;
        ChatDatabase_Impl.this.o(_db);
        if (ChatDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(b.r.a.b_2 _db) {
      }

      @Override
      public void f(b.r.a.b_2 _db) {
        // Foreign key checks run here although the table declares no foreign keys.
        androidx.room.t.c_2.a(_db);
      }

      @Override
      protected l.b_2 g(b.r.a.b_2 _db) {
        // Expected column layout for user_table; it must match the CREATE TABLE statement exactly
        // or the check below fails.
        final HashMap<String, f_2.a_2> _columnsUser_table = new HashMap<String, f_2.a_2>(5);
        _columnsUser_table.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsUser_table.put("userName", new f_2.a_2("userName", "TEXT", true, 0, null, 1));
        _columnsUser_table.put("msg", new f_2.a_2("msg", "TEXT", true, 0, null, 1));
        _columnsUser_table.put("timestamp", new f_2.a_2("timestamp", "TEXT", true, 0, null, 1));
        _columnsUser_table.put("isDeleted", new f_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysUser_table = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesUser_table = new HashSet<f_2.d_2>(1);
        _indicesUser_table.add(new f_2.d_2("index_user_table_userName_msg_timestamp", true, Arrays.asList("userName", "msg", "timestamp")));
        final f_2 _infoUser_table = new f_2("user_table", _columnsUser_table, _foreignKeysUser_table, _indicesUser_table);
        final f_2 _existingUser_table = f_2.a(_db, "user_table");
        // Any difference between the expected and the actual table is reported as invalid,
        // together with both layouts.
        if (!_infoUser_table.equals(_existingUser_table)) {
          return new l.b_2(false, "user_table(dordefen.com.whatsappstatussaver.Entity.NotificationData).\n"
                  + " Expected:\n" + _infoUser_table + "\n"
                  + " Found:\n" + _existingUser_table);
        }
        return new l.b_2(true, null);
      }
    }, "ef516fb9f875e92276e822c26e13729b", "c0efacca298a8e6e61a95613df818ee6");
    // Builds the SQLite helper from the configured context and database name, with the open helper
    // above attached.
    final b.r.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.r.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(openHelper);
    final b.r.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.r.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 e() {
    // There are no shadow tables and no views; only user_table is tracked for change
    // notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "user_table");
  }

  @Override
  public NotificationDao getNotificationDao() {
    // Double-checked lazy creation; the field is volatile so other threads see a DAO that is fully
    // constructed.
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
