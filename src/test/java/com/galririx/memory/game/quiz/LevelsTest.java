/*
 * Robolectric tests that build Modes, Levels and Options with
 * Robolectric.buildActivity(...).setup(), so the real layouts and lifecycle run. Each test starts
 * from an empty levels table, seeds rows through MemoryGameDb, and checks button state and text.
 * Started intents are checked through MenuTest's click and back helpers. db() is shared with
 * ManagerTest, so both suites see the same helper and store.
 */
package com.galririx.memory.game.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Modes, the level list of each mode, and Options. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /**
     * Goes through the same Db helper the activities use, so rows written here are the ones they
     * read.
     */
    static SQLiteDatabase db() {
        return Db.getDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    // Robolectric keeps Db's helper, and so its rows, from one test to the next.
    @Before
    public void emptyStore() {
        MemoryGameDb.deleteLevels(db());
    }

    /**
     * Builds Levels for one mode. Child i of the returned container is the button for 0-based
     * level i.
     */
    private static LinearLayout levelButtons(int type) {
        Intent intent = new Intent().putExtra("type", type);
        Levels levels = Robolectric.buildActivity(Levels.class, intent).setup().get();
        return (LinearLayout) levels.findViewById(R.id.levelButtons);
    }

    private static Button button(LinearLayout buttons, int i) {
        return (Button) buttons.getChildAt(i);
    }

    @Test
    public void timeOpensLevelsOfType1AndMovesOfType0() {
        Modes modes = Robolectric.buildActivity(Modes.class).setup().get();
        assertEquals(1, MenuTest.clickAndNext(modes, modes.findViewById(R.id.newGameTime), Levels.class).getIntExtra("type", -1));
        assertEquals(0, MenuTest.clickAndNext(modes, modes.findViewById(R.id.newGameMoves), Levels.class).getIntExtra("type", -1));
    }

    @Test
    public void firstVisitEnablesLevel1AloneAndStoresItsRow() {
        LinearLayout buttons = levelButtons(1);
        // 25 buttons cover levels 0 to 24, the last level Manager unlocks to.
        assertEquals(25, buttons.getChildCount());
        assertTrue(button(buttons, 0).isEnabled());
        for (int i = 1; i < 25; i++) {
            assertFalse(button(buttons, i).isEnabled());
        }
        // Opening Levels on an empty table stores level 0 as active, and only for its own type.
        List<SimpleLevel> rows = MemoryGameDb.readLevels(db(), 1);
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getLevel());
        assertEquals(1, rows.get(0).getActive());
        assertTrue(MemoryGameDb.readLevels(db(), 0).isEmpty());
    }

    @Test
    public void storedRowsEnableTheirLevelsAndShowTheBestScore() {
        SQLiteDatabase db = db();
        // Setup for this test: in time mode, level 0 has a best of 12.345 and level 1 is unlocked
        // with no score; in moves mode, level 0 has 7.
        MemoryGameDb.saveLevel(db, 0, 0, 1, 1);
        MemoryGameDb.updateLevel(db, 0, 12.345, 1, 1);
        MemoryGameDb.saveLevel(db, 1, 0, 1, 1);
        MemoryGameDb.saveLevel(db, 0, 7, 1, 0);

        LinearLayout time = levelButtons(1);
        // The 12.345 best shows rounded to two decimals.
        assertEquals("Level 1\nBest score: 12.35s.", button(time, 0).getText().toString());
        // Level 1's time of 0 shows as dashes instead of a number.
        assertEquals("Level 2\nLocal Best score: ---", button(time, 1).getText().toString());
        assertTrue(button(time, 1).isEnabled());
        // Level 2 has no stored row, so its button stays disabled.
        assertFalse(button(time, 2).isEnabled());
        assertEquals("Level 1\nBest score: 7 turns", button(levelButtons(0), 0).getText().toString());
    }

    @Test
    public void levelButtonOpensManagerAndBackOpensModes() {
        MemoryGameDb.saveLevel(db(), 0, 0, 1, 1);
        MemoryGameDb.saveLevel(db(), 1, 0, 1, 1);
        Levels levels = Robolectric.buildActivity(Levels.class, new Intent().putExtra("type", 1)).setup().get();
        Button level2 = (Button) ((LinearLayout) levels.findViewById(R.id.levelButtons)).getChildAt(1);
        // The second button starts Manager with 0-based level 1 and the same type.
        Intent game = MenuTest.clickAndNext(levels, level2, Manager.class);
        assertEquals(1, game.getIntExtra("type", -1));
        assertEquals(1, game.getIntExtra("level", -1));
        MenuTest.backTo(levels, Modes.class);
    }

    @Test
    public void optionsStartCheckedAndStoreEachClick() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        CheckBox sounds = (CheckBox) options.findViewById(R.id.soundsCheckBox);
        CheckBox vibrate = (CheckBox) options.findViewById(R.id.vibrateCheckBox);
        assertTrue(sounds.isChecked());
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        // The click is stored at once under "vibrate", in the same file that Manager reads.
        assertFalse(options.getSharedPreferences("memoryapprater", Options.MODE_PRIVATE).getBoolean("vibrate", true));

        // A fresh Options reads the stored values back: sounds is still true and vibrate is now
        // false.
        Options again = Robolectric.buildActivity(Options.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.soundsCheckBox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.vibrateCheckBox)).isChecked());
    }
}
