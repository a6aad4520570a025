/*
 * Runs one round of the pairs game and records its result. onCreate reads the mode and level from
 * the intent extras, loads two sounds and calls deal, which shuffles the deck and builds one
 * ImageButton per card whose click calls flip with that card's index. flip turns cards up and
 * counts each second flip as a turn; on a mismatch it blocks taps for a second, then turns both
 * cards back. Once every pair matches, win stores the score, unlocks the next level and shows a
 * dialog whose buttons deal again or return to Levels. deck and cards share indices, so deal must
 * run before any flip.
 */
package com.galririx.memory.game.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pairs game for one level ("level", 0-based) of one mode ("type": 1 time, 0 moves).
 */
public class Manager extends Activity {
	/**
	 * deal takes the first 2 + level / 2 faces, so level 24 uses all 14.
	 */
	static final int[] FRUITS = { R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5,
			R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10, R.drawable.a11,
			R.drawable.a12, R.drawable.a13, R.drawable.a14 };
	/**
	 * Any value other than 0 makes win score in seconds rather than in turns.
	 */
	int type = 0;
	int level = 0;
	// The fruit of each card, in the order the cards are laid out.
	List<Integer> deck = new ArrayList<Integer>();
	List<ImageButton> cards = new ArrayList<ImageButton>();
	// The first card of the current turn, -1 when none is up.
	int first = -1;
	// True while a wrong pair waits to be turned face down; taps are ignored then.
	boolean waiting = false;
	/**
	 * Counts second flips only. In moves mode this count is the score.
	 */
	int turns = 0;
	int pairs = 0;
	/**
	 * Set by deal, so a restart or the next level also restarts the clock used by time mode.
	 */
	long start = 0;
	/**
	 * Options writes this same file, under the "sounds" and "vibrate" keys. Both default to true
	 * here.
	 */
	SharedPreferences prefs;
	SoundPool soundPool;
	int clickSound, wrongSound;
	Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, type and level stay 0, which is moves mode, level 1.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	type = extras.getInt("type");
        	level = extras.getInt("level");
        }
        prefs = getSharedPreferences("memoryapprater", MODE_PRIVATE);
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        clickSound = soundPool.load(this, R.raw.click, 1);
        wrongSound = soundPool.load(this, R.raw.wrong, 1);
        // The layout must be set before deal, because deal looks up TableLayoutGame in it.
        setContentView(R.layout.game);
        deal();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /**
     * Lays out 2 + level / 2 shuffled pairs face down, four cards to a row, and starts the score.
     */
    void deal() {
    	// Both lists are cleared so that deal can run again from the result dialog.
    	deck.clear();
    	cards.clear();
    	// Integer division gives level 0 and level 1 two pairs each; level 5 gives 2 + 2 = 4
    	// pairs, which is 8 cards.
    	for (int i = 0; i < 2 + level / 2; i++) {
    		deck.add(FRUITS[i]);
    		deck.add(FRUITS[i]);
    	}
    	Collections.shuffle(deck);
    	TableLayout table = (TableLayout) findViewById(R.id.TableLayoutGame);
    	table.removeAllViews();
    	TableRow row = null;
    	for (int i = 0; i < deck.size(); i++) {
    		// A new row starts every fourth card, so 10 cards make rows of 4, 4 and 2.
    		if (i % 4 == 0) {
    			row = new TableRow(this);
    			table.addView(row);
    		}
    		ImageButton card = (ImageButton) getLayoutInflater().inflate(R.layout.gamebuttons, row, false);
    		final int index = i;
    		card.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				flip(index);
    			}
    		});
    		row.addView(card);
    		cards.add(card);
    	}
    	first = -1;
    	waiting = false;
    	turns = 0;
    	pairs = 0;
    	start = SystemClock.elapsedRealtime();
    }

    void flip(int index) {
    	final ImageButton card = cards.get(index);
    	// A card with an image is already face up. This also stops a double tap on the first card
    	// from counting as a pair.
    	if (waiting || card.getDrawable() != null) {
    		return;
    	}
    	card.setImageResource(deck.get(index));
    	if (first == -1) {
    		first = index;
    		return;
    	}
    	turns++;
    	final ImageButton other = cards.get(first);
    	// Compares the boxed fruit ids by value with equals, not by reference.
    	boolean same = deck.get(first).equals(deck.get(index));
    	// Reset before branching, so the next tap starts a new turn whether or not the pair
    	// matched.
    	first = -1;
    	if (same) {
    		play(clickSound);
    		pairs++;
    		// With 4 cards, the second match makes pairs 2 and ends the round.
    		if (pairs == deck.size() / 2) {
    			win();
    		}
    	} else {
    		play(wrongSound);
    		if (prefs.getBoolean("vibrate", true)) {
    			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
    		}
    		waiting = true;
    		// The Runnable turns both cards face down after 1000 ms and clears waiting. Until
    		// then, flip ignores every tap.
    		handler.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				card.setImageDrawable(null);
    				other.setImageDrawable(null);
    				waiting = false;
    			}
    		}, 1000);
    	}
    }

    private void play(int sound) {
    	if (prefs.getBoolean("sounds", true)) {
    		soundPool.play(sound, 1, 1, 0, 0, 1);
    	}
    }

    /**
     * Stores the score when it beats the level's best (lower is better, 0 is none yet), opens the
     * next level and shows the result.
     */
    private void win() {
    	// Time mode: 6123 ms elapsed gives 6.123. Moves mode: the turn count, such as 2.0.
    	double score = type != 0 ? (SystemClock.elapsedRealtime() - start) / 1000.0 : turns;
    	SQLiteDatabase db = Db.getDbHelper(this).getWritableDatabase();
    	double best = MemoryGameDb.getLevelTime(db, level, type);
    	// A stored 0 means no score yet. Lower is better, so a best of 6.1 is replaced by 5.9 but
    	// kept against 7.
    	if (best == 0 || score < best) {
    		MemoryGameDb.updateLevel(db, level, score, 1, type);
    	}
    	if (level < 24) {
    		boolean stored = false;
    		// Scans this type's rows for level + 1, so replaying a level never stores a second row
    		// for the next one.
    		for (SimpleLevel simpleLevel : MemoryGameDb.readLevels(db, type)) {
    			stored |= simpleLevel.getLevel() == level + 1;
    		}
    		if (!stored) {
    			MemoryGameDb.saveLevel(db, level + 1, 0, 1, type);
    		}
    	}
    	db.close();

    	final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
    	dialog.setContentView(R.layout.resultdialog);
    	dialog.setCancelable(false);
    	// For example, 12.345 shows as "12.35s." and 2.0 shows as "2 turns".
    	String text = type != 0 ? String.format("%.2f", score) + "s." : String.format("%.0f", score) + " turns";
    	((TextView) dialog.findViewById(R.id.resultText)).setText("Level " + (level + 1) + " done!\nScore: " + text);
    	Button next = (Button) dialog.findViewById(R.id.resultNext);
    	if (level == 24) {
    		next.setVisibility(View.GONE);
    	}
    	next.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    			// level is raised before deal, so the new deck uses the next level's pair count.
    			level++;
    			deal();
    		}
    	});
    	dialog.findViewById(R.id.resultRestart).setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    			deal();
    		}
    	});
    	dialog.findViewById(R.id.resultMenu).setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    			startActivity(levels());
    		}
    	});
    	dialog.show();
    }

    private Intent levels() {
    	Intent i = new Intent(this, Levels.class);
    	i.putExtra("type", type);
    	// If Levels is already in the task, the activities above it are closed instead of stacking
    	// a new copy.
    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	return i;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
	    // Portrait is requested again after every configuration change.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// BACK reopens Levels of this type and clears activities above it.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		startActivity(levels());
    	}
        // After starting Levels, the event still goes on to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
