/*
 * Checks the settings screen's restore and its mutually exclusive switches, that the loading dots
 * stop animating once detached, and that the progress bar reads its layout attributes.
 * GameSettings is static and shared between tests, so each test first sets a variant with
 * Boards.use. The settings tests also save that variant to the default preferences before opening
 * PrefsActivity.
 */
package com.ralranex.game.shashki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void rulesScreenRestoresTheVariantsRules() {
        Boards.use(GameSettings.Variant.AMERICAN);
        // GameActivity stores the rules in force before the rules screen shows them.
        GameSettings.save(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        SwitchPreferenceCompat asKing = prefs.settingsFragment.findPreference("backwardjumpasking");
        // American rules have this switch off.
        assertFalse(asKing.isChecked());

        // Only the in-memory variant changes. Restore is expected to apply the Russian rules,
        // setting both the pending flag and the switch.
        GameSettings.variant = GameSettings.Variant.RUSSIAN;
        shadowOf(prefs).clickMenuItem(R.id.action_restore);
        assertTrue(GameSettings.pendingBackwardJumpAsKing);
        assertTrue(asKing.isChecked());
    }

    @Test
    public void switchingARuleOnSwitchesOffTheRulesItExcludes() {
        Boards.use(GameSettings.Variant.AMERICAN);
        GameSettings.save(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        // All cases run in turn on one screen, so each case starts from whatever switch states the
        // earlier ones left.
        String[][] cases = {
                // switched on first, then, the switches that must be off after the last
                {"frisianrule", "turkishboard", "frisianrule"},
                {"spanishboard", "turkishrule", "spanishboard"},
                {"thaiboard", "armenianrule", "thaiboard"},
                {"capturemaxking", "giveaway", "greedyjump", "capturemaxking"}};
        for (String[] c : cases) {
            // Order matters: the second key is the one whose switching on must turn the rest off.
            // For example, turning on turkishboard after frisianrule leaves frisianrule off.
            for (int i = 0; i < 2; i++) {
                SwitchPreferenceCompat s = prefs.settingsFragment.findPreference(c[i]);
                // performClick toggles, so a switch that is already on is left alone rather than
                // turned off.
                if (!s.isChecked()) s.performClick();
                assertTrue(c[i], s.isChecked());
            }
            for (int i = 2; i < c.length; i++) {
                SwitchPreferenceCompat s = prefs.settingsFragment.findPreference(c[i]);
                assertFalse(c[1] + " leaves " + c[i] + " on", s.isChecked());
            }
        }
    }

    @Test
    public void loadingDotsStopWhenTakenOffTheScreen() {
        // With frames paused, Choreographer callbacks run only as idleFor moves the looper clock.
        ShadowChoreographer.setPaused(true);
        Boards.use(GameSettings.Variant.RUSSIAN);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewLoadingDotsFade dots = game.findViewById(R.id.dots);
        dots.setVisibility(View.VISIBLE);
        // Lets the animation start before the view is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((ViewGroup) dots.getParent()).removeView(dots);
        // The first dot of the first row inside the dots view.
        View dot = ((ViewGroup) dots.getChildAt(0)).getChildAt(0);
        float alpha = dot.getAlpha();
        // Thirty steps of 100 ms give 3 s in which the alpha must not change at all.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(alpha, dot.getAlpha(), 0f);
        }
    }

    @Test
    public void circleProgressBarReadsItsLayoutAttributes() {
        Boards.use(GameSettings.Variant.RUSSIAN);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Inflated fresh with no parent, so the bar's values come only from the layout XML.
        CircleProgressBar bar = (CircleProgressBar) LayoutInflater.from(game)
                .inflate(R.layout.activity_game, null).findViewById(R.id.progress);
        assertEquals(50f, bar.getMaxValue(), 0f);
        assertEquals(6f, bar.getStrokeWidthDimension(), 0f);
        assertEquals("0", bar.getText());
        assertEquals("/50", bar.getSuffix());
        // Opaque black as ARGB.
        assertEquals(0xff000000, bar.getTextColor());
    }
}
