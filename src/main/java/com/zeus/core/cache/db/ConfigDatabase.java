/*
 * SQLite access layer for two tables of name/value/timestamp rows, one default and one for
 * encrypted entries, each with a parallel set of query, insert, update and delete methods. open
 * builds the DatabaseHelper and a writable connection. Every other method goes through
 * getWritableDb, which reopens a closed connection but yields null once close has dropped the
 * helper, turning the calls into no-ops. Lookups by name return the newest row by timestamp, and
 * update and delete then target that row by its _id.
 */
package com.zeus.core.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zeus.core.cache.db.entry.CacheEntry;
import com.zeus.core.cache.db.entry.EncryptedCacheEntry;

import java.util.Locale;

public class ConfigDatabase {
    // 数据库字段
    protected static final String TABLE_DEFAULT = "default_config";
    protected static final String TABLE_ENCRYPTION = "encryption_config";
    private static final String CLLOUMN_NAME = "name";
    private static final String CLLOUMN_VALUE = "value";
    private static final String CLLOUMN_TIME_STAMP = "timestamp";
    /**
     * Cached connection; it may have been closed, which getWritableDb checks before reusing it.
     */
    private SQLiteDatabase database;
    /**
     * Non-null only between open and close; every method uses it to tell whether the database is
     * available.
     */
    private DatabaseHelper helper;

    // 将Cursor对象转换为CacheEntry对象，然后返回该对象
    private CacheEntry readEntry(Cursor cursor) {
        CacheEntry entry = new CacheEntry();
        // Both tables share these column names, so the same mapping fits either; _id is the row
        // key that update and delete use.
        entry.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        entry.setName(cursor.getString(cursor.getColumnIndex(CLLOUMN_NAME)));
        entry.setValue(cursor.getString(cursor.getColumnIndex(CLLOUMN_VALUE)));
        entry.setTimestamp(cursor.getLong(cursor.getColumnIndex(CLLOUMN_TIME_STAMP)));
        return entry;
    }

    // 如果当前数据库连接是打开状态，则直接返回该连接。
    // 否则，它将尝试打开一个可写的数据库连接，并将其存储在 database 字段中；助手未初始化时返回 null。
    private SQLiteDatabase getWritableDb() {
        if (this.helper != null) {
            // Reopening here covers a connection that was closed while the helper is still set.
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.helper.getWritableDatabase();
            }
            return this.database;
        }
        return null;
    }

    // 一个名为readEncryptedEntry的方法，用于从Cursor对象读取一个EncryptedCacheEntry对象。
    private EncryptedCacheEntry readEncryptedEntry(Cursor cursor) {
        EncryptedCacheEntry entry = new EncryptedCacheEntry();
        entry.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        entry.setName(cursor.getString(cursor.getColumnIndex(CLLOUMN_NAME)));
        entry.setValue(cursor.getString(cursor.getColumnIndex(CLLOUMN_VALUE)));
        entry.setTimestamp(cursor.getLong(cursor.getColumnIndex(CLLOUMN_TIME_STAMP)));
        return entry;
    }

    public CacheEntry queryEntry(String name) {
        SQLiteDatabase writableDb = getWritableDb();
        if (writableDb != null) {
            Cursor cursor = null;
            CacheEntry entry;
            try {
                // 创建数据库查询语句
                String query = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                        TABLE_DEFAULT, CLLOUMN_NAME, CLLOUMN_TIME_STAMP);
                // 执行查询
                cursor = writableDb.rawQuery(query, new String[]{name});
                // 如果查询结果不为空，则构造CacheEntry对象并返回
                if (cursor.moveToNext()) {
                    // Only the first row is read; with rows for one name stamped 100 and 200, the
                    // descending timestamp order puts 200 first, so that row is returned.
                    entry = readEntry(cursor);
                    return entry;
                }
            } catch (Exception e) {
                // Any query failure is logged and swallowed, so callers see the same null as for a
                // name that is not present.
                e.printStackTrace();
            } finally {
                // 关闭查询结果集
                if (cursor != null) {
                    // Closing in finally releases the cursor on the early return inside try as
                    // well as after an exception.
                    cursor.close();
                }
            }
        }
        return null;
    }

    public void close() {
        if (this.database != null) {
            // The connection is closed before the helper, and both fields are nulled, so
            // getWritableDb returns null and open may run again.
            this.database.close();
            this.database = null;
        }
        // this.helper 为数据库助手实例
        if (this.helper != null) {
            this.helper.close();
            this.helper = null;
        }
    }

    public void open(Context context) {
        // Opening twice without close does nothing; a null context leaves the instance unopened.
        if (context != null && this.helper == null) {
            this.helper = new DatabaseHelper(context);
            this.database = this.helper.getWritableDatabase();
        }
    }

    // 是一个用于删除数据库中某条记录的方法
    public void deleteEntry(CacheEntry entry) {
        if (entry != null) {
            SQLiteDatabase writableDb = getWritableDb();
            if (writableDb != null) {
                // Deleting by _id removes only the row returned by the earlier lookup, not every
                // row with that name.
                writableDb.delete(TABLE_DEFAULT, "_id = ? ", new String[]{String.valueOf(entry.getId())});
            }
        }
    }

    // 删除 加密数据 的方法
    public void deleteEncryptedEntry(EncryptedCacheEntry entry) {
        if (entry != null) {
            SQLiteDatabase writableDb = getWritableDb();
            if (writableDb != null) {
                writableDb.delete(TABLE_ENCRYPTION, "_id = ? ", new String[]{String.valueOf(entry.getId())});
            }
        }
    }

    // 从数据库中查询加密配置的项
    public EncryptedCacheEntry queryEncryptedEntry(String name) {
        // Mirrors queryEntry against the encrypted table, with the same newest-first choice and
        // swallowed errors.
        SQLiteDatabase writableDb = getWritableDb();
        if (writableDb != null) {
            Cursor cursor = null;
            try {
                String string = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                        TABLE_ENCRYPTION, CLLOUMN_NAME, CLLOUMN_TIME_STAMP);
                cursor = writableDb.rawQuery(string, new String[]{name});
                if (cursor.moveToNext()) {
                    return readEncryptedEntry(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }


    public boolean insertEntry(CacheEntry entry) {
        if (entry == null) {
            return false;
        }
        SQLiteDatabase writableDb = getWritableDb();
        // SQLiteDatabase.insert returns -1 on failure, so false covers both that case and an
        // unavailable database.
        return writableDb != null && writableDb.insert(TABLE_DEFAULT, null, entry.toContentValues()) != -1;
    }

    public boolean insertEncryptedEntry(EncryptedCacheEntry entry) {
        if (entry == null) {
            return false;
        }
        SQLiteDatabase writableDb = getWritableDb();
        return writableDb != null && writableDb.insert(TABLE_ENCRYPTION, null, entry.toContentValues()) != -1;
    }

    public void updateEntry(CacheEntry entry) {
        if (entry != null) {
            SQLiteDatabase writableDb = getWritableDb();
            if (writableDb != null) {
                // The columns written come from toContentValues, and the _id condition limits the
                // change to the row read before.
                writableDb.update(TABLE_DEFAULT, entry.toContentValues(), "_id = ? ", new String[]{String.valueOf(entry.getId())});
            }
        }
    }

    public void updateEncryptedEntry(EncryptedCacheEntry entry) {
        if (entry != null) {
            SQLiteDatabase writableDb = getWritableDb();
            if (writableDb != null) {
                writableDb.update(TABLE_ENCRYPTION, entry.toContentValues(), "_id = ? ", new String[]{String.valueOf(entry.getId())});
            }
        }
    }
}
