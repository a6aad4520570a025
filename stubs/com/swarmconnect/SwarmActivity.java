/*
 * Stand-in for the base activity of the social-gaming SDK (sign-in, leaderboards) that Levels and
 * Options extend. No registry serves that SDK, so this is a plain Activity and adds nothing.
 */
package com.swarmconnect;

import android.app.Activity;

public class SwarmActivity extends Activity {
}
