/*
 * Exercises AppDbHelper against an SQLite file under Robolectric: saving and re-saving categories
 * and collections, the ordered and filtered queries, status and sibling lookups on the category
 * tree, update counts, cursor closing and reopening after close. Each test gets the helper through
 * getInstance and closes it afterwards, so a later getInstance builds a new helper over the same
 * file.
 */
package com.zalsator.libcommon.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import com.zalsator.libcommon.store.model.CategoryItem;
import com.zalsator.libcommon.store.model.CollectionItem;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDbHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test object for each test, so this getInstance runs before every test,
     * after the previous test's closeInstance.
     */
    private final AppDbHelper db = AppDbHelper.getInstance(context);

    @After
    public void closeDatabase() {
        // Closing here makes the next test's getInstance return a new helper, as the last test
        // shows with assertNotSame.
        AppDbHelper.getInstance(context).closeInstance();
    }

    private static CategoryItem category(long id, long parentId, String icon, String title, long sortWeight) {
        final CategoryItem item = new CategoryItem();
        item.id = id;
        item.parentId = parentId;
        item.icon = icon;
        item.title = title;
        item.sortWeight = sortWeight;
        return item;
    }

    /**
     * descr and answer get the same text; totalDownVote stays 0 and userVoted null.
     */
    private static CollectionItem collection(long id, long categoryId, String text, long upVotes, String userFav) {
        final CollectionItem item = new CollectionItem();
        item.id = id;
        item.categoryId = categoryId;
        item.descr = text;
        item.answer = text;
        item.totalUpVote = upVotes;
        item.userFav = userFav;
        return item;
    }

    private static List<Long> categoryIds(List<CategoryItem> items) {
        final List<Long> ids = new ArrayList<Long>();
        for (CategoryItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    private static List<Long> collectionIds(List<CollectionItem> items) {
        final List<Long> ids = new ArrayList<Long>();
        for (CollectionItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    /** Root 1; children 3, 4 and 2 by sort weight; 2 has child 5 with an image icon. */
    private void saveTree() {
        db.saveCategory(category(1, 0, "r", "Root", 0));
        db.saveCategory(category(2, 1, "a", "Parent", 3));
        db.saveCategory(category(3, 1, "b", "Leaf", 1));
        db.saveCategory(category(4, 1, "c", "Leaf", 2));
        db.saveCategory(category(5, 2, "https://example.com/icon.png", "Grandchild", 0));
    }

    @Test
    public void categoryTreeIsSavedUpdatedAndListed() {
        saveTree();
        // Saving id 3 again replaces its row: the title changes and the count stays 5.
        db.saveCategory(category(3, 1, "b", "Renamed", 1));

        // Children of 1 come back in ascending sort weight: 3 (1), 4 (2), then 2 (3).
        final List<CategoryItem> children = db.getCategories(1);
        assertEquals(List.of(3L, 4L, 2L), categoryIds(children));
        assertEquals("Renamed", children.get(0).title);
        assertEquals(5, db.countCategories());
    }

    @Test
    public void statusTellsLeavesParentsAndImageParentsApart() {
        saveTree();
        // Root's children all have plain icons, giving 1; Parent's only child has an https icon,
        // giving 2; Leaf 3 has no children, giving 0.
        assertEquals(1, db.getCategoryStatus(category(1, 0, "r", "Root", 0)));
        assertEquals(2, db.getCategoryStatus(category(2, 1, "a", "Parent", 3)));
        assertEquals(0, db.getCategoryStatus(category(3, 1, "b", "Leaf", 1)));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void siblingsListLeavesAndPositionOnlyForALeaf() {
        saveTree();
        // cat_list holds only the childless siblings under parent 1, so 2 is left out, and cat_pos
        // 1 is the index of 4 in [3, 4].
        final Map<String, Object> leaf = db.getCategorySiblings(category(4, 1, "c", "Leaf", 2));
        assertEquals(List.of(3L, 4L), categoryIds((List<CategoryItem>) leaf.get("cat_list")));
        assertEquals(1, leaf.get("cat_pos"));

        // For a category with children the list is built the same way, but no position is put in
        // the map.
        final Map<String, Object> parent = db.getCategorySiblings(category(2, 1, "a", "Parent", 3));
        assertEquals(List.of(3L, 4L), categoryIds((List<CategoryItem>) parent.get("cat_list")));
        assertFalse(parent.containsKey("cat_pos"));
    }

    @Test
    public void collectionsAreSavedQueriedAndUpdated() {
        db.saveCollection(collection(1, 10, "first", 5, "true"));
        db.saveCollection(collection(2, 10, "second", 9, "false"));
        db.saveCollection(collection(3, 20, "third", 1, "true"));
        // Re-saving id 1 with empty texts and an empty userFav keeps the stored strings but takes
        // the new up-vote count of 7.
        db.saveCollection(collection(1, 10, "", 7, ""));

        // Index 1 is id 1, after id 2 with 9 up votes, matching the up-vote order the other lists
        // show.
        final CollectionItem kept = db.getCollectionsByCategory(10).get(1);
        assertEquals("first", kept.descr);
        assertEquals("first", kept.answer);
        assertEquals("true", kept.userFav);
        assertEquals(7, kept.totalUpVote);

        // Top, all and favorite lists run by up votes descending: 9, 7, 1. Favorites keep only
        // userFav "true", ids 1 and 3.
        assertEquals(List.of(2L, 1L), collectionIds(db.getTopCollections(2)));
        assertEquals(List.of(2L, 1L, 3L), collectionIds(db.getAllCollections()));
        assertEquals(List.of(1L, 3L), collectionIds(db.getFavoriteCollections()));
        assertEquals(List.of(3L), collectionIds(db.getCollectionsByCategory(20)));

        // Each update returns the number of changed rows, 1 here. The empty texts leave descr as
        // "third" while categoryId becomes 10.
        assertEquals(1, db.updateCollection(collection(3, 10, "", 1, "")));
        assertEquals(1, db.updateVotes(3, 50, 2));
        // With 50 up votes id 3 now leads; updateVotes takes up votes, then down votes, as
        // totalDownVote 2 shows.
        final CollectionItem top = db.getTopCollections(1).get(0);
        assertEquals(3, top.id);
        assertEquals(10, top.categoryId);
        assertEquals("third", top.descr);
        assertEquals(2, top.totalDownVote);
    }

    @Test
    public void emptyCollectionQueriesCloseTheirCursors() throws Exception {
        final List<Cursor> cursors = new ArrayList<Cursor>();
        final SQLiteDatabase.CursorFactory recorder = (database, driver, table, query) -> {
            final Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        };
        // The helper's static database field is swapped through reflection for a connection on the
        // same my_appdb file, whose factory records every cursor the queries open.
        final Field shared = AppDbHelper.class.getDeclaredField("database");
        shared.setAccessible(true);
        shared.set(null, SQLiteDatabase.openDatabase(context.getDatabasePath("my_appdb").getPath(),
                recorder, SQLiteDatabase.OPEN_READWRITE));

        // One cursor per query is expected, three in all, and each must already be closed when its
        // method returns.
        db.getTopCollections(5);
        db.getCollectionsByCategory(10);
        db.getFavoriteCollections();
        assertEquals(3, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void updatesOfAnAbsentIdChangeNothing() {
        // Id 99 was never saved, so both updates match no row and return 0.
        assertEquals(0, db.updateCollection(collection(99, 10, "x", 1, "true")));
        assertEquals(0, db.updateVotes(99, 1, 1));
    }

    @Test
    public void closedInstanceReopensTheSameFileWithItsRows() {
        db.saveCategory(category(1, 0, "r", "Root", 0));
        // The file must exist on disk before the close, so that the reopened helper reads the same
        // rows instead of a new empty database.
        assertTrue(context.getDatabasePath("my_appdb").exists());
        db.closeInstance();

        final AppDbHelper reopened = AppDbHelper.getInstance(context);
        // After closeInstance, getInstance builds a new helper, which still counts the one saved
        // category.
        assertNotSame(db, reopened);
        assertEquals(1, reopened.countCategories());
    }
}
