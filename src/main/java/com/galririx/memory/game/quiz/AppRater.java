/*
 * Counts app launches in a private preferences file and, from the second launch on, shows a dialog
 * asking the user to rate the app that cannot be cancelled. app_launched must be called once per
 * launch. It hands its open editor to showRateDialog, so the dialog buttons can set the
 * "dontshowagainn" flag, which stops all later counting and prompting. "Remind me later" only
 * closes the dialog, so the prompt returns on the next launch.
 */
package com.galririx.memory.game.quiz;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AppRater {

	 private final static int DAYS_UNTIL_PROMPT = 1;
	 private final static int LAUNCHES_UNTIL_PROMPT = 2;
	 private static final String APP_PNAME = "com.galririx.memory.game.quiz";
	 private static final String APP_TITLE = "Fruits Memory";
	 
	 /**
	  * Returns at once when the flag is set. Otherwise it bumps "launch_counttt": 1 on the first
	  * launch (no dialog) and 2 on the second (dialog).
	  */
	 public static void app_launched(Context mContext) {
	   SharedPreferences prefs = mContext.getSharedPreferences("memoryapprater", Context.MODE_PRIVATE); 
	   if (prefs.getBoolean("dontshowagainn", false)) { return ; }     
	   SharedPreferences.Editor editor = prefs.edit(); 
	   long launch_count = prefs.getLong("launch_counttt", 0) + 1;
	   editor.putLong("launch_counttt", launch_count); 
	   // Stores the current time only when no first-launch time is saved yet, so the earliest
	   // launch is kept.
	   Long date_firstLaunch = prefs.getLong("date_firstlaunchhh", 0);
	   if (date_firstLaunch == 0) {
	     date_firstLaunch = System.currentTimeMillis();
	     editor.putLong("date_firstlaunchhh", date_firstLaunch);
	   }    

	   if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
	    	    showRateDialog(mContext, editor);	       	     
	   }    
	   // The dialog does not block, so this commit runs right after show() and saves the count
	   // even if no button is ever pressed.
	   editor.commit(); 
	 }   
	 public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		 	
		    final Dialog dialog = new Dialog(mContext,R.style.FullHeightDialog);
		    dialog.setContentView(R.layout.ratedialog);
		    // With both calls, Back and taps outside are ignored, so only one of the three buttons
		    // can close the dialog.
		    dialog.setCanceledOnTouchOutside(false);
		    dialog.setCancelable(false);
		    
		    
		    TextView text = (TextView)dialog.findViewById(R.id.rateText);
		    text.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it." + " \n Thanks for your support!");

		      Button b1 = (Button)dialog.findViewById(R.id.rateRestart);
		      b1.setText("Rate " + APP_TITLE);
		      b1.setOnClickListener(new View.OnClickListener() {
		       	    @Override
		    		public void onClick(View v) {
		       	    	// Sets the flag before leaving the app, so the prompt never returns once
		       	    	// the user chose to rate.
		       	    	if (editor != null) {
		       	    		editor.putBoolean("dontshowagainn", true);
		       	    		editor.commit();
		       	    	 }
		       	    	try {
		       	    		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
		       	    	} catch (ActivityNotFoundException e) {
		       	    		// No store app: open the same page in the browser.
		       	    		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME)));
		       	    	}
		    			dialog.dismiss();
		    		}
		    	});  	    		    

		      Button b2 = (Button)dialog.findViewById(R.id.rateMenu);
		      b2.setText("Remind me later");
		      b2.setOnClickListener(new View.OnClickListener() {
		       	    @Override
		    		public void onClick(View v) {
		    			dialog.dismiss();
		    		}
		    	});  	   	    
		    
		      Button b3 = (Button)dialog.findViewById(R.id.rateNext);
		      b3.setText("No, thanks");

		      b3.setOnClickListener(new View.OnClickListener() {
		       	    @Override
		    		public void onClick(View v) {
		       	     if (editor != null) {
		       	    		editor.putBoolean("dontshowagainn", true);
		       	    		editor.commit();
		       	    	 }
		    			dialog.dismiss();
		    		}
		    	});  	    		    

		      
		    dialog.show();
	 }
}
