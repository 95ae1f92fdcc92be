/*
 * Starts SplashActivity, takes the intent it launches and builds GameActivity from that same
 * intent. It then prints the toolbar title and the board and checks the opening position.
 */
package com.ralranex.game.shashki;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as Android's launcher makes it: SplashActivity hands on to GameActivity, whose
 * screen is printed (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheGameScreen() {
        Boards.use(GameSettings.Variant.RUSSIAN);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records the started intent without running it, so the test builds the next
        // activity itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        Toolbar toolbar = game.findViewById(R.id.toolbar);
        System.out.println(toolbar.getTitle());
        System.out.print(Boards.show(game.boardView));

        // An 8-column board with 12 normal pieces per player.
        assertEquals(8, game.boardView.columns);
        assertEquals(12, Boards.count(game.boardView, Cell.PLAYER_1_NORMAL));
        assertEquals(12, Boards.count(game.boardView, Cell.PLAYER_2_NORMAL));
    }
}
