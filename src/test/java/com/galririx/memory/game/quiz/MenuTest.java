/*
 * Checks that Menu is the launcher activity, that its buttons and BACK move between screens, and
 * how the rate prompt behaves over repeated launches. Each launch() creates a new Menu, so
 * AppRater counts it. The launch count lives in stored state, so it carries across launches within
 * a test. clickAndNext and backTo are package-visible so that LevelsTest and ManagerTest reuse
 * them.
 */
package com.galririx.memory.game.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher activity Menu, its buttons and the rate prompt it runs. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Asserts that the package's launch intent resolves to Menu, then builds Menu with that
     * intent.
     */
    private static Menu launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Menu.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Menu.class, launcher).setup().get();
    }

    /**
     * Clicks, then takes a started intent from the activity's shadow. If the click started
     * nothing, next is null and the test fails on getComponent.
     */
    static Intent clickAndNext(Activity activity, View button, Class<?> expected) {
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Calls onKeyDown directly rather than dispatching the key, then expects the handler to have
     * started the given activity.
     */
    static void backTo(Activity activity, Class<?> expected) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensModesAndOptionsAndBackReturnsToMenu() {
        Menu menu = launch();
        Intent modes = clickAndNext(menu, menu.findViewById(R.id.newGame), Modes.class);
        backTo(Robolectric.buildActivity(Modes.class, modes).setup().get(), Menu.class);
        Intent options = clickAndNext(menu, menu.findViewById(R.id.options), Options.class);
        backTo(Robolectric.buildActivity(Options.class, options).setup().get(), Menu.class);
    }

    @Test
    public void ratePromptComesFromTheSecondLaunchUntilDeclined() {
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate Fruits Memory", ((Button) dialog.findViewById(R.id.rateRestart)).getText().toString());
        assertEquals("Remind me later", ((Button) dialog.findViewById(R.id.rateMenu)).getText().toString());
        assertEquals("No, thanks", ((Button) dialog.findViewById(R.id.rateNext)).getText().toString());

        dialog.findViewById(R.id.rateMenu).performClick();
        assertFalse(dialog.isShowing());
        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        again.findViewById(R.id.rateNext).performClick();
        launch();
        // getLatestDialog still returns the earlier dialog, which proves that no dialog was shown
        // after it.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateOpensTheStorePageAndStopsThePrompt() {
        launch();
        Menu menu = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rateRestart).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names this app's package.
        assertEquals("market://details?id=com.galririx.memory.game.quiz", store.getDataString());
        launch();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateWithoutAStoreAppOpensTheStorePageInTheBrowser() {
        Context app = RuntimeEnvironment.getApplication();
        // With activity checking on, a start that nothing resolves fails, so the market link
        // cannot open. Only the web link is made resolvable, by the browser entry added below.
        shadowOf((Application) app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.galririx.memory.game.quiz"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        launch();
        Menu menu = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateRestart).performClick();
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }
}
