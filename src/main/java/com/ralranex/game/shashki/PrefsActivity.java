/*
 * Hosts the rule-settings screen: onCreate installs a toolbar with an Up button and puts a
 * SettingsFragment inflated from R.xml.preferences into the content area. The fragment's change
 * listeners keep dependent rule switches consistent with each other, and applyRules writes a
 * complete rule set into the controls at once. Two paths feed applyRules from GameSettings'
 * pending fields: choosing a variant, after GameSetup.applyVariant, and the restore menu item,
 * after GameSetup.applyMode with the standard rule set. The activity keeps a reference to the
 * fragment it created so the menu handler can reach it.
 */
package com.ralranex.game.shashki;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

public class PrefsActivity extends AppCompatActivity {
  /**
   * The fragment committed in onCreate; the restore menu item calls applyRules on it.
   */
  SettingsFragment settingsFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.action_edit_rules);
    setSupportActionBar(toolbar);

// Enable the Up button
    ActionBar ab = getSupportActionBar();

    ab.setDisplayHomeAsUpEnabled(true);

    // A new fragment replaces whatever occupies R.id.content on every onCreate, including after
    // recreation, and this field points to that new instance.
    settingsFragment = new SettingsFragment();
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.content, settingsFragment);
    // commit is asynchronous, so the fragment's preferences are inflated only once the transaction
    // runs, after onCreate returns.
    fragmentTransaction.commit();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_restore, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Up finishes the activity, but execution still falls through to the restore check below and
    // to super.
    if (item.getItemId() == android.R.id.home)
      finish();
    if (item.getItemId() == R.id.action_restore) {
      // applyMode runs first so that the pending fields read next hold what it leaves for the
      // standard rule set; those values go straight into the switches.
      GameSetup.applyMode(GameSettings.RuleSet.STANDARD);
      settingsFragment.applyRules(
              GameSettings.pendingBoardSize,
              GameSettings.pendingSpanishBoard,
              GameSettings.pendingTurkishBoard,
              GameSettings.pendingThaiBoard,
              GameSettings.pendingForceJump,
              GameSettings.pendingGreedyJump,
              GameSettings.pendingKingJumpFirst,
              GameSettings.pendingCaptureMaxKing,
              GameSettings.pendingBackwardJump,
              GameSettings.pendingBackwardJumpAsKing,
              GameSettings.pendingRemovePiece,
              GameSettings.pendingReverseCapture,
              GameSettings.pendingLongMove,
              GameSettings.pendingLongMoveHalt,
              GameSettings.pendingKingImmunity,
              GameSettings.pendingTurkishRule,
              GameSettings.pendingFrisianRule,
              GameSettings.pendingGiveAway,
              GameSettings.pendingArmenianRule,
              GameSettings.pendingPoolRule,
              GameSettings.pendingDamiiRule,
              GameSettings.pendingFreeCapture);
      Toast.makeText(this, "Reset to Standard Rule.", Toast.LENGTH_SHORT).show();
    }

    return super.onOptionsItemSelected(item);
  }

  public static class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Sets every rule control in one pass from the arguments. Calling setChecked from code does
     * not invoke the change listeners, so the dependency rules below are not applied here and the
     * arguments are shown exactly as given. Every lookup is dereferenced directly, so the
     * preferences from onCreatePreferences must already be inflated. boardSize.toString() must
     * match one of the board-size list's entry values for an entry to show as selected.
     */
    public void applyRules(GameSettings.BoardSize boardSize,
                           boolean spanishBoard,
                           boolean turkishBoard,
                           boolean thaiBoard,
                           boolean forceJump,
                           boolean greedyJump,
                           boolean kingJumpFirst,
                           boolean captureMaxKing,
                           boolean backwardJump,
                           boolean backwardJumpAsKing,
                           boolean removePiece,
                           boolean reverseCapture,
                           boolean longMove,
                           boolean longMoveHalt,
                           boolean kingImmunity,
                           boolean turkishRule,
                           boolean frisianRule,
                           boolean giveAway,
                           boolean armenianRule,
                           boolean poolRule,
                           boolean damiiRule,
                           boolean freeCapture) {
      ListPreference bSize = (ListPreference) findPreference("boardsize");
      SwitchPreferenceCompat sBoard = (SwitchPreferenceCompat) findPreference("spanishboard");
      SwitchPreferenceCompat tBoard = (SwitchPreferenceCompat) findPreference("turkishboard");
      SwitchPreferenceCompat thBoard = (SwitchPreferenceCompat) findPreference("thaiboard");
      SwitchPreferenceCompat fJump = (SwitchPreferenceCompat) findPreference("forcejump");
      SwitchPreferenceCompat gJump = (SwitchPreferenceCompat) findPreference("greedyjump");
      SwitchPreferenceCompat kJumpFirst = (SwitchPreferenceCompat) findPreference("kingjumpfirst");
      SwitchPreferenceCompat cMaxKing = (SwitchPreferenceCompat) findPreference("capturemaxking");
      SwitchPreferenceCompat bJump = (SwitchPreferenceCompat) findPreference("backwardjump");
      SwitchPreferenceCompat bJumpAsKing = (SwitchPreferenceCompat) findPreference("backwardjumpasking");
      SwitchPreferenceCompat rPiece = (SwitchPreferenceCompat) findPreference("removepiece");
      SwitchPreferenceCompat rCapture = (SwitchPreferenceCompat) findPreference("reversecapture");
      SwitchPreferenceCompat lMove = (SwitchPreferenceCompat) findPreference("longmove");
      SwitchPreferenceCompat lMoveHalt = (SwitchPreferenceCompat) findPreference("longmovehalt");
      SwitchPreferenceCompat kImmunity = (SwitchPreferenceCompat) findPreference("kingimmunity");
      SwitchPreferenceCompat tRule = (SwitchPreferenceCompat) findPreference("turkishrule");
      SwitchPreferenceCompat fRule = (SwitchPreferenceCompat) findPreference("frisianrule");
      SwitchPreferenceCompat gAway = (SwitchPreferenceCompat) findPreference("giveaway");
      SwitchPreferenceCompat aRule = (SwitchPreferenceCompat) findPreference("armenianrule");
      SwitchPreferenceCompat pRule = (SwitchPreferenceCompat) findPreference("poolrule");
      SwitchPreferenceCompat dRule = (SwitchPreferenceCompat) findPreference("damiirule");
      SwitchPreferenceCompat fCapture = (SwitchPreferenceCompat) findPreference("freecapture");

      bSize.setValue(boardSize.toString());
      sBoard.setChecked(spanishBoard);
      tBoard.setChecked(turkishBoard);
      thBoard.setChecked(thaiBoard);
      fJump.setChecked(forceJump);
      gJump.setChecked(greedyJump);
      kJumpFirst.setChecked(kingJumpFirst);
      cMaxKing.setChecked(captureMaxKing);
      bJump.setChecked(backwardJump);
      bJumpAsKing.setChecked(backwardJumpAsKing);
      rPiece.setChecked(removePiece);
      rCapture.setChecked(reverseCapture);
      lMove.setChecked(longMove);
      lMoveHalt.setChecked(longMoveHalt);
      kImmunity.setChecked(kingImmunity);
      tRule.setChecked(turkishRule);
      fRule.setChecked(frisianRule);
      gAway.setChecked(giveAway);
      aRule.setChecked(armenianRule);
      pRule.setChecked(poolRule);
      dRule.setChecked(damiiRule);
      fCapture.setChecked(freeCapture);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      // Inflates the preference screen, then attaches a change listener to the variant list and to
      // each rule switch. Inside every switch listener, isChecked() still reports the state before
      // the tap, because the switch takes newValue only after the listener returns true; the if
      // branch therefore handles switching off and the else branch switching on. Each listener
      // sets its own switch explicitly and returns true. Switches changed from code do not fire
      // their own listeners, so each handler lists every dependent switch itself.
      setPreferencesFromResource(R.xml.preferences, rootKey);

      ListPreference variant = (ListPreference) findPreference("variant");
      variant.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          // The list's entry values must be Variant constant names; valueOf throws
          // IllegalArgumentException for any other string.
          GameSettings.variant = GameSettings.Variant.valueOf(newValue.toString());
          // applyVariant runs before the pending fields are read so the switches show what it
          // leaves for the chosen variant.
          GameSetup.applyVariant();
          applyRules(
                  GameSettings.pendingBoardSize,
                  GameSettings.pendingSpanishBoard,
                  GameSettings.pendingTurkishBoard,
                  GameSettings.pendingThaiBoard,
                  GameSettings.pendingForceJump,
                  GameSettings.pendingGreedyJump,
                  GameSettings.pendingKingJumpFirst,
                  GameSettings.pendingCaptureMaxKing,
                  GameSettings.pendingBackwardJump,
                  GameSettings.pendingBackwardJumpAsKing,
                  GameSettings.pendingRemovePiece,
                  GameSettings.pendingReverseCapture,
                  GameSettings.pendingLongMove,
                  GameSettings.pendingLongMoveHalt,
                  GameSettings.pendingKingImmunity,
                  GameSettings.pendingTurkishRule,
                  GameSettings.pendingFrisianRule,
                  GameSettings.pendingGiveAway,
                  GameSettings.pendingArmenianRule,
                  GameSettings.pendingPoolRule,
                  GameSettings.pendingDamiiRule,
                  GameSettings.pendingFreeCapture);
          // Returning true lets the list store the newly chosen variant.
          return true;
        }
      });

      final SwitchPreferenceCompat spanishBoard = (SwitchPreferenceCompat) findPreference("spanishboard");
      final SwitchPreferenceCompat turkishBoard = (SwitchPreferenceCompat) findPreference("turkishboard");
      final SwitchPreferenceCompat thaiBoard = (SwitchPreferenceCompat) findPreference("thaiboard");
      final SwitchPreferenceCompat forceJump = (SwitchPreferenceCompat) findPreference("forcejump");
      final SwitchPreferenceCompat greedyJump = (SwitchPreferenceCompat) findPreference("greedyjump");
      final SwitchPreferenceCompat kingJumpFirst = (SwitchPreferenceCompat) findPreference("kingjumpfirst");
      final SwitchPreferenceCompat captureMaxKing = (SwitchPreferenceCompat) findPreference("capturemaxking");
      final SwitchPreferenceCompat freeCapture = (SwitchPreferenceCompat) findPreference("freecapture");
      final SwitchPreferenceCompat turkishRule = (SwitchPreferenceCompat) findPreference("turkishrule");
      final SwitchPreferenceCompat frisianRule = (SwitchPreferenceCompat) findPreference("frisianrule");
      final SwitchPreferenceCompat giveAway = (SwitchPreferenceCompat) findPreference("giveaway");
      final SwitchPreferenceCompat armenianRule = (SwitchPreferenceCompat) findPreference("armenianrule");
      final SwitchPreferenceCompat poolRule = (SwitchPreferenceCompat) findPreference("poolrule");
      final SwitchPreferenceCompat damiiRule = (SwitchPreferenceCompat) findPreference("damiirule");

      // The Spanish, Turkish and Thai board switches exclude one another, and enabling Spanish
      // also clears the Turkish and Armenian rules, which are tied to the Turkish board. Switching
      // it off touches nothing else.
      spanishBoard.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (spanishBoard.isChecked())
            spanishBoard.setChecked(false);
          else {
            turkishBoard.setChecked(false);
            thaiBoard.setChecked(false);
            spanishBoard.setChecked(true);
            turkishRule.setChecked(false);
            armenianRule.setChecked(false);
          }
          return true;
        }
      });

      // The Turkish board and Turkish rule move together. Turning the board off clears both plus
      // the Armenian rule, which depends on them; turning it on sets both and clears the Frisian
      // rule and the other two boards.
      turkishBoard.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

          if (turkishBoard.isChecked()) {
            turkishBoard.setChecked(false);
            turkishRule.setChecked(false);
            armenianRule.setChecked(false);
          } else {
            turkishBoard.setChecked(true);
            turkishRule.setChecked(true);
            frisianRule.setChecked(false);
            thaiBoard.setChecked(false);
            spanishBoard.setChecked(false);
          }
          return true;
        }
      });

      // Mirrors the Spanish board handler: enabling Thai clears the other boards and the Turkish
      // and Armenian rules.
      thaiBoard.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (thaiBoard.isChecked())
            thaiBoard.setChecked(false);
          else {
            turkishBoard.setChecked(false);
            thaiBoard.setChecked(true);
            spanishBoard.setChecked(false);
            turkishRule.setChecked(false);
            armenianRule.setChecked(false);
          }
          return true;
        }
      });

      // forceJump and greedyJump exclude one another, and kingJumpFirst and captureMaxKing need a
      // jump rule. Turning forceJump off while greedyJump is on returns early and keeps both
      // dependents, since greedyJump still supplies a jump rule; otherwise both are cleared.
      // Turning it on clears greedyJump, captureMaxKing and freeCapture but leaves kingJumpFirst.
      forceJump.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (forceJump.isChecked()) {
            forceJump.setChecked(false);
            if (greedyJump.isChecked())
              return true;
            kingJumpFirst.setChecked(false);
            captureMaxKing.setChecked(false);
          }
          else {

            forceJump.setChecked(true);
            greedyJump.setChecked(false);
            captureMaxKing.setChecked(false);
            freeCapture.setChecked(false);

          }
          return true;
        }
      });

      // Turning greedyJump off always clears captureMaxKing, which needs it, and clears
      // kingJumpFirst unless forceJump still supplies a jump rule. Turning it on clears forceJump
      // and freeCapture.
      greedyJump.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (greedyJump.isChecked()) {
            greedyJump.setChecked(false);
            captureMaxKing.setChecked(false);
            if (forceJump.isChecked())
              return true;
            kingJumpFirst.setChecked(false);
          }
          else {
            greedyJump.setChecked(true);
            forceJump.setChecked(false);
            freeCapture.setChecked(false);
          }
          return true;
        }
      });

      // Enabling kingJumpFirst turns forceJump on when neither jump rule is set, e.g. with both
      // off, forceJump becomes on and greedyJump stays off; freeCapture is cleared either way.
      kingJumpFirst.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (kingJumpFirst.isChecked())
            kingJumpFirst.setChecked(false);
          else {
            kingJumpFirst.setChecked(true);
            if (!forceJump.isChecked() && !greedyJump.isChecked())
              forceJump.setChecked(true);
            freeCapture.setChecked(false);
          }
          return true;
        }
      });

      // captureMaxKing needs greedyJump: enabling it turns greedyJump on and forceJump off if
      // greedyJump was not already set, and always clears freeCapture.
      captureMaxKing.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (captureMaxKing.isChecked())
            captureMaxKing.setChecked(false);
          else {
            captureMaxKing.setChecked(true);
            if (!greedyJump.isChecked()) {
              greedyJump.setChecked(true);
              forceJump.setChecked(false);
            }
            freeCapture.setChecked(false);
          }
          return true;
        }
      });

      // freeCapture excludes every other capture rule, so enabling it clears both jump rules,
      // captureMaxKing and kingJumpFirst.
      freeCapture.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (freeCapture.isChecked())
            freeCapture.setChecked(false);
          else {
            freeCapture.setChecked(true);
            greedyJump.setChecked(false);
            forceJump.setChecked(false);
            captureMaxKing.setChecked(false);
            kingJumpFirst.setChecked(false);
          }

          return true;
        }
      });

      final SwitchPreferenceCompat backwardJump = (SwitchPreferenceCompat) findPreference("backwardjump");
      final SwitchPreferenceCompat backwardJumpAsKing = (SwitchPreferenceCompat) findPreference("backwardjumpasking");
      // backwardJumpAsKing depends on backwardJump: switching backwardJump off clears it too,
      // while switching it on leaves it alone.
      backwardJump.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (backwardJump.isChecked()) {
            backwardJump.setChecked(false);
            backwardJumpAsKing.setChecked(false);
          }
          else
            backwardJump.setChecked(true);
          return true;
        }
      });
      // Enabling backwardJumpAsKing turns backwardJump on if it is off, keeping the dependency.
      backwardJumpAsKing.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (backwardJumpAsKing.isChecked())
            backwardJumpAsKing.setChecked(false);
          else {
            backwardJumpAsKing.setChecked(true);
            if (!backwardJump.isChecked())
              backwardJump.setChecked(true);
          }

          return true;
        }
      });
      final SwitchPreferenceCompat removePiece = (SwitchPreferenceCompat) findPreference("removepiece");
      final SwitchPreferenceCompat reverseCapture = (SwitchPreferenceCompat) findPreference("reversecapture");
      // reverseCapture depends on removePiece the same way backwardJumpAsKing depends on
      // backwardJump.
      removePiece.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (removePiece.isChecked()) {
            removePiece.setChecked(false);
            reverseCapture.setChecked(false);
          }
          else
            removePiece.setChecked(true);

          return true;
        }
      });
      // Enabling reverseCapture switches removePiece on when needed.
      reverseCapture.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (reverseCapture.isChecked())
            reverseCapture.setChecked(false);
          else {
            reverseCapture.setChecked(true);
            if (!removePiece.isChecked())
              removePiece.setChecked(true);
          }

          return true;
        }
      });
      final SwitchPreferenceCompat longMove = (SwitchPreferenceCompat) findPreference("longmove");
      final SwitchPreferenceCompat longMoveHalt = (SwitchPreferenceCompat) findPreference("longmovehalt");
      // longMoveHalt depends on longMove: turning longMove off clears it, and enabling
      // longMoveHalt turns longMove on.
      longMove.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (longMove.isChecked()) {
            longMove.setChecked(false);
            longMoveHalt.setChecked(false);
          }
          else
            longMove.setChecked(true);

          return true;
        }
      });
      longMoveHalt.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (longMoveHalt.isChecked())
            longMoveHalt.setChecked(false);
          else {
            longMoveHalt.setChecked(true);
            if (!longMove.isChecked())
              longMove.setChecked(true);
          }

          return true;
        }
      });
      // Same coupling as the Turkish board handler, run from the rule side: the rule and the board
      // switch on and off together.
      turkishRule.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (turkishRule.isChecked()) {
            turkishRule.setChecked(false);
            turkishBoard.setChecked(false);
            armenianRule.setChecked(false);
          }
          else {
            turkishRule.setChecked(true);
            frisianRule.setChecked(false);
            turkishBoard.setChecked(true);
            thaiBoard.setChecked(false);
            spanishBoard.setChecked(false);
          }

          return true;
        }
      });
      // Enabling the Frisian rule clears the Turkish and Armenian rules and the Turkish board; the
      // Spanish and Thai boards stay as they are.
      frisianRule.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (frisianRule.isChecked())
            frisianRule.setChecked(false);
          else {
            frisianRule.setChecked(true);
            turkishRule.setChecked(false);
            armenianRule.setChecked(false);
            turkishBoard.setChecked(false);
          }

          return true;
        }
      });
      // Enabling giveAway forces forceJump on and clears greedyJump, captureMaxKing and
      // freeCapture. kingJumpFirst is left unchanged, and switching giveAway off changes nothing
      // else.
      giveAway.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (giveAway.isChecked())
            giveAway.setChecked(false);
          else {
            giveAway.setChecked(true);
            forceJump.setChecked(true);
            greedyJump.setChecked(false);
            captureMaxKing.setChecked(false);
            freeCapture.setChecked(false);
          }

          return true;
        }
      });
      // The Armenian rule needs the Turkish rule and board: enabling it sets both and clears the
      // Spanish and Thai boards and the Frisian rule, while turning it off leaves them set.
      armenianRule.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (armenianRule.isChecked())
            armenianRule.setChecked(false);
          else {
            armenianRule.setChecked(true);
            turkishRule.setChecked(true);
            turkishBoard.setChecked(true);
            thaiBoard.setChecked(false);
            spanishBoard.setChecked(false);
            frisianRule.setChecked(false);
          }

          return true;
        }
      });
      // poolRule and damiiRule have no dependencies; their listeners only toggle their own switch.
      poolRule.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (poolRule.isChecked())
            poolRule.setChecked(false);
          else {
            poolRule.setChecked(true);
          }
          return true;
        }
      });
      damiiRule.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          if (damiiRule.isChecked())
            damiiRule.setChecked(false);
          else {
            damiiRule.setChecked(true);
          }
          return true;
        }
      });
    }
  }
}
