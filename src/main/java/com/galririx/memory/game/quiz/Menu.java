/*
 * Inflates the menu layout and sets its two buttons to start Modes and Options, leaving Menu below
 * them on the stack, then passes itself to AppRater on every creation.
 */
package com.galririx.memory.game.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The app's start: Play opens Modes, Options opens Options, and each launch is counted for the
 * rate prompt.
 */
public class Menu extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        Button newGame = (Button)findViewById(R.id.newGame);
        newGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, Modes.class));
            }
        });
        Button options = (Button)findViewById(R.id.options);
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, Options.class));
            }
        });
        // Runs on each onCreate. MenuTest shows the rate dialog appearing from the second launch
        // until it is declined or used.
        AppRater.app_launched(this);
    }
}
