/*
 * Key-value string cache backed by ConfigDatabase, with a plain table and a separate table for
 * encrypted entries that the *Encrypted methods reach. init must run first to create and open the
 * database. Until then, and again after destroy, every read returns null and every write or
 * removal does nothing. Writes are upserts: put looks the key up, then either updates the found
 * row's value and timestamp or inserts a new row. destroy closes the database and clears the
 * field, so a later init opens a fresh one.
 */
package com.zeus.core.cache.db;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.cache.CacheStore;
import com.zeus.core.cache.db.entry.CacheEntry;
import com.zeus.core.cache.db.entry.EncryptedCacheEntry;

public class ConfigCache implements CacheStore {

    // ConfigDatabase类， 获取或存储应用程序所需的数据。
    private ConfigDatabase store;

    @Override
    public void remove(String key) {
        // 校验目的是确保要删除的 键 不为 null或空 和 数据库已经被初始化
        if (!TextUtils.isEmpty(key)) {
            if (this.store != null) {
                // Only the row queryEntry returns is deleted, which is the newest one by timestamp
                // for this key; older rows with the same name, if any, stay.
                CacheEntry queryEntry = this.store.queryEntry(key);
                if (queryEntry != null) {
                    this.store.deleteEntry(queryEntry);
                }
            }
        }
    }

    @Override
    public void put(String key, String value) {
        // An empty or null value is ignored rather than stored or used to clear the key; use
        // remove to delete an entry.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (this.store != null) {
                // 查询该键对应的条目是否已經存在，存在则更新该条目
                CacheEntry queryEntry = this.store.queryEntry(key);
                if (queryEntry != null) {
                    queryEntry.setValue(value);
                    // The timestamp is refreshed on update as well, since lookups order by it and
                    // return the newest row for a name.
                    queryEntry.setTimestamp(System.currentTimeMillis());
                    this.store.updateEntry(queryEntry);
                } else {
                    // 不存在则新建一个缓存条目
                    CacheEntry cacheEntry = new CacheEntry();
                    cacheEntry.setName(key);
                    cacheEntry.setValue(value);
                    cacheEntry.setTimestamp(System.currentTimeMillis());
                    // insertEntry's boolean result is dropped, so a failed insert leaves no trace
                    // here.
                    this.store.insertEntry(cacheEntry);
                }
            }
        }
    }

    @Override
    public void removeEncrypted(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (this.store != null) {
                EncryptedCacheEntry queryEncryptedEntry = this.store.queryEncryptedEntry(key);
                if (queryEncryptedEntry != null) {
                    this.store.deleteEncryptedEntry(queryEncryptedEntry);
                }
            }
        }
    }

    @Override
    public void putEncrypted(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (this.store != null) {
                // Same query-then-update-or-insert sequence as put, against the encrypted table.
                EncryptedCacheEntry queryEncryptedEntry = this.store.queryEncryptedEntry(key);
                if (queryEncryptedEntry != null) {
                    queryEncryptedEntry.setValue(value);
                    queryEncryptedEntry.setTimestamp(System.currentTimeMillis());
                    this.store.updateEncryptedEntry(queryEncryptedEntry);
                } else {
                    EncryptedCacheEntry encryptedCacheEntry = new EncryptedCacheEntry();
                    encryptedCacheEntry.setName(key);
                    encryptedCacheEntry.setValue(value);
                    encryptedCacheEntry.setTimestamp(System.currentTimeMillis());
                    this.store.insertEncryptedEntry(encryptedCacheEntry);
                }
            }
        }
    }
    // getEncrypted 加密
    // 验证键是否为空,是否已经初始化存储库,尝试从加密库中获取加密项 返回该对象的值
    @Override
    public String getEncrypted(String key) {
        if (!TextUtils.isEmpty(key) && this.store != null) {
            EncryptedCacheEntry queryEncryptedEntry = this.store.queryEncryptedEntry(key);
            if (queryEncryptedEntry != null) {
                return queryEncryptedEntry.getValue();
            }
        }
        // Null covers an empty key, an uninitialised store, a missing row, or a query that failed
        // inside ConfigDatabase.
        return null;
    }

    @Override
    public void destroy() {
        if (this.store != null) {
            this.store.close();
            // Clearing the field lets a later init open a new database.
            this.store = null;
        }
    }

    @Override
    public String get(String key) {
        if (!TextUtils.isEmpty(key) && this.store != null) {
            CacheEntry queryEntry = this.store.queryEntry(key);
            if (queryEntry != null) {
                return queryEntry.getValue();
            }
        }
        return null;
    }

    @Override
    public void init(Context context) {
        // A second init while open is a no-op, so the first context passed is the one kept.
        if (this.store == null) {
            this.store = new ConfigDatabase();
            this.store.open(context);
        }
    }
}
