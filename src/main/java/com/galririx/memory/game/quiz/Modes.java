/*
 * Mode picker that opens the level list for either game type. The newGameTime button passes type
 * 1, which Levels shows as seconds, and the newGameMoves button passes type 0, shown as turns.
 * Back goes to Menu, and a configuration change sets the screen back to portrait.
 */
package com.galririx.memory.game.quiz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class Modes extends Activity  {

    // Called when the activity is first created. 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modes);
        Button newGame = (Button)findViewById(R.id.newGameTime);
        newGame.setOnClickListener(new View.OnClickListener() {
    	    @Override
		    public void onClick(View v) {
    	     	Intent i = new Intent(Modes.this, Levels.class);
    	     	i.putExtra("type", 1);    	     	
    	     	// CLEAR_TOP finishes any activities above an existing Levels in the back stack
    	     	// instead of adding another copy on top.
    	     	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        startActivity(i);     	    	
		    }
    	});         
        Button newGame2 = (Button)findViewById(R.id.newGameMoves);
        newGame2.setOnClickListener(new View.OnClickListener() {
    	    @Override
		    public void onClick(View v) {
    	     	Intent i = new Intent(Modes.this, Levels.class);
    	     	i.putExtra("type", 0);	    	   		
    	     	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        startActivity(i); 	    	    	
		    }
    	});         
        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		    	    
    }    

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	// BACK
         if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
     		// Menu is started with CLEAR_TOP before the key is passed on, so Back leads to Menu
     		// rather than to whatever screen opened this one.
     		Intent i = new Intent(this, Menu.class);
  	   	 	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     		startActivity(i);   	   		
  	   	} 	 
  		    	
        return super.onKeyDown(keyCode, event);
    }
   
}
