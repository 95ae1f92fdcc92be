/*
 * Drives the live-games dialog and the watch screen through the in-memory database, with the test
 * writing boards to nodes game1 to game6 as the broadcaster. broadcast encodes a square array as
 * the letter text the screens read. position takes that array from a view filled from row strings,
 * so expected and shown boards share one encoding. Writes reach listeners at once, so each
 * assertion can follow its write directly.
 */
package com.ralranex.game.shashki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The live-games screens against the database stand-in, with the test as the broadcaster.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGamesTest {
    /**
     * One tree serves the whole process, so values written by any earlier test stay until they are
     * cleared.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    @Before
    public void setUp() {
        Boards.use(GameSettings.Variant.RUSSIAN);
        // Clears every channel the dialog shows, so only what a test writes is broadcast; a null
        // value makes exists() false for the listeners.
        for (int i = 1; i <= 6; i++) root.child("game" + i).setValue(null);
    }

    /** A board's squares as the screens read them: big-endian ints, each byte as two letters. */
    private static String broadcast(int[] squares) {
        StringBuilder s = new StringBuilder();
        for (int v : squares) {
            for (int shift = 24; shift >= 0; shift -= 8) {
                // The mask keeps a single byte even for negative ints, whose right shift copies
                // the sign bit.
                int b = (v >> shift) & 0xff;
                // Each 4-bit half becomes a letter from 'A' to 'P'. For example, 300 is the bytes
                // 00 00 01 2C, written AAAAABCM, so every square takes eight letters.
                s.append((char) ('A' + (b >> 4))).append((char) ('A' + (b & 15)));
            }
        }
        return s.toString();
    }

    private static int[] position(String... rows) {
        // A detached view with no attributes, used only to turn the rows into its own square
        // array.
        BoardView view = new BoardView(RuntimeEnvironment.getApplication(), null);
        Boards.set(view, rows);
        return view.getSquares();
    }

    @Test
    public void dialogShowsTheBroadcastBoardAndClosesAlone() {
        int[] squares = position("........", "..b.....", "........", "........",
                "........", "........", ".W......", "w.......");
        // Written before the screen opens, so the board must come from the value a listener hears
        // at once on registering.
        root.child("game3").setValue(broadcast(squares));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(game).clickMenuItem(R.id.action_live);
        // Runs the pending menu and fragment work so the dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("live");
        assertTrue(dialog.getDialog().isShowing());
        float dp = game.getResources().getDisplayMetrics().density;
        BoardViewDummy third = null;
        for (int i = 1; i <= 6; i++) {
            BoardViewDummy board = dialog.getView().findViewById(
                    game.getResources().getIdentifier("viewonly" + i, "id", game.getPackageName()));
            // Only channel 3 holds a value, so the other five boards must be off.
            assertEquals("board " + i, i != 3, board.powerOff);
            assertTrue("board " + i + " width", board.getWidth() >= 80 * dp);
            assertEquals("board " + i + " square", board.getWidth(), board.getHeight());
            if (i == 3) {
                assertArrayEquals(squares, board.getSquares());
                third = board;
            }
        }

        dialog.getView().findViewById(R.id.bt_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(game.getSupportFragmentManager().findFragmentByTag("live"));
        assertFalse(game.isFinishing());

        // A closed dialog no longer follows the channels.
        root.child("game3").setValue(broadcast(position("........", "........", "........", "........",
                "........", "........", "........", "w.......")));
        // third keeps the first board only if closing removed the listeners, since a write calls
        // every listener still registered.
        assertArrayEquals(squares, third.getSquares());
    }

    @Test
    public void watchScreenFollowsItsChannel() {
        // Pieces on both square colours, as on the Turkish board, then on the dark ones only.
        int[] first = position("b.......", "........", "........", "........",
                "........", "........", "........", "w......w");
        int[] second = position("........", "........", "........", "...B....",
                "........", "........", "........", ".......w");
        root.child("game3").setValue(broadcast(first));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class)
                .putExtra("key", "game3");
        ActivityController<WatchActivity> controller = Robolectric.buildActivity(WatchActivity.class, intent).setup();
        WatchActivity watch = controller.get();
        BoardViewDummy board = watch.findViewById(R.id.streaming);
        assertEquals("Channel 3", ((TextView) watch.findViewById(R.id.channel)).getText().toString());
        assertFalse(board.powerOff);
        assertArrayEquals(first, board.getSquares());

        root.child("game3").setValue(broadcast(second));
        // No looper idle is needed, because setValue calls the listener before it returns.
        assertArrayEquals(second, board.getSquares());
        // The piece that stood at (0,0) on the first board is gone, so a new broadcast replaces
        // the squares rather than adding to them.
        assertEquals(Cell.NULL, board.getSquare(0, 0));

        // A value that is not board text must power the screen off.
        root.child("game3").setValue("0");
        assertTrue(board.powerOff);

        // A screen that is gone no longer follows its channel.
        controller.destroy();
        root.child("game3").setValue(broadcast(first));
        // The board stays off because the destroyed screen no longer hears writes to game3.
        assertTrue(board.powerOff);
    }
}
