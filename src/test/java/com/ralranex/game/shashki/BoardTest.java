package com.ralranex.game.shashki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralranex.game.shashki.CheckersBoardView.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

/**
 * The variants' rules, through BoardView.generateAllMoves as the game asks for its moves.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    private BoardView board(GameSettings.Variant variant, String... rows) {
        Boards.use(variant);
        BoardView view = new BoardView(RuntimeEnvironment.getApplication(), null);
        Boards.set(view, rows);
        return view;
    }

    private static Move find(LinkedList<Move> moves, int fromX, int fromY, int toX, int toY) {
        for (Move m : moves) {
            if (m.fromRow == fromX && m.fromCol == fromY && m.toRow == toX && m.toCol == toY) return m;
        }
        throw new AssertionError("no move (" + fromX + "," + fromY + ")-(" + toX + "," + toY + ") in " + moves);
    }

    private static final String[] CROWNING = {
            "........",
            "..b.b...",
            ".w......",
            "........",
            "........",
            "........",
            "........",
            "........"};

    @Test
    public void frisianCapturesAlongAColumn() {
        BoardView view = board(GameSettings.Variant.FRISIAN,
                "..........", "..........", "..........", "..........", "..........",
                "..b.......", "..........", "..w.......", "..........", "..........");
        find(view.generateAllMoves(Player.PLAYER_1, true), 2, 2, 2, 6);
    }

    @Test
    public void russianManCrownedInACaptureGoesOnAsKing() {
        BoardView view = board(GameSettings.Variant.RUSSIAN, CROWNING);
        Move m = find(view.generateAllMoves(Player.PLAYER_1, true), 1, 5, 3, 7);
        assertEquals(1, m.followUps.size());
    }

    @Test
    public void americanMoveEndsAtTheCrowning() {
        BoardView view = board(GameSettings.Variant.AMERICAN, CROWNING);
        Move m = find(view.generateAllMoves(Player.PLAYER_1, true), 1, 5, 3, 7);
        assertEquals(0, m.followUps.size());
    }

    @Test
    public void internationalKeepsOnlyTheLongestChain() {
        BoardView view = board(GameSettings.Variant.INTERNATIONAL,
                "..........", "..........", "..........", "..........", ".......b..",
                "..........", "...b...b..", "..w...w...", "..........", "..........");
        LinkedList<Move> moves = view.generateAllMoves(Player.PLAYER_1, true);
        assertEquals(1, moves.size());
        assertEquals(1, find(moves, 6, 2, 8, 4).followUps.size());
    }

    @Test
    public void turkishMenMoveAndCaptureAlongRowsAndColumns() {
        BoardView view = board(GameSettings.Variant.TURKISH,
                "........", "........", "........", "........",
                "...w....", "........", "........", "b.......");
        LinkedList<Move> moves = view.generateAllMoves(Player.PLAYER_1, true);
        assertEquals(3, moves.size());
        find(moves, 3, 3, 3, 4);
        find(moves, 3, 3, 2, 3);
        find(moves, 3, 3, 4, 3);

        view.board[4][3] = Cell.PLAYER_2_NORMAL;
        moves = view.generateAllMoves(Player.PLAYER_1, true);
        assertEquals(1, moves.size());
        assertTrue(find(moves, 3, 3, 5, 3).hasCapture);
    }

    @Test
    public void applyThenUndoGivesBackTheBoard() {
        BoardView view = board(GameSettings.Variant.AMERICAN,
                "........", "..b.....", ".w......", "........",
                "........", "...b....", "..w.....", "........");
        int[] before = view.getSquares();
        for (Move m : view.generateAllMoves(Player.PLAYER_1, true)) {
            m.apply(view);
            m.undo(view.board);
            assertArrayEquals(m.toString(), before, view.getSquares());
        }
    }

    @Test
    public void paintsTakeTheThemeColours() {
        BoardView view = board(GameSettings.Variant.RUSSIAN);
        assertEquals(Theme.getInstance().colorAt(0), view.darkSquarePaint.getColor());
        assertEquals(Theme.getInstance().colorAt(1), view.lightSquarePaint.getColor());
    }
}
