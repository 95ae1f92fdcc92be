package com.ralranex.game.shashki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.ralranex.game.shashki.CheckersBoardView.GameState;
import com.ralranex.game.shashki.CheckersBoardView.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedList;
import java.util.List;

/**
 * GameActivity as a player uses it: taps on the board, the computer's answer, the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void setUp() {
        Boards.use(GameSettings.Variant.RUSSIAN);
    }

    /** Starts the screen with the rules set here, stored where it loads them from. */
    private static GameActivity start(GameSettings.GameType type) {
        GameSettings.gameType = type;
        GameSettings.save(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static boolean listed(LinkedList<Move> moves, Move m) {
        for (Move l : moves) {
            if (l.fromRow == m.fromRow && l.fromCol == m.fromCol && l.toRow == m.toRow && l.toCol == m.toCol) return true;
        }
        return false;
    }

    @Test
    public void twoPlayersMoveByTouch() {
        GameActivity game = start(GameSettings.GameType.TWO_PLAYER);
        BoardView view = game.boardView;
        Boards.tap(view, 2, 2);
        Boards.tap(view, 3, 3);
        assertEquals(Cell.EMPTY_SQUARE, view.board[2][2]);
        assertEquals(Cell.PLAYER_1_NORMAL, view.board[3][3]);
        assertEquals(Player.PLAYER_2, game.player);

        Boards.tap(view, 5, 5);
        Boards.tap(view, 4, 4);
        assertEquals(Cell.PLAYER_2_NORMAL, view.board[4][4]);
        assertEquals(Player.PLAYER_1, game.player);
        assertEquals(2, view.moveHistory.size());
    }

    @Test
    public void captureChainIsTakenTapByTap() {
        GameActivity game = start(GameSettings.GameType.TWO_PLAYER);
        BoardView view = game.boardView;
        Boards.set(view, ".......b", "........", "........", "....b...",
                "........", "..b.....", ".w......", "........");
        game.startTurn();
        Boards.tap(view, 1, 1);
        Boards.tap(view, 3, 3);
        assertEquals(Player.PLAYER_1, game.player);
        assertEquals(Cell.EATEN, view.board[2][2]);

        Boards.tap(view, 5, 5);
        assertEquals(Cell.EMPTY_SQUARE, view.board[2][2]);
        assertEquals(Cell.EMPTY_SQUARE, view.board[4][4]);
        assertEquals(Cell.PLAYER_1_NORMAL, view.board[5][5]);
        assertEquals(Player.PLAYER_2, game.player);
    }

    @Test
    public void computerAnswersAndHintPlaysForThePerson() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        GameActivity game = start(GameSettings.GameType.ONE_PLAYER);
        BoardView view = game.boardView;
        Boards.tap(view, 2, 2);
        Boards.tap(view, 3, 3);
        Boards.awaitHistory(view, 2);
        assertEquals(Player.PLAYER_1, game.player);
        BoardView check = new BoardView(RuntimeEnvironment.getApplication(), null);
        check.board[2][2] = Cell.EMPTY_SQUARE;
        check.board[3][3] = Cell.PLAYER_1_NORMAL;
        assertTrue(listed(check.generateAllMoves(Player.PLAYER_2, true), view.moveHistory.get(1)));

        LinkedList<Move> mine = view.getLegalMoves();
        shadowOf(game).clickMenuItem(R.id.action_hint);
        Boards.awaitHistory(view, 3);
        assertTrue(listed(mine, view.moveHistory.get(2)));
        Boards.awaitHistory(view, 4); // the computer's answer to it, before the test ends

    }

    private static void assertMove(Move m, int fromX, int fromY, int toX, int toY) {
        assertEquals(m.toString(), List.of(fromX, fromY, toX, toY), List.of(m.fromRow, m.fromCol, m.toRow, m.toCol));
    }

    /** The computer's move at the level, from the position. */
    private static Move computerMove(GameSettings.Level level, String... rows) throws InterruptedException {
        GameSettings.level = level;
        GameActivity game = start(GameSettings.GameType.ONE_PLAYER);
        Boards.set(game.boardView, rows);
        game.player = Player.PLAYER_2;
        game.startTurn();
        Boards.awaitHistory(game.boardView, 1);
        return game.boardView.moveHistory.get(0);
    }

    /** Positions with one best move, as a search without the position table finds it. */
    @Test
    public void computerAndHintFindTheBestMove() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        assertMove(computerMove(GameSettings.Level.INTERMEDIATE, ".b.b....", "w.b.b.b.", "...b.b.b",
                "........", ".w......", "..w.....", ".w.w.w.w", "..w.w.w."), 3, 5, 4, 4);
        // The other two moves lose.
        assertMove(computerMove(GameSettings.Level.EXPERT, ".......b", "..w.b...", "........",
                "........", "...w....", "..w.....", "........", "......w."), 7, 7, 6, 6);

        GameActivity game = start(GameSettings.GameType.TWO_PLAYER);
        Boards.set(game.boardView, ".b.b.b.b", "....b...", ".....b..", "b.b.....",
                "...b....", "w.....w.", ".......w", "w.w...w.");
        game.startTurn();
        shadowOf(game).clickMenuItem(R.id.action_hint);
        Boards.awaitHistory(game.boardView, 1);
        assertMove(game.boardView.moveHistory.get(0), 2, 0, 3, 1);
    }

    @Test
    public void undoTakesBackTheComputersMoveAndThePersons() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        GameActivity game = start(GameSettings.GameType.ONE_PLAYER);
        BoardView view = game.boardView;
        int[] start = view.getSquares();
        Boards.tap(view, 2, 2);
        Boards.tap(view, 3, 3);
        Boards.awaitHistory(view, 2);

        shadowOf(game).clickMenuItem(R.id.action_undo);
        assertArrayEquals(start, view.getSquares());
        assertEquals(Player.PLAYER_1, game.player);
        assertEquals(0, view.moveHistory.size());
    }

    @Test
    public void sideWithoutMovesLosesAndWinsUnderGiveAway() {
        for (boolean giveAway : new boolean[]{false, true}) {
            GameSettings.giveAway = giveAway;
            GameActivity game = start(GameSettings.GameType.TWO_PLAYER);
            Boards.set(game.boardView, "........", "........", "........", "........",
                    "...b....", "..w.....", "........", "........");
            game.startTurn();
            Boards.tap(game.boardView, 2, 2);
            Boards.tap(game.boardView, 4, 4);
            assertEquals(GameState.GameOver, game.boardView.state);
            assertEquals(giveAway ? "Black wins" : "White wins", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void fiftyMovesWithoutCaptureDraw() {
        GameActivity game = start(GameSettings.GameType.TWO_PLAYER);
        Boards.set(game.boardView, "........", "........", "........", "........",
                "........", "........", ".......B", "W.......");
        game.boardView.movesWithoutCapture = 49;
        game.startTurn();
        Boards.tap(game.boardView, 0, 0);
        Boards.tap(game.boardView, 1, 1);
        assertEquals(GameState.GameOver, game.boardView.state);
        assertEquals("Draw", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rulesScreenAndMenuChooseTheGame() {
        GameActivity game = start(GameSettings.GameType.ONE_PLAYER);
        shadowOf(game).clickMenuItem(R.id.action_edit_rules);
        Intent rules = shadowOf(game).getNextStartedActivityForResult().intent;
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, rules).setup().get();
        ListPreference variant = prefs.settingsFragment.findPreference("variant");
        if (variant.callChangeListener("INTERNATIONAL")) variant.setValue("INTERNATIONAL");
        prefs.finish();
        shadowOf(game).receiveResult(rules, Activity.RESULT_CANCELED, null);
        assertEquals(10, game.boardView.columns);
        assertEquals(20, Boards.count(game.boardView, Cell.PLAYER_1_NORMAL));
        assertEquals(20, Boards.count(game.boardView, Cell.PLAYER_2_NORMAL));

        shadowOf(game).clickMenuItem(R.id.action_level);
        AlertDialog levels = (AlertDialog) ShadowDialog.getLatestDialog();
        levels.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameSettings.Level.ADVANCED, GameSettings.level);
        assertEquals(7, new MoveSearcher(game.boardView).maxDepth);
    }

    @Test
    public void colourChoiceOutlivesARestart() {
        GameActivity game = start(GameSettings.GameType.TWO_PLAYER);
        shadowOf(game).clickMenuItem(R.id.action_color);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(GameSettings.playerOneWhite);
    }

    @Test
    public void boardAndSideToMoveSurviveRotation() {
        start(GameSettings.GameType.TWO_PLAYER);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        Boards.tap(controller.get().boardView, 2, 2);
        Boards.tap(controller.get().boardView, 3, 3);
        int[] squares = controller.get().boardView.getSquares();

        controller.recreate();
        assertArrayEquals(squares, controller.get().boardView.getSquares());
        assertEquals(Player.PLAYER_2, controller.get().player);
        assertEquals(1, controller.get().boardView.moveHistory.size());
    }
}
