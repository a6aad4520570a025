/*
 * Shows 25 level buttons for one game type, read from the "type" extra (0 when absent). Pressing
 * an unlocked button starts Manager with that type and a zero-based level index. onCreate reads
 * the saved rows for the type from the shared database, seeds an active level-0 row when none
 * exist, and then labels each button with its best score. Back returns to Modes, and the screen
 * stays in portrait.
 */
package com.galririx.memory.game.quiz;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.swarmconnect.SwarmActivity;

import java.util.List;

public class Levels extends SwarmActivity {
	 int type = 0;
	

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {

	    	// BACK
	         if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
	     		Intent i = new Intent(this, Modes.class);
	  	   	 	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	     		startActivity(i);   
	  	   	} 	 
	  		    	
	        return super.onKeyDown(keyCode, event);
	    }


	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	    	    
	    }    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();   
        if (extras != null) {
        	type = extras.getInt("type");
        }
        SQLiteDatabase db = Db.getDbHelper(this).getReadableDatabase();	    
		// The list is read before seeding and is not re-read, so on a first visit it stays empty
		// and button 1 is unlocked by the else branch below.
		List<SimpleLevel> simpleLevels = MemoryGameDb.readLevels(db, type);
		if (simpleLevels.isEmpty()) {
			MemoryGameDb.saveLevel(db, 0, 0, 1, type);
		} 
		db.close();
        setContentView(R.layout.levels);
        LinearLayout levels = (LinearLayout) findViewById(R.id.levelButtons);
        // List position i-1 is matched to button i; rows come back sorted by level, so position 0
        // is level 0.
        for (int i = 1; i < 26; i++) {
        	Button level = (Button) getLayoutInflater().inflate(R.layout.levelbuttons, null);
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        params.bottomMargin = 10;
	        level.setLayoutParams(params); 
	        level.setText("Level " + i);
	        level.setEnabled(false);
	        if (simpleLevels.size() > i-1 && (simpleLevels.get(i-1) != null)) {
	        	if (simpleLevels.get(i-1).getActive() == 1) {
	        		level.setEnabled(true);		        		
	        		double best = simpleLevels.get(i-1).getTime();
	        		// A stored time of 0 means no score yet. Otherwise timed games (type not 0)
	        		// show seconds, so 12.345 becomes "12.35s.", and move games show whole turns,
	        		// so 14.0 becomes "14 turns".
	        		if (best == 0) {
	        			level.setText(formatString("Level " +  i + "\nLocal Best score: ---"));
	        		} else {
	            		if (type != 0) {
	            			level.setText(formatString("Level " +  i + "\nBest score: " + String.format("%.2f", best) + "s."));         			
	            		} else {
	            			level.setText(formatString("Level " +  i + "\nBest score: " + String.format("%.0f", best) + " turns"));        				
	            		}        			
	        		}
	        	}
        	} else {
	        	if (i == 1) {
	        		level.setEnabled(true);
	        		level.setText(formatString("Level "+ i +"\nBest score: ---"));
	        	}
	        }
	        levels.addView(level);
	        // Copied into a final local so each listener keeps its own index; disabled buttons
	        // receive no clicks.
	        final int levelNumber = i-1;
	         level.setOnClickListener(new View.OnClickListener() {
		    	    @Override
				    public void onClick(View v) {		    	    	
		    	    	Intent i = new Intent(Levels.this, Manager.class);
		       	     	i.putExtra("type", type);	
		       	     	i.putExtra("level", levelNumber);
		       	     	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	        startActivity(i);    
				    }
		    	}); 	     
        	
        }
    }   
    /**
     * Styles everything from the first line break to the end with ScoreText, so the score line
     * looks different from the "Level n" line; every caller passes text containing a newline.
     */
    private Spannable formatString(String str) {
    	int startSpan = str.indexOf("\n");
    	int endSpan = str.length();
        Spannable spanString = new SpannableString(str);
        spanString.setSpan(new TextAppearanceSpan(this, R.style.ScoreText), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;    	
    }

    
}
