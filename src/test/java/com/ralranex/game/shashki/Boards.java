package com.ralranex.game.shashki;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

/**
 * Test helpers: the rules of a variant, boards as text (top row first; w/b men, W/B kings of
 * player 1 and 2, '.' empty) and taps on the board as a finger makes them.
 */
final class Boards {
    private Boards() {
    }

    /** The variant's standard rules, one player at the lowest level, player 1 white. */
    static void use(GameSettings.Variant variant) {
        GameSettings.variant = variant;
        GameSetup.applyVariant();
        GameSettings.pendingGameType = GameSettings.GameType.ONE_PLAYER;
        GameSettings.pendingLevel = GameSettings.Level.BEGINNER;
        GameSettings.pendingRuleSet = GameSettings.RuleSet.STANDARD;
        GameSettings.pendingPlayerOneWhite = true;
        GameSettings.applyPending();
    }

    static String show(CheckersBoardView view) {
        StringBuilder s = new StringBuilder();
        for (int y = view.rows - 1; y >= 0; y--) {
            for (int x = 0; x < view.columns; x++) {
                s.append(".wbWB..".charAt(view.board[x][y].ordinal()));
            }
            s.append('\n');
        }
        return s.toString();
    }

    static void set(CheckersBoardView view, String... rows) {
        for (int i = 0; i < rows.length; i++) {
            for (int x = 0; x < rows[i].length(); x++) {
                view.board[x][rows.length - 1 - i] = Cell.values()[".wbWB".indexOf(rows[i].charAt(x))];
            }
        }
    }

    static int count(CheckersBoardView view, Cell cell) {
        int n = 0;
        for (Cell[] column : view.board) {
            for (Cell c : column) {
                if (c == cell) n++;
            }
        }
        return n;
    }

    /**
     * Lets a frame pass (layout), draws once, which sets the cell size that touches are read
     * with, then taps (x, y).
     */
    static void tap(CheckersBoardView view, int x, int y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float px = view.columnToPixelX(x) + view.cellSize / 2f;
        float py = view.rowToPixelY(y) + view.cellSize / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for AiMoveThread until the history holds at least the given number of steps. The
     * loading dots animate for as long as they are shown, so the caller pauses the frames
     * (ShadowChoreographer.setPaused) and they advance only with the clock.
     */
    static void awaitHistory(CheckersBoardView view, int steps) throws InterruptedException {
        for (int i = 0; i < 1200 && view.moveHistory.size() < steps; i++) {
            // What the thread posts runs once the clock moves on.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }
}
