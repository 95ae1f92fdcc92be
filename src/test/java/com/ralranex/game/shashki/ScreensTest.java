package com.ralranex.game.shashki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;

import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void rulesScreenRestoresTheVariantsRules() {
        Boards.use(GameSettings.Variant.AMERICAN);
        // GameActivity stores the rules in force before the rules screen shows them.
        GameSettings.save(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        SwitchPreferenceCompat asKing = prefs.settingsFragment.findPreference("backwardjumpasking");
        assertFalse(asKing.isChecked());

        GameSettings.variant = GameSettings.Variant.RUSSIAN;
        shadowOf(prefs).clickMenuItem(R.id.action_restore);
        assertTrue(GameSettings.pendingBackwardJumpAsKing);
        assertTrue(asKing.isChecked());
    }

    @Test
    public void circleProgressBarReadsItsLayoutAttributes() {
        Boards.use(GameSettings.Variant.RUSSIAN);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        CircleProgressBar bar = (CircleProgressBar) LayoutInflater.from(game)
                .inflate(R.layout.activity_game, null).findViewById(R.id.progress);
        assertEquals(50f, bar.getMaxValue(), 0f);
        assertEquals(6f, bar.getStrokeWidthDimension(), 0f);
        assertEquals("0", bar.getText());
        assertEquals("/50", bar.getSuffix());
        assertEquals(0xff000000, bar.getTextColor());
    }
}
