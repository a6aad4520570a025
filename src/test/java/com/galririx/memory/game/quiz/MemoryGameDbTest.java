/*
 * Calls MemoryGameDb's static methods directly on the shared database. With no @Before here, each
 * test first clears the table with deleteLevels. The saveLevel arguments run level, time, active,
 * type, as the reads back confirm.
 */
package com.galririx.memory.game.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The level store, MemoryGameDb through the shared helper of Db. */
@RunWith(RobolectricTestRunner.class)
public class MemoryGameDbTest {

    @Test
    public void readLevelsGivesOneTypeSortedByLevel() {
        SQLiteDatabase db = LevelsTest.db();
        MemoryGameDb.deleteLevels(db);
        // The rows are inserted out of level order and across both types. The type 0 read returns
        // only levels 0 and 2, in ascending order.
        MemoryGameDb.saveLevel(db, 2, 5, 0, 0);
        MemoryGameDb.saveLevel(db, 1, 9, 1, 1);
        MemoryGameDb.saveLevel(db, 0, 3, 1, 0);
        List<SimpleLevel> moves = MemoryGameDb.readLevels(db, 0);
        assertEquals(2, moves.size());
        assertEquals(0, moves.get(0).getLevel());
        assertEquals(3, moves.get(0).getTime(), 0);
        assertEquals(2, moves.get(1).getLevel());
        assertEquals(0, moves.get(1).getActive());
        assertEquals(1, MemoryGameDb.readLevels(db, 1).size());
    }

    @Test
    public void updateGetAndDeleteLevels() {
        SQLiteDatabase db = LevelsTest.db();
        MemoryGameDb.deleteLevels(db);
        // A level with no row reads as 0, the value Manager treats as no score.
        assertEquals(0, MemoryGameDb.getLevelTime(db, 3, 1), 0);
        MemoryGameDb.saveLevel(db, 3, 0, 1, 1);
        MemoryGameDb.saveLevel(db, 3, 0, 1, 0);
        MemoryGameDb.saveLevel(db, 4, 0, 1, 1);
        // Only the type 1 row of level 3 changes; the type 0 row keeps 0.
        MemoryGameDb.updateLevel(db, 3, 4.25, 1, 1);
        assertEquals(4.25, MemoryGameDb.getLevelTime(db, 3, 1), 0);
        assertEquals(0, MemoryGameDb.getLevelTime(db, 3, 0), 0);

        // Removes level 3 under both types and leaves level 4.
        MemoryGameDb.deleteLevel(db, 3);
        assertEquals(1, MemoryGameDb.readLevels(db, 1).size());
        assertTrue(MemoryGameDb.readLevels(db, 0).isEmpty());
        MemoryGameDb.deleteLevels(db);
        assertTrue(MemoryGameDb.readLevels(db, 1).isEmpty());
    }
}
