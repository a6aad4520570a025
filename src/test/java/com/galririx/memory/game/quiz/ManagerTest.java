/*
 * Tests the game screen by driving Manager's package-visible fields (deck, cards, level, prefs and
 * soundPool). playAll taps each card together with its twin and advances the main looper clock
 * before each turn, so time-mode scores come out close to known values. Stored scores and rows are
 * read back through MemoryGameDb. The result dialog is taken from ShadowDialog and its buttons are
 * clicked to reach a restart, the next level or Levels.
 */
package com.galririx.memory.game.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The game screen: dealing, turns, options, scores and the result dialog. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

    @Before
    public void emptyStore() {
        MemoryGameDb.deleteLevels(LevelsTest.db());
    }

    private static Manager start(int type, int level) {
        Intent intent = new Intent().putExtra("type", type).putExtra("level", level);
        return Robolectric.buildActivity(Manager.class, intent).setup().get();
    }

    /** Taps every pair, waiting the given seconds before each turn, and returns the result dialog. */
    private static Dialog playAll(Manager game, int seconds) {
        // Only matching pairs are tapped, so no turn waits. Example with deck A,B,A,B: i=0 taps
        // cards 0 and 2, i=1 taps 1 and 3, and i=2 and i=3 are already face up so they are
        // skipped.
        for (int i = 0; i < game.deck.size(); i++) {
            if (game.cards.get(i).getDrawable() == null) {
                // Advances the shadow clock that SystemClock.elapsedRealtime follows. Three turns
                // with 2 s waits give about 6 s.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
                game.cards.get(i).performClick();
                game.cards.get(game.deck.lastIndexOf(game.deck.get(i))).performClick();
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Counts the rows stored for one level, which exposes duplicates.
     */
    private static int rowsOf(int level, int type) {
        int n = 0;
        for (SimpleLevel row : MemoryGameDb.readLevels(LevelsTest.db(), type)) {
            n += row.getLevel() == level ? 1 : 0;
        }
        return n;
    }

    @Test
    public void level1InMovesModeStoresTheTurnsAndOpensLevel2() {
        // Stores level 0 as Levels would, with a time of 0 meaning no score yet.
        MemoryGameDb.saveLevel(LevelsTest.db(), 0, 0, 1, 0);
        Manager game = start(0, 0);
        // Level 0 gives 2 pairs, which is 4 cards.
        assertEquals(4, game.cards.size());
        Dialog result = playAll(game, 0);
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.click));
        // With no mismatches, the two pairs take 2 turns, and 2 becomes the stored score.
        assertEquals(2, MemoryGameDb.getLevelTime(LevelsTest.db(), 0, 0), 0);
        assertEquals(1, rowsOf(1, 0));
        assertEquals("Level 1 done!\nScore: 2 turns", ((TextView) result.findViewById(R.id.resultText)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.resultNext).getVisibility());
        result.findViewById(R.id.resultNext).performClick();
        assertEquals(1, game.level);
        // Next raised the level and dealt new face-down cards.
        assertNull(game.cards.get(0).getDrawable());
    }

    @Test
    public void mismatchTurnsBackAfterTheDelayAndSoundsAndVibratesOnlyWhenOn() {
        Manager game = start(0, 0);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // One pass with vibration and sounds on, then one with both off.
        for (boolean on : new boolean[] { true, false }) {
            game.prefs.edit().putBoolean("vibrate", on).putBoolean("sounds", on).commit();
            shadowOf(game.soundPool).clearPlayed();
            int other = 1;
            // Finds a card whose fruit differs from card 0. Level 0 has two fruits, so one always
            // exists.
            while (game.deck.get(other).equals(game.deck.get(0))) {
                other++;
            }
            int third = game.deck.lastIndexOf(game.deck.get(0));
            game.cards.get(0).performClick();
            game.cards.get(other).performClick();
            assertEquals(on, shadowOf(vibrator).isVibrating());
            assertEquals(on, shadowOf(game.soundPool).wasResourcePlayed(R.raw.wrong));
            // This tap comes while the mismatch is pending, so it is ignored and the card stays
            // face down.
            game.cards.get(third).performClick();
            assertNull(game.cards.get(third).getDrawable());
            assertNotNull(game.cards.get(other).getDrawable());
            // One second runs the delayed Runnable, which turns both cards back and lets the next
            // pass tap again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(game.cards.get(0).getDrawable());
            assertNull(game.cards.get(other).getDrawable());
        }
    }

    @Test
    public void timeModeStoresSecondsAndKeepsTheBetterScore() {
        MemoryGameDb.saveLevel(LevelsTest.db(), 2, 0, 1, 1);
        Manager game = start(1, 2);
        Dialog result = playAll(game, 2);
        double best = MemoryGameDb.getLevelTime(LevelsTest.db(), 2, 1);
        // Level 2 gives 3 pairs; with 2 s before each turn, the score is about 6 s.
        assertEquals(6, best, 0.5);
        assertTrue(((TextView) result.findViewById(R.id.resultText)).getText().toString().endsWith(String.format("%.2fs.", best)));
        result.findViewById(R.id.resultRestart).performClick();
        // The replay takes about 9 s, which is worse, so the stored best stays. The level 3 row is
        // not stored twice.
        playAll(game, 3);
        assertEquals(best, MemoryGameDb.getLevelTime(LevelsTest.db(), 2, 1), 0);
        assertEquals(1, rowsOf(3, 1));
    }

    @Test
    public void lastLevelOpensNoNextLevel() {
        MemoryGameDb.saveLevel(LevelsTest.db(), 24, 0, 1, 0);
        Manager game = start(0, 24);
        // Level 24 gives 2 + 12 = 14 pairs, which is 28 cards.
        assertEquals(28, game.cards.size());
        Dialog result = playAll(game, 0);
        assertEquals(View.GONE, result.findViewById(R.id.resultNext).getVisibility());
        // Only the pre-stored row exists, because no level past 24 is unlocked.
        assertEquals(1, MemoryGameDb.readLevels(LevelsTest.db(), 0).size());
        result.findViewById(R.id.resultMenu).performClick();
        Intent levels = shadowOf(game).getNextStartedActivity();
        assertEquals(Levels.class.getName(), levels.getComponent().getClassName());
        assertEquals(0, levels.getIntExtra("type", -1));
    }
}
