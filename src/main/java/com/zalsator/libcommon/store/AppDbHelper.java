/*
 * Provides one shared SQLite helper for database my_appdb at version 1, with a categories tree
 * linked by parent_id and a collections table whose rows point at a category. getInstance builds
 * the helper once and opens a writable database into a static field. Every query then goes through
 * getDatabase, which reopens the database if that field is null. Both save methods try an insert
 * first and fall back to an update by _id. Every reader builds its objects by column position and
 * closes its cursor before returning. closeInstance clears both static fields, so the next
 * getInstance starts over.
 */
package com.zalsator.libcommon.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.util.ArrayMap;

import com.zalsator.libcommon.store.model.CategoryItem;
import com.zalsator.libcommon.store.model.CollectionItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppDbHelper extends SQLiteOpenHelper {
    /**
     * Both fields are static, so every caller shares one helper and one open connection until
     * closeInstance resets them.
     */
    private static AppDbHelper instance = null;
    private static SQLiteDatabase database = null;


    /**
     * SQLiteOpenHelper does not touch the database here; it runs onCreate or onUpgrade later, on
     * the first open of my_appdb at version 1.
     */
    private AppDbHelper(final Context ctx) {
        super(ctx, "my_appdb", null, 1);
        instance = this;
    }

    /**
     * If closeInstance has cleared the static helper, this object takes its place again. The
     * method returns the cached database, opening it first when the field is null.
     */
    private SQLiteDatabase getDatabase() {
        if (null != instance) {
            if (database == null) {
                database = instance.getWritableDatabase();
            }
        } else {
            instance = this;
            if (database == null) {
                database = instance.getWritableDatabase();
            }
        }

        return null != database ? database :
                (database = instance.getWritableDatabase());
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, during the first
        // getWritableDatabase call.
        DbSchema.create(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final int oldVersion, final int newVersion) {
        // Runs when the stored schema version is below the version given to the constructor.
        DbSchema.upgrade(db, oldVersion, newVersion);
    }

    public void saveCategory(final CategoryItem item) {
        final ContentValues values = new ContentValues();
        values.put("_id", item.id);
        values.put("parent_id", item.parentId);
        values.put("icon", item.icon);
        values.put("title", item.title);
        values.put("sort_weight", item.sortWeight);

        // insert returns -1 instead of throwing when the row can't be added, for example when the
        // _id already exists. The same values then overwrite that row through update. If the
        // update also matches no row, nothing is stored.
        long ret = getDatabase().insert("categories", null, values);
        if (ret == -1) {
            String clause = "_id = ?";
            String[] whereArgs = new String[]{String.valueOf(item.id)};
            getDatabase().update("categories", values, clause, whereArgs);
        }
    }

    // 2 if some child icon is longer than 7 chars, 1 if there are children, else 0
    public int getCategoryStatus(final CategoryItem category) {
        int type = 0;
        int imageCount = 0;
        int otherCount = 0;
        // With children whose icons are 3 and 12 characters long, image_count is 1 and the result
        // is 2. With icons of 3 and 5 characters, image_count is 0 and row_count is 2, so the
        // result is 1. With no children, COUNT is 0 and the result is 0.
        final String selectQuery = "SELECT SUM(CASE WHEN LENGTH(icon) >7" +
                " THEN 1 ELSE 0 END) image_count , COUNT(*) row_count   FROM categories WHERE parent_id = '" +
                category.id + "' ORDER BY SORT_WEIGHT ASC";
        final Cursor cursor = getDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            imageCount = cursor.getInt(cursor.getColumnIndex("image_count"));
            otherCount = cursor.getInt(cursor.getColumnIndex("row_count"));
        }
        try {
            // A failure while closing is swallowed, so the counts already read are still returned.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (final Exception e) {
        }

        if (imageCount > 0) {
            type = 2;
        } else if (otherCount > 0) {
            type = 1;
        }
        return type;
    }

    public List<CategoryItem> getCategories(final long parentId) {
        final List<CategoryItem> retList = new ArrayList<CategoryItem>();
        // Rows come back sorted by sort_weight ascending. An unknown parent gives an empty list,
        // never null.
        final String selectQuery = "SELECT  * FROM categories WHERE parent_id = '" + parentId + "' ORDER BY sort_weight ASC";
        final Cursor cursor = getDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                final CategoryItem item = new CategoryItem();
                // Columns are read by position, so this mapping holds only while the categories
                // table keeps the order _id, parent_id, icon, title, sort_weight.
                item.id = cursor.getLong(0);
                item.parentId = cursor.getLong(1);
                item.icon = cursor.getString(2);
                item.title = cursor.getString(3);
                item.sortWeight = cursor.getLong(4);
                retList.add(item);
            } while (cursor.moveToNext());
        }
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (final Exception e) {
        }
        return retList;
    }

    public ArrayMap<String, Object> getCategorySiblings(final CategoryItem category) {
        final ArrayMap<String, Object> map = new ArrayMap<String, Object>();

        final List<CategoryItem> retList = new ArrayList<CategoryItem>();
        // Only leaf siblings are kept: the NOT IN subquery drops any _id that appears as some
        // row's parent_id.
        final String selectQuery = "SELECT  * FROM categories WHERE parent_id = '" + category.parentId +
                "' AND _id NOT IN (Select DISTINCT parent_id from categories) ORDER BY sort_weight ASC";
        final Cursor cursor = getDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int idx = 0;
            do {
                final CategoryItem item = new CategoryItem();
                item.id = cursor.getLong(0);
                item.parentId = cursor.getLong(1);
                item.icon = cursor.getString(2);
                item.title = cursor.getString(3);
                item.sortWeight = cursor.getLong(4);
                retList.add(item);
                // category.id is compared with equals, so it must be non-null. Example: parent 5
                // has leaf children 10 and 12, plus child 11 that has children of its own. For
                // category 12 the list is [10, 12] and cat_pos is 1.
                if (category.id.equals(item.id)) {
                    map.put("cat_pos", idx);
                }
                idx++;
            } while (cursor.moveToNext());
        }
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (final Exception e) {
        }
        // cat_list is always present, though it may be empty. cat_pos is set only when the
        // category is itself a leaf under that parent.
        map.put("cat_list", retList);
        return map;
    }

    public int countCategories() {
        // COUNT(*) returns one row even on an empty table, so the result is 0 in that case.
        final String countQuery = "SELECT COUNT(*) FROM categories";
        final Cursor cursor = getDatabase().rawQuery(countQuery, null);
        int count = 0;

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (final Exception e) {
        }
        return count;
    }

    public void saveCollection(final CollectionItem item) {
        final ContentValues values = new ContentValues();
        values.put("_id", item.id);
        values.put("category_id", item.categoryId);
        // Null or empty text fields are left out of the values. On insert those columns get their
        // defaults, and the fallback update keeps what the row already held.
        if (null != item.descr && item.descr.length() > 0) {
            values.put("descr", item.descr);
        }
        if (null != item.answer && item.answer.length() > 0) {
            values.put("answer", item.answer);
        }
        values.put("total_up_vote", item.totalUpVote);
        values.put("total_down_vote", item.totalDownVote);
        if (null != item.userVoted && item.userVoted.length() > 0) {
            values.put("user_voted", item.userVoted);
        }
        if (null != item.userFav && item.userFav.length() > 0) {
            values.put("user_fav", item.userFav);
        }

        // Uses the same insert-then-update pattern as saveCategory, keyed on _id.
        long ret = getDatabase().insert("collections", null, values);
        if (ret == -1) {
            String clause = "_id = ?";
            String[] whereArgs = new String[]{String.valueOf(item.id)};
            getDatabase().update("collections", values, clause, whereArgs);
        }
    }

    public List<CollectionItem> getTopCollections(int count) {
        final List<CollectionItem> retList = new LinkedList<CollectionItem>();
        // count is placed directly into LIMIT. SQLite treats a negative limit as no limit, so -1
        // returns every row.
        final String selectQuery = "SELECT  * FROM collections ORDER BY total_up_vote DESC LIMIT " + count;
        final Cursor cursor = getDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                final CollectionItem item = new CollectionItem();
                // Positions 0 to 7 must match the collections column order _id, category_id,
                // descr, answer, total_up_vote, total_down_vote, user_voted, user_fav.
                item.id = cursor.getLong(0);
                item.categoryId = cursor.getLong(1);
                item.descr = cursor.getString(2);
                item.answer = cursor.getString(3);
                item.totalUpVote = cursor.getLong(4);
                item.totalDownVote = cursor.getLong(5);
                item.userVoted = cursor.getString(6);
                item.userFav = cursor.getString(7);
                retList.add(item);
            } while (cursor.moveToNext());
        }
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (final Exception e) {
        }
        return retList;
    }

    public List<CollectionItem> getFavoriteCollections() {
        // Favorites are rows whose user_fav holds exactly the text 'true'.
        return queryCollections(-200L);
    }

    public List<CollectionItem> getCollectionsByCategory(final long categoryId) {
        // A category whose id is -100 or -200 lands in a sentinel branch of queryCollections, so
        // its own rows are not returned.
        return queryCollections(categoryId);
    }

    public List<CollectionItem> getAllCollections() {
        return queryCollections(-100L);
    }

    // -100 selects all collections, -200 the favorites, anything else one category
    private List<CollectionItem> queryCollections(final long categoryId) {
        final List<CollectionItem> retList = new LinkedList<CollectionItem>();
        final String selectQuery;
        // Every branch sorts by total_up_vote descending, so rows with equal vote counts come back
        // in no fixed order.
        if (categoryId == -100L) {
            selectQuery = "SELECT  * FROM collections ORDER BY total_up_vote DESC";
        } else if (categoryId == -200L) {
            selectQuery = "SELECT  * FROM collections WHERE user_fav = 'true' ORDER BY total_up_vote DESC";
        } else {
            selectQuery = "SELECT  * FROM collections WHERE category_id = '" + categoryId + "' ORDER BY total_up_vote DESC";
        }
        final Cursor cursor = getDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                final CollectionItem item = new CollectionItem();
                item.id = cursor.getLong(0);
                item.categoryId = cursor.getLong(1);
                item.descr = cursor.getString(2);

                item.answer = cursor.getString(3);
                item.totalUpVote = cursor.getLong(4);
                item.totalDownVote = cursor.getLong(5);
                item.userVoted = cursor.getString(6);
                item.userFav = cursor.getString(7);
                retList.add(item);
            } while (cursor.moveToNext());
        }
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (final Exception e) {
        }
        return retList;
    }


    /**
     * Never inserts. Returns the number of rows changed, which is 0 when no row has item.id. _id
     * is not among the values, so the key itself stays unchanged.
     */
    public int updateCollection(final CollectionItem item) {
        final ContentValues values = new ContentValues();
        values.put("category_id", item.categoryId);
        if (null != item.descr && item.descr.length() > 0) {
            values.put("descr", item.descr);
        }
        if (null != item.answer && item.answer.length() > 0) {
            values.put("answer", item.answer);
        }
        values.put("total_up_vote", item.totalUpVote);
        values.put("total_down_vote", item.totalDownVote);
        if (null != item.userVoted && item.userVoted.length() > 0) {
            values.put("user_voted", item.userVoted);
        }
        if (null != item.userFav && item.userFav.length() > 0) {
            values.put("user_fav", item.userFav);
        }

        String clause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(item.id)};
        return getDatabase().update("collections", values, clause, whereArgs);
    }

    /**
     * Writes only the two vote totals and leaves every other column as it is. Returns the number
     * of matched rows, which is 0 for an unknown id.
     */
    public int updateVotes(final long id,
                           final long total_up_vote,
                           final long total_down_vote) {
        final ContentValues values = new ContentValues();
        values.put("total_up_vote", total_up_vote);
        values.put("total_down_vote", total_down_vote);

        String clause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(id)};
        return getDatabase().update("collections", values, clause, whereArgs);
    }

    /**
     * Only the first call uses ctx; later calls return the existing helper whatever context they
     * pass. Opening the database here runs onCreate or onUpgrade right away instead of at the
     * first query.
     */
    public static AppDbHelper getInstance(final Context ctx) {
        if (null == instance) {
            instance = new AppDbHelper(ctx);
            ensureDatabase();
        }
        return instance;
    }

    private static void ensureDatabase() {
        if (database == null) {
            database = instance.getWritableDatabase();
        }
    }

    /**
     * Acts on the shared static helper, which need not be this object, and does nothing once that
     * helper is null. After both fields are cleared, the next getInstance builds a new helper and
     * reopens the database.
     */
    public synchronized void closeInstance() {
        if (null != instance) {
            instance.close();
            getDatabase().close();
            instance = null;
            database = null;
        }
    }

}
