/*
 * Settings screen with two checkboxes that mirror the "sounds" and "vibrate" booleans in the
 * "memoryapprater" preferences file, the same file AppRater uses. onCreate sets each box from its
 * stored value, treating a missing key as on. Each click writes the box's new state and commits it
 * at once. Back leads to Menu, and the screen stays in portrait.
 */
package com.galririx.memory.game.quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.swarmconnect.SwarmActivity;

public class Options extends SwarmActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getSharedPreferences("memoryapprater", MODE_PRIVATE);  
        setContentView(R.layout.options);
        CheckBox soundsCheckBox = (CheckBox)findViewById(R.id.soundsCheckBox);  
        // A missing key reads as true, so sounds start enabled on a fresh install.
        if (prefs.getBoolean("sounds", true)) {
            soundsCheckBox.setChecked(true);      
        } else {
            soundsCheckBox.setChecked(false);     
        }
        soundsCheckBox.setOnClickListener(new View.OnClickListener() {
    	    @Override
		    public void onClick(View v) {
    	     	// A fresh editor is made per click. The box's checked state has already flipped
    	     	// when onClick runs, so isChecked gives the new value.
    	     	SharedPreferences.Editor editor = prefs.edit();
	     	    CheckBox cb = (CheckBox)v;			    	  
		    	if(cb.isChecked()) {
		       	    if (editor != null) {
		       	    	editor.putBoolean("sounds", true);
		       	    	// commit writes synchronously, so the setting is on disk before the
		       	    	// listener returns.
		       	    	editor.commit();
		       	     }
    	  		} else {
		       	    if (editor != null) {
		       	    	editor.putBoolean("sounds", false);
		       	    	editor.commit();
		       	     }  
      	 		}
		    	
		    }
      	});	        
  
        CheckBox vibrateCheckBox = (CheckBox)findViewById(R.id.vibrateCheckBox);  
        // Same default as sounds: vibration counts as on until the user unchecks it.
        if (prefs.getBoolean("vibrate", true)) {
            vibrateCheckBox.setChecked(true);      
        } else {
            vibrateCheckBox.setChecked(false);     
        }
        vibrateCheckBox.setOnClickListener(new View.OnClickListener() {
    	    @Override
		    public void onClick(View v) {
    	     	SharedPreferences.Editor editor = prefs.edit();
	     	    CheckBox cb = (CheckBox)v;			    	  
		    	if(cb.isChecked()) {
		       	    if (editor != null) {
		       	    	editor.putBoolean("vibrate", true);
		       	    	editor.commit();
		       	     }
    	  		} else {
		       	    if (editor != null) {
		       	    	editor.putBoolean("vibrate", false);
		       	    	editor.commit();
		       	     }  
    	 		}
		    }
    	});	        
        
        
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
	     // Requests portrait again each time a configuration change is delivered to this activity.
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		    	    
    }     
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	// BACK
         if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
     		Intent i = new Intent(this, Menu.class);
  	   	 	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     		startActivity(i);   	   		
  	   	} 	 
  		    	
        return super.onKeyDown(keyCode, event);
    }   
}
