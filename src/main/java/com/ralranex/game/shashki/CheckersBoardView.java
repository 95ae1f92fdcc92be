/*
 * An abstract Android view that holds a checkers position in a grid of Cell values indexed by two
 * board indices. It generates legal moves for many rule variants chosen by GameSettings flags,
 * records and undoes moves, and paints the board, the pieces and the selection outlines.
 * Subclasses supply the geometry: the cell size for a given width or height, the mapping between
 * pixels and squares, and the size limits that onMeasure applies. When called with mandatory set,
 * the generators store their result in legalMoves. The touch checks, commitMoveTo and onDraw then
 * read that array, so a generator must run before those queries mean anything. Capture chains are
 * found by applying each jump to the live board, recursing into the continuation generator and
 * undoing the jump, so the board changes for the length of a search. Committed moves go to
 * moveHistory and pendingMoves, and their captured pieces are removed only when finishPendingMoves
 * calls removeCaptured.
 */
package com.ralranex.game.shashki;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * A custom view that draws a checkers board, pieces.
 */
public abstract class CheckersBoardView extends View {

    /**
     * Lifecycle states of the game. Within this class only Thinking is read: getSquares uses it to
     * export searchBoard instead of board.
     */
    public enum GameState {
        Ready, Waiting, Running, Thinking, Paused, GameOver
    }

    /**
     * The two sides. In every generator and counter here, PLAYER_1 owns the PLAYER_1_* cells and
     * PLAYER_2 owns the PLAYER_2_* cells.
     */
    public enum Player {
        PLAYER_1, PLAYER_2
    }

    // Board squares, indexed [column][row]
    protected Cell[][] board;
    /**
     * Second grid that this class only reads, in getSquares, and only while state is Thinking.
     */
    protected Cell[][] searchBoard;
    public GameState state = GameState.Ready;
    /**
     * recordMove sets this in both directions. With showLastMove on, onDraw skips the piece on its
     * destination. selectAt chooses its destination or its origin depending on explored.
     */
    protected Move lastMove; // last move added or removed
    /**
     * With showLastMove on, onDraw hides the piece on this move's origin square.
     */
    protected Move undoneMove; // last move taken back
    protected boolean multiJump; // taken back move continued a capture chain
    /**
     * Replaced whenever a generator runs with mandatory set; generateAllMoves also sets it to null
     * when no move exists. The touch checks, commitMoveTo, getLegalMoves and onDraw all read it.
     */
    protected Move[] legalMoves; // moves currently allowed
    protected int rows = 8; // rows of the board
    protected int columns = 8; // columns of the board
    protected boolean hasSelection = false; // is piece selected
    /**
     * Holds the first board index, the one compared with Move.fromRow when matching moves, so it
     * names a column in the board[column][row] layout.
     */
    protected int selectedCol = -1; // -1:not selected
    /**
     * Holds the second board index, the one compared with Move.fromCol.
     */
    protected int selectedRow = -1; //  -1:not selected
    protected ArrayList<Move> moveHistory = new ArrayList<>(); // moves played so far
    public ArrayList<Move> pendingMoves = new ArrayList<>(); // moves whose captured pieces are still to be removed
    boolean hasUnseenMove;
    /**
     * When set, onDraw covers the whole view with the ic_tv_off drawable and draws no board.
     */
    boolean powerOff;
    boolean highlightAllLegal; // swaps the square colours in highlight mode 1
    boolean showAllHints; // paints every square dark in highlight mode 1
    /**
     * Pixels trimmed from each side of a piece drawable in drawPiece.
     */
    protected int pieceInset = 4;
    /**
     * In onDraw, 0 applies the Spanish and Turkish board colouring, and 1 applies the
     * highlightAllLegal and showAllHints overrides. Any other value keeps the plain parity
     * colours.
     */
    int highlightMode = 0;
    /**
     * recordMove resets it on captures, promotions and undos, and checkKingEndgame sets it to 0 or
     * -1. isFiftyMoveDraw and isEndgameWarning compare it with their thresholds.
     */
    int movesWithoutCapture = 0; // 50 moves rule
    public boolean showLastMove;
    public boolean isInverted;

    // Orders capture chains by length, shortest first
    private Comparator<Move> moveSizeComparator = new Comparator<Move>() {
        @Override
        public int compare(Move o1, Move o2) {
            // Both sizes are non-negative list sizes, so the subtraction cannot overflow. A chain
            // with 2 follow-ups sorts before one with 3.
            return o1.followUps.size() - o2.followUps.size();
        }
    };

    /**
     * The constructor creates these paints once and applyTheme colours them. onDraw only changes
     * stroke widths, so the colours persist from frame to frame.
     */
    protected final Paint darkSquarePaint;
    protected final Paint lightSquarePaint;
    private final Paint highlightPaint;
    private final Paint lastMovePaint;
    private final Paint selectionPaint;
    private final Paint gridPaint;

    /**
     * Changed through setSelection, which repaints only when the value differs; it starts at -1.
     */
    public int selection;
    /**
     * The cursor is kept in board indices, not pixels, and stored as floats. onDraw rounds it and
     * outlines that square. The constructor's -10 lies outside the 0 to columns-1 range that
     * updateCursorFromTouch writes.
     */
    public float cursorY;
    public float cursorX;
    public boolean showCursor;

    /**
     * Edge of one square in pixels, recomputed on every onDraw. The touch helpers treat 0 as "not
     * laid out yet", because the value stays 0 until the first draw.
     */
    protected int cellSize = 0;
    protected int offsetY = 0;
    protected int offsetX = 0;

    /**
     * All six paints must exist before applyTheme runs, because it writes colours into them. In
     * the layout editor the theme is skipped and onDraw returns at once.
     */
    public CheckersBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectionPaint = new Paint();
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setAntiAlias(true);
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        darkSquarePaint = new Paint();
        lightSquarePaint = new Paint();
        highlightPaint = new Paint();
        lastMovePaint = new Paint();

        selection = -1;
        cursorX = -10f;
        cursorY = -10f;
        showCursor = true;

        if (!isInEditMode()) applyTheme();
    }

    /**
     * The subclass maps a y pixel to a second board index. Callers here check the result against 0
     * to rows-1, so a value off the board is allowed.
     */
    protected abstract int pixelToRow(int pixel);

    /**
     * Converts the touch point to a square and reports whether that square has the colour parity
     * that pieces stand on.
     */
    public boolean isTouchOnPlayableSquare(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Without a cell size the pixel mapping has no layout to work from, so the touch is
        // refused.
        if (cellSize <= 0) return false;
        int col = pixelToColumn(x);
        int row = pixelToRow(y);
        if (col < 0 || col >= columns || row < 0 || row >= rows) return false;
        boolean spanish = GameSettings.spanishBoard;
        // Parity is 0 when both indices are even or both are odd: (2,4) gives 0 and (2,3) gives 1.
        // Spanish boards play on parity 1 and all others on parity 0, which matches the dark
        // squares onDraw paints.
        int parity = (col & 1) == (row & 1) ? 0 : 1;
        if (spanish) return parity != 0;
        return parity == 0;
    }

    /**
     * Returns true after 50 moves without a capture or promotion.
     */
    boolean isFiftyMoveDraw() {
        // checkKingEndgame can restart the count at -1, and then that side needs 51 more recorded
        // moves to reach 50.
        return movesWithoutCapture >= 50;
    }

    /**
     * Returns true after 13 moves without a capture or promotion.
     */
    boolean isEndgameWarning() {
        // Shares its counter with isFiftyMoveDraw, so the warning turns true 37 moves before the
        // draw.
        return movesWithoutCapture >= 13;
    }

    /**
     * Matches (col,row) against the origin square of each stored move. It answers whether a piece
     * there has a legal move, or, with checkJumps set, whether the first stored move is a capture
     * from there.
     */
    public boolean isLegalDestination(int col, int row, boolean checkJumps) {
        if (legalMoves == null || legalMoves.length == 0) return false;
        for (int i = 0; i < legalMoves.length; i++) {
            // fromRow and fromCol serve as the first and second board index, the same way the
            // generators build moves from (x, y).
            Cell c = board[legalMoves[i].fromRow][legalMoves[i].fromCol];
            // In one-player mode, a move whose origin holds a player 2 piece or is empty ends the
            // scan with false.
            if (GameSettings.gameType == GameSettings.GameType.ONE_PLAYER && (c == Cell.PLAYER_2_NORMAL || c == Cell.PLAYER_2_KING || c == Cell.EMPTY_SQUARE))
                return false;
            // onDraw passes true only when a forced-capture setting is on. Under those settings
            // generateAllMoves stores either only captures or only steps, so a step here means no
            // capture exists.
            if (checkJumps && !legalMoves[i].hasCapture) return false;
            if (legalMoves[i].fromRow == col && legalMoves[i].fromCol == row) return true;
        }
        return false;
    }

    /**
     * Returns true if (toCol,toRow) is a legal destination from the currently selected piece.
     */
    public boolean isMoveFromSelection(int toCol, int toRow) {
        // Needs a current selection; selectedCol and selectedRow are compared with the move's
        // first and second origin index.
        if (legalMoves == null || legalMoves.length == 0) return false;
        for (int i = 0; i < legalMoves.length; i++) {
            Cell c = board[legalMoves[i].fromRow][legalMoves[i].fromCol];
            // The same one-player filter as isLegalDestination: a player 2 or empty origin ends
            // the scan with false.
            if (GameSettings.gameType == GameSettings.GameType.ONE_PLAYER && (c == Cell.PLAYER_2_NORMAL || c == Cell.PLAYER_2_KING || c == Cell.EMPTY_SQUARE))
                return false;
            // The target is matched as toRow against toCol and toCol against toRow, so toCol is
            // the first board index, just as selectedCol is.
            if (legalMoves[i].fromRow == selectedCol && legalMoves[i].fromCol == selectedRow
                    && legalMoves[i].toRow == toCol && legalMoves[i].toCol == toRow)
                return true;
        }
        return false;
    }

    /**
     * If remove is true, committed is a move to remove
     * else commits a generated move
     */
    void recordMove(Move committed, boolean remove) {
        // Forward order: the move is added to history, applied to the board, then queued so its
        // capture can be removed later. The draw counter restarts on a capture or a promotion and
        // otherwise grows by one.
        if (!remove) {
            moveHistory.add(committed);
            committed.apply(this);
            pendingMoves.add(committed);
            if (committed.hasCapture || committed.promoted) {
                movesWithoutCapture = 0;
            } else {
                movesWithoutCapture++;
            }
        } else {
            // An undo sets the draw counter to 0 and reverts the board through Move.undo.
            // moveHistory is left alone here, so undoLastMove removes the entry itself.
            movesWithoutCapture = 0;
            committed.undo(board);
        }
        // Both branches leave lastMove on the move just applied or reverted, which onDraw and
        // selectAt then read.
        lastMove = committed;
    }

    /**
     * The subclass supplies the cell at a square; drawPiece calls it with its col argument first
     * and its row argument second.
     */
    abstract Cell getSquare(int row, int col);

    /**
     * Reverts and drops trailing capture moves whose captured square still reads EATEN, one at a
     * time from the end of the history.
     */
    void pruneEatenMoves() {
        if (moveHistory.isEmpty()) return;
        Move last = moveHistory.get(moveHistory.size() - 1);
        // The recursion stops at the first entry from the end that is not a capture, or whose
        // capture square holds anything but EATEN. It therefore goes at most moveHistory.size()
        // levels deep.
        if (last.hasCapture && board[last.captureRow][last.captureCol] == Cell.EATEN) {
            last.undo(board);
            moveHistory.remove(last);
            pruneEatenMoves();
        }
    }

    /**
     * Select a screen position (x,y), given by col,row.
     */
    void selectAt(int x, int y) {
        // With no lastMove the given position is used. Otherwise the arguments are ignored and the
        // selection follows lastMove: its destination while it is unexplored, its origin once
        // undoLastMove has marked it explored.
        if (lastMove == null) {
            selectedCol = x;
            selectedRow = y;
        } else {
            if (!lastMove.explored) {
                selectedCol = lastMove.toRow;
                selectedRow = lastMove.toCol;
            } else {
                selectedCol = lastMove.fromRow;
                selectedRow = lastMove.fromCol;
            }
        }
        // The cursor moves onto the selection, so onDraw outlines the same square.
        cursorX = selectedCol;
        cursorY = selectedRow;
        hasSelection = true;
    }

    /**
     * Applies the active theme's colors to the board view's paints and
     * invalidates so the next draw pass picks up the change. Safe to call
     * multiple times; pulls from {@link Theme#getInstance()}.
     */
    final void applyTheme() {
        Theme t = Theme.getInstance();
        // Theme slots 0 to 3 colour dark squares, light squares, highlight and selection, in that
        // order.
        darkSquarePaint.setColor(t.colorAt(0));
        lightSquarePaint.setColor(t.colorAt(1));
        highlightPaint.setColor(t.colorAt(2));
        selectionPaint.setColor(t.colorAt(3));
        // The grid and last-move colours are fixed strings rather than theme slots. The XBoard and
        // Scid3 styles are the only ones that swap the last-move colour.
        gridPaint.setColor(Color.parseColor("#40241a"));
        lastMovePaint.setColor(Color.parseColor("#9ccc65"));
        if (t.style == Theme.Style.XBoard || t.style == Theme.Style.Scid3) {
            lastMovePaint.setColor(Color.parseColor("#64B5F6"));
        }
        invalidate();
    }

    /**
     * Returns true if last move undone
     */
    boolean undoLastMove(Player mp) {
        // Cleared first, so an undo with an empty history reports no capture chain.
        multiJump = false;
        int lastIdx = moveHistory.size();
        if (lastIdx > 0) {
            Move m = moveHistory.remove(lastIdx - 1);
            // Once explored, the move makes selectAt pick its origin instead of its destination.
            m.explored = true;
            if (m.hasCapture) {
                if (moveHistory.size() > 0) {
                    Move prev = moveHistory.get(moveHistory.size() - 1);
                    // multiJump is set only when both the undone move and the one before it
                    // captured, and isSameSide() accepts their two captured pieces.
                    if (prev.hasCapture && prev.captured.isSameSide(m.captured)) multiJump = true;
                }
            }

            // recordMove with remove set reverts the board, zeroes the draw counter and makes this
            // move lastMove.
            recordMove(m, true);
            // Kept so that onDraw can hide the piece on the square this move came from while
            // showLastMove is on.
            undoneMove = m;
            return true;
        }
        return false;
    }

    /**
     * Removes the captured pieces of pending moves from the board. Returns false if no pending moves.
     */
    public boolean finishPendingMoves() {
        // Captures are removed in the order the moves were committed. The queue is then emptied,
        // so the same captures are not removed again.
        if (pendingMoves.size() == 0) return false;
        for (int i = 0; i < pendingMoves.size(); i++) {
            pendingMoves.get(i).removeCaptured(board);
        }
        pendingMoves.clear();
        return true;
    }

    /**
     * Checks one jump from the origin over the middle square to the landing square. All three are
     * given as first and second board indices and the caller picks the middle, so the check serves
     * diagonal and straight jumps alike.
     */
    public boolean isJumpValid(Player player, int fromCol, int fromRow, int midCol, int midRow, int toCol, int toRow) {
        // Only the landing square is bounds-checked, so the origin and the middle must already be
        // on the board.
        if (toCol < 0 || toCol >= columns || toRow < 0 || toRow >= rows) return false;
        Cell target = board[toCol][toRow];
        // The landing must be EMPTY_SQUARE exactly; EATEN and NULL squares also fail.
        if (target != Cell.EMPTY_SQUARE) return false;
        if (!GameSettings.turkishRule) {
            if (player == Player.PLAYER_1) {
                // Without backwardJump, a player 1 man may not jump to a lower second index, while
                // kings pass. A man at (3,4) jumping to (5,2) is rejected because 2 < 4.
                if (!GameSettings.backwardJump && (board[fromCol][fromRow] == Cell.PLAYER_1_NORMAL && toRow < fromRow)) return false;
                // With kingImmunity a man cannot take an opposing king, though a king still can.
                if (GameSettings.kingImmunity && board[fromCol][fromRow] == Cell.PLAYER_1_NORMAL && board[midCol][midRow] == Cell.PLAYER_2_KING) return false;
                // The jump succeeds only when the middle holds an opposing man or king, so an
                // EATEN middle is refused.
                return board[midCol][midRow] == Cell.PLAYER_2_NORMAL || board[midCol][midRow] == Cell.PLAYER_2_KING;
            } else {
                // Player 2 men advance toward lower second indices, so for them a backward jump is
                // one to a higher index.
                if (!GameSettings.backwardJump && (board[fromCol][fromRow] == Cell.PLAYER_2_NORMAL && toRow > fromRow)) return false;
                if (GameSettings.kingImmunity && board[fromCol][fromRow] == Cell.PLAYER_2_NORMAL && board[midCol][midRow] == Cell.PLAYER_1_KING) return false;
                return board[midCol][midRow] == Cell.PLAYER_1_NORMAL || board[midCol][midRow] == Cell.PLAYER_1_KING;
            }
        } else {
            // Turkish rule: no king immunity check
            if (player == Player.PLAYER_1) {
                // The same direction rule as the non-Turkish branch; the king immunity setting is
                // not consulted here.
                if (!GameSettings.backwardJump && (board[fromCol][fromRow] == Cell.PLAYER_1_NORMAL && toRow < fromRow)) return false;
                return board[midCol][midRow] == Cell.PLAYER_2_NORMAL || board[midCol][midRow] == Cell.PLAYER_2_KING;
            } else {
                if (!GameSettings.backwardJump && (board[fromCol][fromRow] == Cell.PLAYER_2_NORMAL && toRow > fromRow)) return false;
                return board[midCol][midRow] == Cell.PLAYER_1_NORMAL || board[midCol][midRow] == Cell.PLAYER_1_KING;
            }
        }
    }

    /**
     * Validates a non-capturing move for the given player.
     */
    public boolean isStepValid(Player player, int fromCol, int fromRow, int toCol, int toRow) {
        if (!GameSettings.turkishRule) {
            // Bounds and an empty target come first, so the board reads below only touch the
            // origin, which the caller guarantees is on the board.
            if (toCol < 0 || toCol >= columns || toRow < 0 || toRow >= rows) return false;
            Cell target = board[toCol][toRow];
            if (target != Cell.EMPTY_SQUARE) return false;
            if (player == Player.PLAYER_1) {
                // A player 1 man may not step backward.
                if (board[fromCol][fromRow] == Cell.PLAYER_1_NORMAL && toRow < fromRow) return false;
                // A man's step onto the last index (rows-1) is refused here, because
                // generateAllMoves already lists it through canPromoteStep. With rows 8, a step
                // from y 6 to y 7 is rejected here and accepted there.
                return !(board[fromCol][fromRow] == Cell.PLAYER_1_NORMAL && toRow == rows - 1);
            } else {
                if (board[fromCol][fromRow] == Cell.PLAYER_2_NORMAL && toRow > fromRow) return false;
                // Mirror for player 2, whose promotion index is 0.
                return !(board[fromCol][fromRow] == Cell.PLAYER_2_NORMAL && toRow == 0);
            }
        } else {
            // Turkish rule
            if (toCol < 0 || toCol >= columns || toRow < 0 || toRow >= rows) return false;
            Cell target = board[toCol][toRow];
            if (target != Cell.EMPTY_SQUARE) return false;
            if (GameSettings.armenianRule) {
                if (player == Player.PLAYER_1) {
                    // Armenian: a player 1 man may step only to an equal or higher second index,
                    // and any other piece may step freely.
                    return board[fromCol][fromRow] != Cell.PLAYER_1_NORMAL || toRow >= fromRow;
                } else {
                    // A player 2 man may not step to a higher second index; everything else falls
                    // through to true.
                    if (board[fromCol][fromRow] == Cell.PLAYER_2_NORMAL && toRow > fromRow) return false;
                }
            }
            return true;
        }
    }

    /**
     * Validates if a non-capturing move promotes the piece to King.
     */
    public boolean canPromoteStep(Player player, int fromCol, int fromRow, int toCol, int toRow) {
        // Accepts only a forward step by a man that lands on its promotion index: rows-1 for
        // player 1, 0 for player 2. With rows 8, a player 1 man at (2,6) stepping to (3,7)
        // qualifies.
        if (toCol < 0 || toCol >= columns || toRow < 0 || toRow >= rows) return false;
        Cell target = board[toCol][toRow];
        if (target != Cell.EMPTY_SQUARE) return false;
        // A king cannot promote again.
        if (board[fromCol][fromRow] == Cell.PLAYER_1_KING || board[fromCol][fromRow] == Cell.PLAYER_2_KING) return false;
        if (player == Player.PLAYER_1) {
            if (board[fromCol][fromRow] == Cell.PLAYER_1_NORMAL && toRow < fromRow) return false;
            return toRow == rows - 1;
        } else {
            if (board[fromCol][fromRow] == Cell.PLAYER_2_NORMAL && toRow > fromRow) return false;
            return toRow == 0;
        }
    }

    /**
     * Returns true for three kings against one and resets the draw counter.
     */
    boolean checkKingEndgame(Player mp) {
        // Only kings are counted, so three kings with any number of men against one king still
        // matches.
        int s1 = 0;
        int s2 = 0;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (board[x][y] == Cell.PLAYER_1_KING) {
                    s1++;
                } else if (board[x][y] == Cell.PLAYER_2_KING) {
                    s2++;
                }
            }
        }
        // When mp owns the three kings the counter restarts at 0. When mp is the lone king it
        // starts at -1, one more move before either threshold is reached.
        if (s1 == 3 && s2 == 1) {
            if (mp == Player.PLAYER_1) {
                movesWithoutCapture = 0;
            } else {
                movesWithoutCapture = -1;
            }
            return true;
        } else if (s1 == 1 && s2 == 3) {
            if (mp == Player.PLAYER_1) {
                movesWithoutCapture = -1;
            } else {
                movesWithoutCapture = 0;
            }
            return true;
        }
        return false;
    }

    /**
     * Finds the stored move from the current selection to (col,row) and records it. It returns
     * false, leaving the board unchanged, when legalMoves is null or nothing matches. When several
     * stored chains share the same first jump, the first one wins.
     */
    boolean commitMoveTo(int col, int row) {
        if (legalMoves != null) {
            for (int i = 0; i < legalMoves.length; i++) {
                if (legalMoves[i].fromRow == selectedCol && legalMoves[i].fromCol == selectedRow
                        && legalMoves[i].toRow == col && legalMoves[i].toCol == row) {
                    recordMove(legalMoves[i], false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets every square to NULL, not EMPTY_SQUARE. Until the board is refilled, getPieceCount
     * counts nothing and no jump or step can land anywhere.
     */
    void clearBoard() {
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                board[x][y] = Cell.NULL;
            }
        }
    }

    /**
     * onDraw calls this after setting cellSize and before any columnToPixelX or rowToPixelY call,
     * so the subclass can place the board for the current size.
     */
    protected abstract void layoutBoard(int width, int height);

    /**
     * Returns the moves last stored as legal. Empty list if no moves.
     */
    public LinkedList<Move> getLegalMoves() {
        // Builds a fresh list, so callers may change the list, but the Move objects inside are the
        // same ones held in legalMoves.
        LinkedList<Move> result = new LinkedList<Move>();
        if (legalMoves != null) {
            for (int i = 0; i < legalMoves.length; i++) {
                result.add(legalMoves[i]);
            }
        }
        return result;
    }

    /**
     * Percentage limit that onMeasure applies to the height when the view is taller than it is
     * wide.
     */
    protected abstract int getMaxHeightPercentage();

    /**
     * Percentage limit that onMeasure applies to the width when the view is at least as wide as it
     * is tall.
     */
    protected abstract int getMaxWidthPercentage();

    /**
     * Writes the history as 8 ints per move: first and second origin index, first and second
     * target index, captured cell ordinal, capture square, and a promoted flag of 1 or 0.
     * setMoveHistory reads the same layout, and three moves give 24 ints.
     */
    int[] getMoveHistory() {
        // pruneEatenMoves first reverts and drops trailing captures whose captured square still
        // reads EATEN, so those moves are not written out.
        pruneEatenMoves();
        int[] arr = new int[moveHistory.size() * 8];
        int pos = 0;
        for (int i = 0; i < moveHistory.size(); i++) {
            Move m = moveHistory.get(i);
            arr[pos] = m.fromRow;
            arr[pos + 1] = m.fromCol;
            arr[pos + 2] = m.toRow;
            arr[pos + 3] = m.toCol;
            // An ordinal depends on the declaration order of Cell, so reordering Cell would change
            // what saved arrays decode to.
            arr[pos + 4] = m.captured.ordinal();
            arr[pos + 5] = m.captureRow;
            arr[pos + 6] = m.captureCol;
            arr[pos + 7] = m.promoted ? 1 : 0;
            pos += 8;
        }
        return arr;
    }

    /**
     * Counts squares holding a piece of either side; EMPTY_SQUARE, NULL and EATEN are left out.
     */
    int getPieceCount() {
        int result = 0;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (board[x][y] != Cell.EMPTY_SQUARE && board[x][y] != Cell.NULL && board[x][y] != Cell.EATEN) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Flattens the grid with the first index outer and the second inner, encoding each cell with
     * getCode. While state is Thinking it reads searchBoard instead of board.
     */
    int[] getSquares() {
        int[] result = new int[columns * rows];
        int pos = 0;
        if (state == GameState.Thinking) {
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    result[pos] = searchBoard[x][y].getCode();
                    pos++;
                }
            }
        } else {
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    result[pos] = board[x][y].getCode();
                    pos++;
                }
            }
        }
        return result;
    }

    /**
     * Returns a new grid holding the same Cell references. Cell is an enum, so sharing its
     * constants is enough, and later changes to board do not reach the copy.
     */
    Cell[][] copyBoard() {
        Cell[][] result = new Cell[columns][rows];
        for (byte x = 0; x < rows; x++) {
            for (byte y = 0; y < columns; y++) {
                result[x][y] = board[x][y];
            }
        }
        return result;
    }

    /**
     * Draws the piece on the square at (col,row) into the cell whose top-left pixel is (x,y).
     * Kings get their side's disc and then the ic_king drawable on top. playerOneWhite flips which
     * of the two disc drawables each side uses.
     */
    protected final void drawPiece(Canvas canvas, int x, int y, int col, int row) {
        Drawable piece = null;
        Cell square = getSquare(col, row);

        if (square == Cell.EATEN) {
            // A captured piece stays visible until it is removed
            square = getDisplaySquare(col, row);
        }
        // NULL, EMPTY_SQUARE, and an EATEN square with no matching history capture all reach
        // default and draw nothing.
        switch (square) {
            case PLAYER_1_NORMAL:
                if (GameSettings.playerOneWhite) {
                    piece = ResourcesCompat.getDrawable(
                            getContext().getResources(), R.drawable.ic_piece_02, null);
                } else {
                    piece = ResourcesCompat.getDrawable(
                            getContext().getResources(), R.drawable.ic_piece_01, null);
                }
                break;

            case PLAYER_1_KING:
                if (GameSettings.playerOneWhite) {
                    piece = ResourcesCompat.getDrawable(
                            getContext().getResources(), R.drawable.ic_piece_02, null);
                } else {
                    piece = ResourcesCompat.getDrawable(
                            getContext().getResources(), R.drawable.ic_piece_01, null);
                }
                // The king's disc is drawn inside the case, so that the crown drawn after the
                // switch lands on top of it.
                piece.setBounds(x + pieceInset, y + pieceInset,
                        x + cellSize - pieceInset, y + cellSize - pieceInset);
                piece.draw(canvas);
                piece = ResourcesCompat.getDrawable(
                        getContext().getResources(), R.drawable.ic_king, null);
                break;

            case PLAYER_2_NORMAL:
                if (!GameSettings.playerOneWhite) {
                    piece = ResourcesCompat.getDrawable(
                            getContext().getResources(), R.drawable.ic_piece_02, null);
                } else {
                    piece = ResourcesCompat.getDrawable(
                            getContext().getResources(), R.drawable.ic_piece_01, null);
                }
                break;
            case PLAYER_2_KING:
                if (!GameSettings.playerOneWhite) {
                    piece = ResourcesCompat.getDrawable(
                            getContext().getResources(), R.drawable.ic_piece_02, null);
                } else {
                    piece = ResourcesCompat.getDrawable(
                            getContext().getResources(), R.drawable.ic_piece_01, null);
                }
                piece.setBounds(x + pieceInset, y + pieceInset,
                        x + cellSize - pieceInset, y + cellSize - pieceInset);
                piece.draw(canvas);
                piece = ResourcesCompat.getDrawable(
                        getContext().getResources(), R.drawable.ic_king, null);
                break;
            default:
                return;
        }
        // Inset on all four sides: with cellSize 60 and inset 4, the drawable spans 52 by 52
        // pixels.
        piece.setBounds(x + pieceInset, y + pieceInset,
                x + cellSize - pieceInset, y + cellSize - pieceInset);
        piece.draw(canvas);
    }

    /**
     * Moves the cursor to the touched square when it is on the board and leaves it where it was
     * otherwise. It returns -1 in every case, including before the first draw.
     */
    public int updateCursorFromTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (cellSize <= 0) return -1;
        int col = pixelToColumn(x);
        int row = pixelToRow(y);
        if (col >= 0 && col < columns && row >= 0 && row < rows) {
            cursorX = col;
            cursorY = row;
        }
        return -1;
    }

    /**
     * The cast truncates toward zero before mapping, so -0.5 becomes 0 rather than -1.
     */
    int pixelToRowExact(double y) {
        return pixelToRow((int) y);
    }

    /**
     * Searches history from the newest move for a capture at this square and returns the piece it
     * took, so the latest capture there wins. It returns NULL when none is found, which drawPiece
     * draws as nothing.
     */
    Cell getDisplaySquare(int x, int y) {
        for (int i = moveHistory.size() - 1; i >= 0; i--) {
            Move m = moveHistory.get(i);
            if (m.hasCapture && m.captureRow == x && m.captureCol == y)
                return m.captured;
        }
        return Cell.NULL;
    }

    /**
     * The subclass turns a cell size into the view height that onMeasure asks for.
     */
    protected abstract int heightForSize(int size);

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout editor preview draws nothing, since the constructor skipped the theme there.
        if (isInEditMode()) return;

        int w = getWidth(), h = getHeight();
        // Recomputed from the current size on every frame, so the touch helpers use the size from
        // the most recent draw.
        cellSize = Math.min(cellSizeForWidth(w), cellSizeForHeight(h));
        layoutBoard(w, h);

        if (powerOff) {
            Drawable t = ResourcesCompat.getDrawable(
                    getContext().getResources(), R.drawable.ic_tv_off, null);
            t.setBounds(0, 0, w, h);
            t.draw(canvas);
            return;
        }

        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                int left = columnToPixelX(x), top = rowToPixelY(y);
                // The same parity as isTouchOnPlayableSquare: 0 is painted dark and 1 light by
                // default.
                int colorNum = ((x & 1) == (y & 1) ? 0 : 1);
                Paint brush = (colorNum == 0 ? darkSquarePaint : lightSquarePaint);
                // Mode 0: a Spanish board swaps dark and light. A Turkish board then paints every
                // square dark, which overrides the swap when both are set.
                if (highlightMode == 0 && GameSettings.spanishBoard)
                    brush = (colorNum == 1 ? darkSquarePaint : lightSquarePaint);
                if (highlightMode == 0 && GameSettings.turkishBoard) brush = darkSquarePaint;
                // Mode 1: highlightAllLegal swaps the colours as a Spanish board does, and
                // showAllHints, applied last, paints every square dark.
                if (highlightMode == 1 && highlightAllLegal)
                    brush = (colorNum == 1 ? darkSquarePaint : lightSquarePaint);
                brush = highlightMode == 1 && showAllHints ? darkSquarePaint : brush;

                canvas.drawRect(left, top, left + cellSize, top + cellSize, brush);
                // Mark squares of pieces that have a capture when captures are enforced.
                if (GameSettings.forceJump || GameSettings.greedyJump || GameSettings.kingJumpFirst) {
                    // Evaluated once per square, so each frame scans legalMoves up to columns
                    // times rows times, 64 scans on 8 by 8.
                    if (isLegalDestination(x, y, true)) {
                        canvas.drawRect(left, top, left + cellSize, top + cellSize, lastMovePaint);
                    }
                }
                // The grid stroke scales with the square: 1.25 pixels at cellSize 60.
                gridPaint.setStrokeWidth(cellSize / 48f);
                canvas.drawRect(left, top, left + cellSize, top + cellSize, gridPaint);
                // With showLastMove on, the pieces on lastMove's destination and on undoneMove's
                // origin are skipped, leaving those squares bare for this frame.
                if (!showLastMove || lastMove == null || lastMove.toRow != x || lastMove.toCol != y)
                    if (!(showLastMove && undoneMove != null && undoneMove.fromRow == x && undoneMove.fromCol == y))
                        drawPiece(canvas, left, top, x, y);
            }
        }

        // These variants draw every grid line again, thinner and over the pieces. This changes
        // gridPaint's width, which the next frame sets back before its first grid line.
        if (GameSettings.turkishRule || GameSettings.armenianRule) {
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    int left = columnToPixelX(x), top = rowToPixelY(y);
                    Paint brush = gridPaint;
                    brush.setStrokeWidth(cellSize / 68f);
                    canvas.drawRect(left, top, left + cellSize, top + cellSize, brush);
                }
            }
        }

        // Touch cursor outline
        if (showCursor) {
            // The cursor holds board indices as floats, and rounding picks the nearest square: 2.6
            // draws at 3.
            int cx = Math.round(cursorX);
            int cy = Math.round(cursorY);
            int cLeft = columnToPixelX(cx), cTop = rowToPixelY(cy);
            // A thicker outline than the grid, 2.5 pixels at cellSize 60.
            selectionPaint.setStrokeWidth(cellSize / 24f);
            canvas.drawRect(cLeft, cTop, cLeft + cellSize, cTop + cellSize, selectionPaint);
        }

        // Outline the destinations of the selected piece
        if (hasSelection) {
            // Every square is tested, so the outlined squares are exactly those that
            // isMoveFromSelection accepts.
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    int left = columnToPixelX(x), top = rowToPixelY(y);
                    if (isMoveFromSelection(x, y)) {
                        selectionPaint.setStrokeWidth(cellSize / 24f);
                        canvas.drawRect(left, top, left + cellSize, top + cellSize, selectionPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the parent offered, then limits one side. If the parent offers 1080
        // by 1920 with a limit of 80, the height becomes the smaller of heightForSize(size) and
        // 1536.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        int size = Math.min(cellSizeForWidth(w), cellSizeForHeight(h));
        if (h > w) {
            int height = getMaxHeightPercentage();
            h = Math.min(heightForSize(size), h * height / 100);
        } else {
            int width = getMaxWidthPercentage();
            w = Math.min(widthForSize(size), w * width / 100);
        }
        setMeasuredDimension(w, h);
    }

    /**
     * Returns the captures that continue from the end square of the given move,
     * or null if there are none.
     */
    public LinkedList<Move> generateMoves(Player mp, Move aMove, boolean mandatory) {
        // With frisianRule, the combined row, column and diagonal generator handles
        // continuations.
        if (GameSettings.frisianRule) return generateFlyingMoves(mp, aMove, mandatory);
        // kn records the direction aMove travelled in, so the search skips jumping straight back.
        // It is 2 for +first/+second, 3 for +first/-second, 0 for -first/-second, and 1 otherwise.
        // A jump from (2,2) to (4,4) gives kn 2, so the (-1,-1) jump back is not tried.
        int kn = 0;
        Cell normal;
        Cell king;
        if (mp == Player.PLAYER_1) {
            normal = Cell.PLAYER_1_NORMAL;
            king = Cell.PLAYER_1_KING;
        } else {
            normal = Cell.PLAYER_2_NORMAL;
            king = Cell.PLAYER_2_KING;
        }

        if (aMove.toRow > aMove.fromRow) {
            if (aMove.toCol > aMove.fromCol) kn = 2;
            else kn = 3;
        } else {
            if (aMove.toCol < aMove.fromCol) kn = 0;
            else kn = 1;
        }
        // The search starts where aMove landed, and the piece on that square decides between man
        // and king handling, so aMove must already be applied to board.
        int x = aMove.toRow;
        int y = aMove.toCol;

        LinkedList<Move> result = new LinkedList<Move>();

        if (!GameSettings.turkishRule) {
            // Flying king
            if (GameSettings.longMove && board[x][y] == king) {
                // Enumerate an enemy on the right.
                if (kn != 0 || GameSettings.reverseCapture) {
                    // Ray (+1,+1): the king slides over empty squares, and the first occupied
                    // square ends the ray. If that square is neither EATEN nor the mover's own
                    // piece, each empty square beyond it becomes a landing until the next occupied
                    // square, or only the first one when longMoveHalt is set.
                    int i = x + 1;
                    int j = y + 1;
                    while (i < columns && j < rows) {
                        // The post-increment leaves i and j one past the square just tested, hence
                        // the i - 1 and j - 1 when it is read back.
                        if (board[i++][j++] != Cell.EMPTY_SQUARE) {
                            // An EATEN square still blocks the ray but cannot be captured a second
                            // time in the chain.
                            if (board[i - 1][j - 1] != Cell.EATEN
                                    && board[i - 1][j - 1] != normal
                                    && board[i - 1][j - 1] != king) {

                                // Enumerate empty squares behind enemy.
                                while (i < columns && j < rows) {
                                    if (board[i++][j++] != Cell.EMPTY_SQUARE) {
                                        break;
                                    }
                                    result.add(new Move(x, y, i - 1, j - 1, true, board[x][y]));
                                    if (GameSettings.longMoveHalt) break;
                                }
                            }
                            break;
                        }
                    }
                }

                // Enumerate an enemy on the left.
                if (kn != 1 || GameSettings.reverseCapture) {
                    // Ray (+1,-1), skipped after a kn 1 arrival unless reverseCapture allows going
                    // back.
                    int i = x + 1;
                    int j = y - 1;
                    while (i < columns && j >= 0) {
                        if (board[i++][j--] != Cell.EMPTY_SQUARE) {
                            if (board[i - 1][j + 1] != Cell.EATEN
                                    && board[i - 1][j + 1] != normal
                                    && board[i - 1][j + 1] != king) {

                                // Enumerate empty squares behind enemy.
                                while (i < columns && j >= 0) {
                                    if (board[i++][j--] != Cell.EMPTY_SQUARE) {
                                        break;
                                    }
                                    result.add(new Move(x, y, i - 1, j + 1, true, board[x][y]));
                                    if (GameSettings.longMoveHalt) break;
                                }
                            }
                            break;
                        }
                    }
                }

                // Enumerate an enemy at the top left.
                if (kn != 2 || GameSettings.reverseCapture) {
                    // Ray (-1,-1), skipped after a kn 2 arrival unless reverseCapture is set.
                    int i = x - 1;
                    int j = y - 1;
                    while (i >= 0 && j >= 0) {
                        if (board[i--][j--] != Cell.EMPTY_SQUARE) {
                            if (board[i + 1][j + 1] != Cell.EATEN
                                    && board[i + 1][j + 1] != normal
                                    && board[i + 1][j + 1] != king) {

                                // Enumerate empty squares behind enemy.
                                while (i >= 0 && j >= 0) {
                                    if (board[i--][j--] != Cell.EMPTY_SQUARE) {
                                        break;
                                    }
                                    result.add(new Move(x, y, i + 1, j + 1, true, board[x][y]));
                                    if (GameSettings.longMoveHalt) break;
                                }
                            }
                            break;
                        }
                    }
                }

                // Enumerate an enemy at the top right.
                if (kn != 3 || GameSettings.reverseCapture) {
                    // Ray (-1,+1), skipped after a kn 3 arrival unless reverseCapture is set.
                    int i = x - 1;
                    int j = y + 1;
                    while (i >= 0 && j < rows) {
                        if (board[i--][j++] != Cell.EMPTY_SQUARE) {
                            if (board[i + 1][j - 1] != Cell.EATEN
                                    && board[i + 1][j - 1] != normal
                                    && board[i + 1][j - 1] != king) {

                                // Enumerate empty squares behind enemy.
                                while (i >= 0 && j < rows) {
                                    if (board[i--][j++] != Cell.EMPTY_SQUARE) {
                                        break;
                                    }
                                    result.add(new Move(x, y, i + 1, j - 1, true, board[x][y]));
                                    if (GameSettings.longMoveHalt) break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Men, and kings when longMove is off, jump exactly two squares. Each of the four
            // diagonals except the reverse one is checked by isJumpValid for landing, middle piece
            // and direction.
            if (board[x][y] == normal || (!GameSettings.longMove && board[x][y] == king)) {
                if (kn != 0) {
                    if (isJumpValid(mp, x, y, x + 1, y + 1, x + 2, y + 2)) {
                        result.add(new Move(x, y, x + 2, y + 2, true, board[x][y]));
                    }
                }
                if (kn != 3) {
                    if (isJumpValid(mp, x, y, x - 1, y + 1, x - 2, y + 2)) {
                        result.add(new Move(x, y, x - 2, y + 2, true, board[x][y]));
                    }
                }
                if (kn != 1) {
                    if (isJumpValid(mp, x, y, x + 1, y - 1, x + 2, y - 2)) {
                        result.add(new Move(x, y, x + 2, y - 2, true, board[x][y]));
                    }
                }
                if (kn != 2) {
                    if (isJumpValid(mp, x, y, x - 1, y - 1, x - 2, y - 2)) {
                        result.add(new Move(x, y, x - 2, y - 2, true, board[x][y]));
                    }
                }
            }
        } else {
            // Turkish rule: captures run along rows and columns
            if (aMove.toRow == aMove.fromRow) {
                // kn is recomputed for straight arrivals: 2 or 3 when only the second index
                // changed, 0 or 1 when only the first did, each naming the direction that would
                // run straight back. A move from (3,1) to (3,3) gives kn 2, which blocks the
                // search toward lower second indices.
                if (aMove.toCol > aMove.fromCol) kn = 2;
                else kn = 3;
            } else if (aMove.toCol == aMove.fromCol) {
                if (aMove.toRow < aMove.fromRow) kn = 0;
                else kn = 1;
            }
            // Men capture an adjacent enemy and land one square beyond it. Each loop ends after
            // its first pass, because its closing break matches the mover's own man.
            if (board[x][y] == normal) {
                // Only player 1 men capture toward higher second indices and only player 2 men
                // toward lower ones; both may capture either way along the first index.
                if (kn != 3 && board[x][y] != Cell.PLAYER_2_NORMAL) {
                    for (int j = y + 1; j >= y; j++) {
                        // When j is rows-1 the landing j+1 lies off the board; the loop goes on
                        // and isJumpValid rejects it by its bounds check.
                        if (j >= rows || j < rows - 1 && board[x][j + 1] != Cell.EMPTY_SQUARE) break;
                        if (isJumpValid(mp, x, y, x, j, x, j + 1)) {
                            result.add(new Move(x, y, x, j + 1, true, board[x][y]));
                        }
                        if (board[x][y] == Cell.PLAYER_1_NORMAL) break;
                    }
                }
                if (kn != 2 && board[x][y] != Cell.PLAYER_1_NORMAL) {
                    // The loop condition holds the bounds and empty-landing checks; at j = 0 the
                    // landing -1 is left for isJumpValid to reject.
                    for (int j = y - 1; j <= y && j >= 0 && (j <= 0 || board[x][j - 1] == Cell.EMPTY_SQUARE); j--) {
                        if (isJumpValid(mp, x, y, x, j, x, j - 1)) {
                            result.add(new Move(x, y, x, j - 1, true, board[x][y]));
                        }
                        if (board[x][y] == Cell.PLAYER_2_NORMAL) break;
                    }
                }
                if (kn != 1) {
                    for (int i = x - 1; i <= x && i >= 0 && (i <= 0 || board[i - 1][y] == Cell.EMPTY_SQUARE); i--) {
                        if (isJumpValid(mp, x, y, i, y, i - 1, y)) {
                            result.add(new Move(x, y, i - 1, y, true, board[x][y]));
                        }
                        if (board[x][y] == normal) break;
                    }
                }
                if (kn != 0) {
                    for (int i = x + 1; i >= x; i++) {
                        if (i >= columns || i < columns - 1 && board[i + 1][y] != Cell.EMPTY_SQUARE) break;
                        if (isJumpValid(mp, x, y, i, y, i + 1, y)) {
                            result.add(new Move(x, y, i + 1, y, true, board[x][y]));
                        }
                        if (board[x][y] == normal) break;
                    }
                }
            } else if (board[x][y] == king) {
                // Kings scan each straight line. Without longMove only the adjacent square is
                // looked at, and the first piece found ends the scan. If that piece is not the
                // mover's own, the empty squares behind it become landings.
                if (kn != 3) {
                    int j = y + 1;
                    while (j >= 0 && j < rows) {
                        if (board[x][j++] != Cell.EMPTY_SQUARE) {
                            if (board[x][j - 1] != normal && board[x][j - 1] != king) {
                                while (j >= 0 && j < rows) {
                                    if (board[x][j++] != Cell.EMPTY_SQUARE) break;
                                    result.add(new Move(x, y, x, j - 1, true, board[x][y]));
                                    // Without longMove, or with longMoveHalt, only the square
                                    // directly behind the captured piece is offered.
                                    if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                }
                            }
                            break;
                        }
                        if (!GameSettings.longMove) break;
                    }
                }
                if (kn != 2) {
                    int j = y - 1;
                    while (j >= 0 && j < rows) {
                        if (board[x][j--] != Cell.EMPTY_SQUARE) {
                            if (board[x][j + 1] != normal && board[x][j + 1] != king) {
                                while (j >= 0) {
                                    if (board[x][j--] != Cell.EMPTY_SQUARE) break;
                                    result.add(new Move(x, y, x, j + 1, true, board[x][y]));
                                    if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                }
                            }
                            break;
                        }
                        if (!GameSettings.longMove) break;
                    }
                }
                if (kn != 1) {
                    int i = x - 1;
                    while (i >= 0 && i < columns) {
                        if (board[i--][y] != Cell.EMPTY_SQUARE) {
                            if (board[i + 1][y] != normal && board[i + 1][y] != king) {
                                while (i >= 0 && i < columns) {
                                    if (board[i--][y] != Cell.EMPTY_SQUARE) break;
                                    result.add(new Move(x, y, i + 1, y, true, board[x][y]));
                                    if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                }
                            }
                            break;
                        }
                        if (!GameSettings.longMove) break;
                    }
                }
                if (kn != 0) {
                    int i = x + 1;
                    while (i >= 0 && i < columns) {
                        if (board[i++][y] != Cell.EMPTY_SQUARE) {
                            if (board[i - 1][y] != normal && board[i - 1][y] != king) {
                                while (i >= 0 && i < columns) {
                                    if (board[i++][y] != Cell.EMPTY_SQUARE) break;
                                    result.add(new Move(x, y, i - 1, y, true, board[x][y]));
                                    if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                }
                            }
                            break;
                        }
                        if (!GameSettings.longMove) break;
                    }
                }
            }
        }

        // null, not an empty list, signals that no continuation exists; collectJumpChains takes
        // that as the end of a chain.
        if (result.isEmpty()) return null;
        // Only mandatory calls overwrite legalMoves. collectJumpChains passes false, so its
        // searches leave the stored moves alone.
        if (mandatory) {
            // greedyJump narrows the continuations to those that start the longest chains before
            // they are stored.
            if (GameSettings.greedyJump && result.size() > 1) {
                result = selectLongestChains(mp, result);
            }
            legalMoves = new Move[result.size()];
            for (int i = 0; i < legalMoves.length; i++) {
                legalMoves[i] = result.get(i);
            }
        }
        return result;
    }

    /**
     * Returns the captures along rows, columns and diagonals that continue from
     * the end square of the given move, or null if there are none.
     */
    public LinkedList<Move> generateFlyingMoves(Player mp, Move aMove, boolean mandatory) {
        Cell normal;
        Cell king;
        if (mp == Player.PLAYER_1) {
            normal = Cell.PLAYER_1_NORMAL;
            king = Cell.PLAYER_1_KING;
        } else {
            normal = Cell.PLAYER_2_NORMAL;
            king = Cell.PLAYER_2_KING;
        }
        // As in generateMoves, the continuation starts on aMove's landing square, so aMove must
        // already be on the board.
        int x = aMove.toRow;
        int y = aMove.toCol;

        LinkedList<Move> result = new LinkedList<Move>();

        // kn here marks straight arrivals only: 1 along +first, 2 along -first, 3 along +second, 4
        // along -second. After a diagonal arrival it stays 0 and blocks no straight direction.
        int kn = 0;
        if (aMove.toCol == aMove.fromCol && aMove.toRow > aMove.fromRow) kn = 1;
        else if (aMove.toCol == aMove.fromCol && aMove.toRow < aMove.fromRow) kn = 2;
        else if (aMove.toRow == aMove.fromRow && aMove.toCol > aMove.fromCol) kn = 3;
        else if (aMove.toRow == aMove.fromRow && aMove.toCol < aMove.fromCol) kn = 4;

        // Captures along rows and columns
        if (board[x][y] == normal) {
            // Right side
            if (GameSettings.backwardJump || board[x][y] != Cell.PLAYER_2_NORMAL) {
                // Men jump two squares along a line, because the square between belongs to the
                // other colour. The piece at i is taken and the landing is i + 2, for example from
                // (3,1) over (3,3) to (3,5).
                for (int i = y + 2; i >= y && i < rows - 2; i++) {
                    // A landing that is not empty ends this direction.
                    if (board[x][i + 2] == Cell.EATEN || board[x][i + 2] != Cell.EMPTY_SQUARE) break;
                    if (isJumpValid(mp, x, y, x, i, x, i + 2)) {
                        result.add(new Move(x, y, x, i + 2, true, board[x][y], x, i));
                    }
                    // A player 1 man gets one try in this direction.
                    if (board[x][y] == Cell.PLAYER_1_NORMAL) {
                        break;
                    }
                }
            }

            // Left side
            if (GameSettings.backwardJump || board[x][y] != Cell.PLAYER_1_NORMAL) {
                // Mirror toward lower second indices, open to player 1 men only with backwardJump.
                // The bound i >= 2 keeps the landing at i - 2 on the board.
                for (int i = y - 2; i <= y && i >= 2; i--) {
                    if (board[x][i - 2] == Cell.EATEN || board[x][i - 2] != Cell.EMPTY_SQUARE) break;
                    if (isJumpValid(mp, x, y, x, i, x, i - 2))
                        result.add(new Move(x, y, x, i - 2, true, board[x][y], x, i));
                    if (board[x][y] == Cell.PLAYER_2_NORMAL) {
                        break;
                    }
                }
            }

            // Top
            for (int i = x - 2; i <= x && i >= 2; i--) {
                if (board[i - 2][y] == Cell.EATEN || board[i - 2][y] != Cell.EMPTY_SQUARE) break;
                if (isJumpValid(mp, x, y, i, y, i - 2, y))
                    result.add(new Move(x, y, i - 2, y, true, board[x][y], i, y));
                if (board[x][y] == normal) {
                    break;
                }
            }

            // Bottom
            for (int i = x + 2; i >= x && i < columns - 2; i++) {
                if (board[i - 2][y] == Cell.EATEN) break;
                // The landing at i + 2 must be empty; the bound columns - 2 keeps it on the board.
                if (board[i + 2][y] != Cell.EMPTY_SQUARE) break;
                if (isJumpValid(mp, x, y, i, y, i + 2, y))
                    result.add(new Move(x, y, i + 2, y, true, board[x][y], i, y));
                if (board[x][y] == normal) {
                    break;
                }
            }
        } else if (board[x][y] == king) {
            // Right
            if (kn != 4 || GameSettings.reverseCapture) {
                // Kings look two squares at a time, stepping over the other colour's squares and
                // passing over EATEN ones. The first other piece found ends the look, and if it is
                // an opponent, the empty squares every two steps beyond it become landings.
                int i = y;
                while (i < rows - 2) {
                    i += 2;
                    if (board[x][i] != Cell.EATEN && board[x][i] != Cell.EMPTY_SQUARE) {
                        if (board[x][i] != normal && board[x][i] != king) {
                            int j = i;
                            while (j < rows - 2) {
                                j += 2;
                                if (board[x][j] != Cell.EMPTY_SQUARE) break;
                                result.add(new Move(x, y, x, j, true, board[x][y], x, i));
                                // Without longMove, or with longMoveHalt, only the first landing
                                // beyond the piece is offered.
                                if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                            }
                        }
                        break;
                    }
                    // Without longMove the king looks only at the square two away.
                    if (!GameSettings.longMove) break;
                }
            }

            // Left
            if (kn != 3 || GameSettings.reverseCapture) {
                // Toward lower second indices, skipped after a kn 3 arrival unless reverseCapture
                // is set.
                int i = y;
                while (i >= 2) {
                    i -= 2;
                    if (board[x][i] != Cell.EATEN && board[x][i] != Cell.EMPTY_SQUARE) {
                        if (board[x][i] != normal && board[x][i] != king) {
                            int j = i;
                            while (j >= 2) {
                                j -= 2;
                                if (board[x][j] != Cell.EMPTY_SQUARE) break;
                                result.add(new Move(x, y, x, j, true, board[x][y], x, i));
                                if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                            }
                        }
                        break;
                    }
                    if (!GameSettings.longMove) break;
                }
            }

            // Up
            if (kn != 1 || GameSettings.reverseCapture) {
                // Toward lower first indices, skipped after a kn 1 arrival unless reverseCapture
                // is set.
                int i = x;
                while (i >= 2) {
                    i -= 2;
                    if (board[i][y] != Cell.EATEN && board[i][y] != Cell.EMPTY_SQUARE) {
                        if (board[i][y] != normal && board[i][y] != king) {
                            int j = i;
                            while (j >= 2) {
                                j -= 2;
                                if (board[j][y] != Cell.EMPTY_SQUARE) break;
                                result.add(new Move(x, y, j, y, true, board[x][y], i, y));
                                if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                            }
                        }
                        break;
                    }
                    if (!GameSettings.longMove) break;
                }
            }

            // Down
            if (kn != 2 || GameSettings.reverseCapture) {
                // Toward higher first indices, skipped after a kn 2 arrival unless reverseCapture
                // is set.
                int i = x;
                while (i < columns - 2) {
                    i += 2;
                    if (board[i][y] != Cell.EATEN && board[i][y] != Cell.EMPTY_SQUARE) {
                        if (board[i][y] != normal && board[i][y] != king) {
                            int j = i;
                            while (j < columns - 2) {
                                j += 2;
                                if (board[j][y] != Cell.EMPTY_SQUARE) break;
                                result.add(new Move(x, y, j, y, true, board[x][y], i, y));
                                if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                            }
                        }
                        break;
                    }
                    if (!GameSettings.longMove) break;
                }
            }
        }

        // direction uses the same codes as kn in generateMoves for diagonal arrivals and -1 for
        // straight ones, so a straight arrival blocks no diagonal.
        int direction;
        if (aMove.toRow > aMove.fromRow) {
            if (aMove.toCol > aMove.fromCol) direction = 2;
            else if (aMove.toCol < aMove.fromCol) direction = 3;
            else direction = -1;
        } else if (aMove.toRow < aMove.fromRow) {
            if (aMove.toCol < aMove.fromCol) direction = 0;
            else if (aMove.toCol > aMove.fromCol) direction = 1;
            else direction = -1;
        } else {
            direction = -1;
        }

        // Flying king along diagonals
        if (GameSettings.longMove && board[x][y] == king) {
            // The flying-king rays match generateMoves, except that each Move also carries the
            // captured square (ci,cj).
            if (direction != 0 || GameSettings.reverseCapture) {
                int i = x + 1;
                int j = y + 1;
                while (i < columns && j < rows) {
                    if (board[i++][j++] != Cell.EMPTY_SQUARE) {
                        int ci = i - 1;
                        int cj = j - 1;
                        if (board[ci][cj] != Cell.EATEN && board[ci][cj] != normal && board[ci][cj] != king) {
                            while (i < columns && j < rows) {
                                if (board[i++][j++] != Cell.EMPTY_SQUARE) break;
                                result.add(new Move(x, y, i - 1, j - 1, true, board[x][y], ci, cj));
                                if (GameSettings.longMoveHalt) break;
                            }
                        }
                        break;
                    }
                }
            }
            if (direction != 1 || GameSettings.reverseCapture) {
                int i = x + 1;
                int j = y - 1;
                while (i < columns && j >= 0) {
                    if (board[i++][j--] != Cell.EMPTY_SQUARE) {
                        int ci = i - 1;
                        int cj = j + 1;
                        if (board[ci][cj] != Cell.EATEN && board[ci][cj] != normal && board[ci][cj] != king) {
                            while (i < columns && j >= 0) {
                                if (board[i++][j--] != Cell.EMPTY_SQUARE) break;
                                result.add(new Move(x, y, i - 1, j + 1, true, board[x][y], ci, cj));
                                if (GameSettings.longMoveHalt) break;
                            }
                        }
                        break;
                    }
                }
            }
            if (direction != 2 || GameSettings.reverseCapture) {
                int i = x - 1;
                int j = y - 1;
                while (i >= 0 && j >= 0) {
                    if (board[i--][j--] != Cell.EMPTY_SQUARE) {
                        int ci = i + 1;
                        int cj = j + 1;
                        if (board[ci][cj] != Cell.EATEN && board[ci][cj] != normal && board[ci][cj] != king) {
                            while (i >= 0 && j >= 0) {
                                if (board[i--][j--] != Cell.EMPTY_SQUARE) break;
                                result.add(new Move(x, y, i + 1, j + 1, true, board[x][y], ci, cj));
                                if (GameSettings.longMoveHalt) break;
                            }
                        }
                        break;
                    }
                }
            }
            if (direction != 3 || GameSettings.reverseCapture) {
                int i = x - 1;
                int j = y + 1;
                while (i >= 0 && j < rows) {
                    if (board[i--][j++] != Cell.EMPTY_SQUARE) {
                        int ci = i + 1;
                        int cj = j - 1;
                        if (board[ci][cj] != Cell.EATEN && board[ci][cj] != normal && board[ci][cj] != king) {
                            while (i >= 0 && j < rows) {
                                if (board[i--][j++] != Cell.EMPTY_SQUARE) break;
                                result.add(new Move(x, y, i + 1, j - 1, true, board[x][y], ci, cj));
                                if (GameSettings.longMoveHalt) break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Short diagonal jumps pass their middle square as the capture square.
        if (board[x][y] == normal || (!GameSettings.longMove && board[x][y] == king)) {
            if (direction != 0) {
                if (isJumpValid(mp, x, y, x + 1, y + 1, x + 2, y + 2)) {
                    result.add(new Move(x, y, x + 2, y + 2, true, board[x][y], x + 1, y + 1));
                }
            }
            if (direction != 3) {
                if (isJumpValid(mp, x, y, x - 1, y + 1, x - 2, y + 2)) {
                    result.add(new Move(x, y, x - 2, y + 2, true, board[x][y], x - 1, y + 1));
                }
            }
            if (direction != 1) {
                if (isJumpValid(mp, x, y, x + 1, y - 1, x + 2, y - 2)) {
                    result.add(new Move(x, y, x + 2, y - 2, true, board[x][y], x + 1, y - 1));
                }
            }
            if (direction != 2) {
                if (isJumpValid(mp, x, y, x - 1, y - 1, x - 2, y - 2)) {
                    result.add(new Move(x, y, x - 2, y - 2, true, board[x][y], x - 1, y - 1));
                }
            }
        }

        if (result.isEmpty()) return null;
        if (mandatory) {
            if (GameSettings.greedyJump && result.size() > 1) {
                result = selectLongestChains(mp, result);
            }
            legalMoves = new Move[result.size()];
            for (int i = 0; i < legalMoves.length; i++) {
                legalMoves[i] = result.get(i);
            }
        }
        return result;
    }

    /**
     * Returns all legal moves of the player, or null if there are none.
     */
    public LinkedList<Move> generateAllMoves(Player mp, boolean mandatory) {
        Cell normal;
        Cell king;
        if (mp == Player.PLAYER_1) {
            normal = Cell.PLAYER_1_NORMAL;
            king = Cell.PLAYER_1_KING;
        } else {
            normal = Cell.PLAYER_2_NORMAL;
            king = Cell.PLAYER_2_KING;
        }

        LinkedList<Move> result = new LinkedList<Move>();
        LinkedList<Move> moves;

        // Non-Turkish path. It collects captures (diagonal, then straight Frisian ones), filters
        // them, and adds steps only when no capture remains or no capture rule is set.
        if (!GameSettings.turkishRule) {
            if (mp == Player.PLAYER_1) {
                // Player 1 scans the second index from high to low and player 2 from low to high,
                // so each side lists the pieces nearest its promotion index first.
                for (int y = columns - 1; y >= 0; y--)
                    for (int x = 0; x < rows; x++) {
                        // King has long backward capture
                        if (GameSettings.longMove && board[x][y] == king) {
                            // Enumerate enemy toward bottom right.
                            {
                                // All four rays are tried here, since there is no earlier jump to
                                // reverse.
                                int i = x + 1;
                                int j = y + 1;
                                while (i < columns && j < rows) {
                                    // continue slides over empty squares. The first occupied
                                    // square falls through to the capture test and then to the
                                    // break below.
                                    if (board[i++][j++] == Cell.EMPTY_SQUARE) continue;
                                    if (board[i - 1][j - 1] != normal && board[i - 1][j - 1] != king) {
                                        // Enumerate empty squares behind enemy.
                                        while (i < columns && j < rows) {
                                            if (board[i++][j++] != Cell.EMPTY_SQUARE) break;
                                            Move m = new Move(x, y, i - 1, j - 1, true, board[x][y]);
                                            result.add(m);
                                            if (GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                            }

                            // Enumerate enemy toward bottom left.
                            {
                                int i = x + 1;
                                int j = y - 1;
                                while (i < columns && j >= 0) {
                                    if (board[i++][j--] == Cell.EMPTY_SQUARE) continue;
                                    if (board[i - 1][j + 1] != normal && board[i - 1][j + 1] != king) {
                                        // Enumerate empty squares behind enemy.
                                        while (i < columns && j >= 0) {
                                            if (board[i++][j--] != Cell.EMPTY_SQUARE) break;
                                            result.add(new Move(x, y, i - 1, j + 1, true, board[x][y]));
                                            if (GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                            }

                            // Enumerate enemy toward top left.
                            {
                                int i = x - 1;
                                int j = y - 1;
                                while (i >= 0 && j >= 0) {
                                    if (board[i--][j--] == Cell.EMPTY_SQUARE) continue;
                                    if (board[i + 1][j + 1] != normal && board[i + 1][j + 1] != king) {
                                        // Enumerate empty squares behind enemy.
                                        while (i >= 0 && j >= 0) {
                                            if (board[i--][j--] != Cell.EMPTY_SQUARE) break;
                                            result.add(new Move(x, y, i + 1, j + 1, true, board[x][y]));
                                            if (GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                            }

                            // Enumerate enemy toward top right.
                            {
                                int i = x - 1;
                                int j = y + 1;
                                while (i >= 0 && j < rows) {
                                    if (board[i--][j++] == Cell.EMPTY_SQUARE) continue;
                                    if (board[i + 1][j - 1] != normal && board[i + 1][j - 1] != king) {
                                        // Enumerate empty squares behind enemy.
                                        while (i >= 0 && j < rows) {
                                            if (board[i--][j++] != Cell.EMPTY_SQUARE) break;
                                            result.add(new Move(x, y, i + 1, j - 1, true, board[x][y]));
                                            if (GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        // Men, and kings without longMove, try all four two-square diagonal jumps;
                        // isJumpValid applies the direction and immunity rules.
                        if ((board[x][y] == king && !GameSettings.longMove) || board[x][y] == normal) {
                            if (isJumpValid(mp, x, y, x + 1, y + 1, x + 2, y + 2)) {
                                result.add(new Move(x, y, x + 2, y + 2, true, board[x][y]));
                            }
                            if (isJumpValid(mp, x, y, x - 1, y + 1, x - 2, y + 2)) {
                                result.add(new Move(x, y, x - 2, y + 2, true, board[x][y]));
                            }
                            if (isJumpValid(mp, x, y, x + 1, y - 1, x + 2, y - 2)) {
                                result.add(new Move(x, y, x + 2, y - 2, true, board[x][y]));
                            }
                            if (isJumpValid(mp, x, y, x - 1, y - 1, x - 2, y - 2)) {
                                result.add(new Move(x, y, x - 2, y - 2, true, board[x][y]));
                            }
                        }
                    }
            } else {
                // Player 2 mirror of the scan above, with the second index ascending; the move
                // rules are identical.
                for (int y = 0; y < columns; y++)
                    for (int x = 0; x < rows; x++) {

                        // King has long backward capture
                        if (GameSettings.longMove && board[x][y] == king) {
                            // Enumerate enemy toward bottom right.
                            {
                                int i = x + 1;
                                int j = y + 1;
                                while (i < columns && j < rows) {
                                    if (board[i++][j++] == Cell.EMPTY_SQUARE) continue;
                                    if (board[i - 1][j - 1] != normal && board[i - 1][j - 1] != king) {
                                        // Enumerate empty squares behind enemy.
                                        while (i < columns && j < rows) {
                                            if (board[i++][j++] != Cell.EMPTY_SQUARE) break;
                                            Move m = new Move(x, y, i - 1, j - 1, true, board[x][y]);
                                            result.add(m);
                                            if (GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                            }

                            // Enumerate enemy toward bottom left.
                            {
                                int i = x + 1;
                                int j = y - 1;
                                while (i < columns && j >= 0) {
                                    if (board[i++][j--] == Cell.EMPTY_SQUARE) continue;
                                    if (board[i - 1][j + 1] != normal && board[i - 1][j + 1] != king) {
                                        // Enumerate empty squares behind enemy.
                                        while (i < columns && j >= 0) {
                                            if (board[i++][j--] != Cell.EMPTY_SQUARE) break;
                                            result.add(new Move(x, y, i - 1, j + 1, true, board[x][y]));
                                            if (GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                            }

                            // Enumerate enemy toward top left.
                            {
                                int i = x - 1;
                                int j = y - 1;
                                while (i >= 0 && j >= 0) {
                                    if (board[i--][j--] == Cell.EMPTY_SQUARE) continue;
                                    if (board[i + 1][j + 1] != normal && board[i + 1][j + 1] != king) {
                                        // Enumerate empty squares behind enemy.
                                        while (i >= 0 && j >= 0) {
                                            if (board[i--][j--] != Cell.EMPTY_SQUARE) break;
                                            result.add(new Move(x, y, i + 1, j + 1, true, board[x][y]));
                                            if (GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                            }

                            // Enumerate enemy toward top right.
                            {
                                int i = x - 1;
                                int j = y + 1;
                                while (i >= 0 && j < rows) {
                                    if (board[i--][j++] == Cell.EMPTY_SQUARE) continue;
                                    if (board[i + 1][j - 1] != normal && board[i + 1][j - 1] != king) {
                                        // Enumerate empty squares behind enemy.
                                        while (i >= 0 && j < rows) {
                                            if (board[i--][j++] != Cell.EMPTY_SQUARE) break;
                                            result.add(new Move(x, y, i + 1, j - 1, true, board[x][y]));
                                            if (GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        // The same short jumps as for player 1; only the scan order differs.
                        if ((board[x][y] == king && !GameSettings.longMove) || board[x][y] == normal) {
                            if (isJumpValid(mp, x, y, x + 1, y + 1, x + 2, y + 2)) {
                                result.add(new Move(x, y, x + 2, y + 2, true, board[x][y]));
                            }
                            if (isJumpValid(mp, x, y, x - 1, y + 1, x - 2, y + 2)) {
                                result.add(new Move(x, y, x - 2, y + 2, true, board[x][y]));
                            }
                            if (isJumpValid(mp, x, y, x + 1, y - 1, x + 2, y - 2)) {
                                result.add(new Move(x, y, x + 2, y - 2, true, board[x][y]));
                            }
                            if (isJumpValid(mp, x, y, x - 1, y - 1, x - 2, y - 2)) {
                                result.add(new Move(x, y, x - 2, y - 2, true, board[x][y]));
                            }
                        }
                    }
            }

            // Captures along rows and columns
            if (GameSettings.frisianRule) {
                // Straight Frisian captures for every piece of mp. They have the same shape as in
                // generateFlyingMoves, but no arrival-direction filter applies.
                for (int x = 0; x < columns; x++)
                    for (int y = 0; y < rows; y++) {
                        if (board[x][y] == normal) {
                            if (GameSettings.backwardJump || board[x][y] != Cell.PLAYER_2_NORMAL) {
                                for (int i = y + 2; i >= y && i < rows - 2; i++) {
                                    // The landing two squares past the taken piece must be empty.
                                    if (board[x][i + 2] != Cell.EMPTY_SQUARE) break;
                                    if (isJumpValid(mp, x, y, x, i, x, i + 2)) {
                                        result.add(new Move(x, y, x, i + 2, true, board[x][y], x, i));
                                    }
                                    if (board[x][y] == Cell.PLAYER_1_NORMAL) break;
                                }
                            }
                            if (GameSettings.backwardJump || board[x][y] != Cell.PLAYER_1_NORMAL) {
                                for (int i = y - 2; i <= y && i >= 2; i--) {
                                    if (board[x][i - 2] != Cell.EMPTY_SQUARE) break;
                                    if (isJumpValid(mp, x, y, x, i, x, i - 2)) {
                                        result.add(new Move(x, y, x, i - 2, true, board[x][y], x, i));
                                    }
                                    if (board[x][y] == Cell.PLAYER_2_NORMAL) break;
                                }
                            }
                            for (int i = x - 2; i <= x && i >= 2; i--) {
                                if (board[i - 2][y] != Cell.EMPTY_SQUARE) break;
                                if (isJumpValid(mp, x, y, i, y, i - 2, y)) {
                                    result.add(new Move(x, y, i - 2, y, true, board[x][y], i, y));
                                }
                                if (board[x][y] == normal) break;
                            }
                            for (int i = x + 2; i >= x && i < columns - 2; i++) {
                                if (board[i + 2][y] != Cell.EMPTY_SQUARE) break;
                                if (isJumpValid(mp, x, y, i, y, i + 2, y)) {
                                    result.add(new Move(x, y, i + 2, y, true, board[x][y], i, y));
                                }
                                if (board[x][y] == normal) break;
                            }
                        } else if (board[x][y] == king) {
                            // King rays along all four straight directions, stepping two squares
                            // at a time.
                            int i = y;
                            while (i < rows - 2) {
                                i += 2;
                                if (board[x][i] != Cell.EMPTY_SQUARE) {
                                    if (board[x][i] != normal && board[x][i] != king) {
                                        int j = i;
                                        while (j < rows - 2) {
                                            j += 2;
                                            if (board[x][j] != Cell.EMPTY_SQUARE) break;
                                            result.add(new Move(x, y, x, j, true, board[x][y], x, i));
                                            if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                                if (!GameSettings.longMove) break;
                            }
                            i = y;
                            while (i >= 2) {
                                i -= 2;
                                if (board[x][i] != Cell.EMPTY_SQUARE) {
                                    if (board[x][i] != normal && board[x][i] != king) {
                                        int j = i;
                                        while (j >= 2) {
                                            j -= 2;
                                            if (board[x][j] != Cell.EMPTY_SQUARE) break;
                                            result.add(new Move(x, y, x, j, true, board[x][y], x, i));
                                            if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                                if (!GameSettings.longMove) break;
                            }
                            i = x;
                            while (i >= 2) {
                                i -= 2;
                                if (board[i][y] != Cell.EMPTY_SQUARE) {
                                    if (board[i][y] != normal && board[i][y] != king) {
                                        int j = i;
                                        while (j >= 2) {
                                            j -= 2;
                                            if (board[j][y] != Cell.EMPTY_SQUARE) break;
                                            result.add(new Move(x, y, j, y, true, board[x][y], i, y));
                                            if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                                if (!GameSettings.longMove) break;
                            }
                            i = x;
                            while (i < columns - 2) {
                                i += 2;
                                if (board[i][y] != Cell.EMPTY_SQUARE) {
                                    if (board[i][y] != normal && board[i][y] != king) {
                                        int j = i;
                                        while (j < columns - 2) {
                                            j += 2;
                                            if (board[j][y] != Cell.EMPTY_SQUARE) break;
                                            result.add(new Move(x, y, j, y, true, board[x][y], i, y));
                                            if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                        }
                                    }
                                    break;
                                }
                                if (!GameSettings.longMove) break;
                            }
                        }
                    }
            }

            // Keep only king captures when a king can capture
            if (GameSettings.kingJumpFirst && result.size() > 0) {
                // If any capture starts from a king, only king captures remain; otherwise the
                // men's captures stay. The piece is read from the board at the move's origin.
                LinkedList<Move> kingMoves = new LinkedList<Move>();
                for (Move m : result) {
                    Cell c = board[m.fromRow][m.fromCol];
                    if (c != Cell.PLAYER_1_KING && c != Cell.PLAYER_2_KING) {
                        continue;
                    }
                    kingMoves.add(m);
                }
                if (kingMoves.size() > 0) {
                    result = kingMoves;
                }
            }
            // Both helpers expand each capture into full chains. The greedy one keeps the longest,
            // the other keeps all of them sorted shortest first. moves is a new list, so the steps
            // added below do not go into result.
            moves = GameSettings.greedyJump ? selectLongestChains(mp, result) : collectAndSortJumps(mp, result);
            // Steps are added when no chain exists, or when none of forceJump, greedyJump and
            // kingJumpFirst is set; in that case captures and steps are offered together.
            if (moves.isEmpty() || !GameSettings.forceJump && !GameSettings.greedyJump && !GameSettings.kingJumpFirst) {
                // Promoting steps
                if (mp == Player.PLAYER_1) {
                    // Promoting steps come first, so they appear ahead of ordinary steps in the
                    // list.
                    for (int y = columns - 1; y >= 0; y--)
                        for (int x = 0; x < rows; x++) {
                            if (board[x][y] == normal) {
                                if (canPromoteStep(mp, x, y, x + 1, y + 1))
                                    moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                if (canPromoteStep(mp, x, y, x - 1, y + 1))
                                    moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                if (canPromoteStep(mp, x, y, x + 1, y - 1))
                                    moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                if (canPromoteStep(mp, x, y, x - 1, y - 1))
                                    moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                            }
                        }
                } else {
                    for (int y = 0; y < columns; y++)
                        for (int x = 0; x < rows; x++) {
                            if (board[x][y] == normal) {
                                if (canPromoteStep(mp, x, y, x + 1, y + 1))
                                    moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                if (canPromoteStep(mp, x, y, x - 1, y + 1))
                                    moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                if (canPromoteStep(mp, x, y, x + 1, y - 1))
                                    moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                if (canPromoteStep(mp, x, y, x - 1, y - 1))
                                    moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                            }
                        }
                }
                // Other steps
                if (mp == Player.PLAYER_1) {
                    for (int y = columns - 1; y >= 0; y--)
                        for (int x = 0; x < rows; x++) {
                            // Flying kings slide along each diagonal and get one move per empty
                            // square up to the first occupied one.
                            if (GameSettings.longMove && board[x][y] == king) {
                                int i = x + 1;
                                int j = y + 1;
                                while (i < columns && j < rows) {
                                    if (board[i++][j++] != Cell.EMPTY_SQUARE) break;
                                    moves.add(new Move(x, y, i - 1, j - 1, false, board[x][y]));
                                }
                                i = x + 1;
                                j = y - 1;
                                while (i < columns && j >= 0) {
                                    if (board[i++][j--] != Cell.EMPTY_SQUARE) break;
                                    moves.add(new Move(x, y, i - 1, j + 1, false, board[x][y]));
                                }
                                i = x - 1;
                                j = y - 1;
                                while (i >= 0 && j >= 0) {
                                    if (board[i--][j--] != Cell.EMPTY_SQUARE) break;
                                    moves.add(new Move(x, y, i + 1, j + 1, false, board[x][y]));
                                }
                                i = x - 1;
                                j = y + 1;
                                while (i >= 0 && j < rows) {
                                    if (board[i--][j++] != Cell.EMPTY_SQUARE) break;
                                    moves.add(new Move(x, y, i + 1, j - 1, false, board[x][y]));
                                }
                            }
                            // Kings without longMove step one square in any diagonal direction.
                            if (board[x][y] == king && !GameSettings.longMove) {
                                if (isStepValid(mp, x, y, x + 1, y + 1))
                                    moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x - 1, y + 1))
                                    moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x + 1, y - 1))
                                    moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x - 1, y - 1))
                                    moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                            }
                            // A man's promoting steps were listed above; isStepValid refuses them
                            // here, so none is added twice.
                            if (board[x][y] == normal) {
                                if (isStepValid(mp, x, y, x + 1, y + 1))
                                    moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x - 1, y + 1))
                                    moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x + 1, y - 1))
                                    moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x - 1, y - 1))
                                    moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                            }
                        }
                } else {
                    // Player 2 mirror of the step scan, second index ascending.
                    for (int y = 0; y < columns; y++)
                        for (int x = 0; x < rows; x++) {
                            if (GameSettings.longMove && board[x][y] == king) {
                                int i = x + 1;
                                int j = y + 1;
                                while (i < columns && j < rows) {
                                    if (board[i++][j++] != Cell.EMPTY_SQUARE) break;
                                    moves.add(new Move(x, y, i - 1, j - 1, false, board[x][y]));
                                }
                                i = x + 1;
                                j = y - 1;
                                while (i < columns && j >= 0) {
                                    if (board[i++][j--] != Cell.EMPTY_SQUARE) break;
                                    moves.add(new Move(x, y, i - 1, j + 1, false, board[x][y]));
                                }
                                i = x - 1;
                                j = y - 1;
                                while (i >= 0 && j >= 0) {
                                    if (board[i--][j--] != Cell.EMPTY_SQUARE) break;
                                    moves.add(new Move(x, y, i + 1, j + 1, false, board[x][y]));
                                }
                                i = x - 1;
                                j = y + 1;
                                while (i >= 0 && j < rows) {
                                    if (board[i--][j++] != Cell.EMPTY_SQUARE) break;
                                    moves.add(new Move(x, y, i + 1, j - 1, false, board[x][y]));
                                }
                            }
                            if (board[x][y] == king && !GameSettings.longMove) {
                                if (isStepValid(mp, x, y, x + 1, y + 1))
                                    moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x - 1, y + 1))
                                    moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x + 1, y - 1))
                                    moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x - 1, y - 1))
                                    moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                            }
                            if (board[x][y] == normal) {
                                if (isStepValid(mp, x, y, x + 1, y + 1))
                                    moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x - 1, y + 1))
                                    moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x + 1, y - 1))
                                    moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                if (isStepValid(mp, x, y, x - 1, y - 1))
                                    moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                            }
                        }
                }
            }
        } else {
            // Turkish rule: pieces capture and move along rows and columns
            for (int x = 0; x < columns; x++)
                for (int y = 0; y < rows; y++) {
                    // The same straight capture shapes as the Turkish branch of generateMoves,
                    // applied to every piece of mp with no arrival filter.
                    if (board[x][y] == normal) {
                        if (board[x][y] != Cell.PLAYER_2_NORMAL) {
                            for (int j = y + 1; j >= y; j++) {
                                if (j >= rows || j < rows - 1 && board[x][j + 1] != Cell.EMPTY_SQUARE) break;
                                if (isJumpValid(mp, x, y, x, j, x, j + 1)) {
                                    result.add(new Move(x, y, x, j + 1, true, board[x][y]));
                                }
                                if (board[x][y] == Cell.PLAYER_1_NORMAL) break;
                            }
                        }
                        if (board[x][y] != Cell.PLAYER_1_NORMAL) {
                            for (int j = y - 1; j <= y && j >= 0 && (j <= 0 || board[x][j - 1] == Cell.EMPTY_SQUARE); j--) {
                                if (isJumpValid(mp, x, y, x, j, x, j - 1)) {
                                    result.add(new Move(x, y, x, j - 1, true, board[x][y]));
                                }
                                if (board[x][y] == Cell.PLAYER_2_NORMAL) break;
                            }
                        }
                        for (int i = x - 1; i <= x && i >= 0 && (i <= 0 || board[i - 1][y] == Cell.EMPTY_SQUARE); i--) {
                            if (isJumpValid(mp, x, y, i, y, i - 1, y)) {
                                result.add(new Move(x, y, i - 1, y, true, board[x][y]));
                            }
                            if (board[x][y] == normal) break;
                        }
                        for (int i = x + 1; i >= x; i++) {
                            if (i >= columns || i < columns - 1 && board[i + 1][y] != Cell.EMPTY_SQUARE) break;
                            if (isJumpValid(mp, x, y, i, y, i + 1, y)) {
                                result.add(new Move(x, y, i + 1, y, true, board[x][y]));
                            }
                            if (board[x][y] == normal) break;
                        }
                    } else if (board[x][y] == king) {
                        // King scans toward higher second indices, then lower, then lower and
                        // higher first indices; without longMove each looks only at the adjacent
                        // square.
                        int j = y + 1;
                        while (j >= 0 && j < rows) {
                            if (board[x][j++] != Cell.EMPTY_SQUARE) {
                                if (board[x][j - 1] != normal && board[x][j - 1] != king) {
                                    while (j >= 0 && j < rows) {
                                        if (board[x][j++] != Cell.EMPTY_SQUARE) break;
                                        result.add(new Move(x, y, x, j - 1, true, board[x][y]));
                                        if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                    }
                                }
                                break;
                            }
                            if (!GameSettings.longMove) break;
                        }
                        j = y - 1;
                        while (j >= 0 && j < rows) {
                            if (board[x][j--] != Cell.EMPTY_SQUARE) {
                                if (board[x][j + 1] != normal && board[x][j + 1] != king) {
                                    while (j >= 0) {
                                        if (board[x][j--] != Cell.EMPTY_SQUARE) break;
                                        result.add(new Move(x, y, x, j + 1, true, board[x][y]));
                                        if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                    }
                                }
                                break;
                            }
                            if (!GameSettings.longMove) break;
                        }
                        int i = x - 1;
                        while (i >= 0 && i < columns) {
                            if (board[i--][y] != Cell.EMPTY_SQUARE) {
                                if (board[i + 1][y] != normal && board[i + 1][y] != king) {
                                    while (i >= 0 && i < columns) {
                                        if (board[i--][y] != Cell.EMPTY_SQUARE) break;
                                        result.add(new Move(x, y, i + 1, y, true, board[x][y]));
                                        if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                    }
                                }
                                break;
                            }
                            if (!GameSettings.longMove) break;
                        }
                        i = x + 1;
                        while (i >= 0 && i < columns) {
                            if (board[i++][y] != Cell.EMPTY_SQUARE) {
                                if (board[i - 1][y] != normal && board[i - 1][y] != king) {
                                    while (i >= 0 && i < columns) {
                                        if (board[i++][y] != Cell.EMPTY_SQUARE) break;
                                        result.add(new Move(x, y, i - 1, y, true, board[x][y]));
                                        if (!GameSettings.longMove || GameSettings.longMoveHalt) break;
                                    }
                                }
                                break;
                            }
                            if (!GameSettings.longMove) break;
                        }
                    }
                }
            // Under this rule kingJumpFirst does not filter captures. Steps are added only when no
            // chain exists or when neither forceJump nor greedyJump is set.
            moves = GameSettings.greedyJump ? selectLongestChains(mp, result) : collectAndSortJumps(mp, result);
            if (moves.isEmpty() || !GameSettings.forceJump && !GameSettings.greedyJump) {
                for (int x = 0; x < columns; x++)
                    for (int y = 0; y < rows; y++) {
                        // Straight steps: player 1 men step toward higher second indices, player 2
                        // men toward lower, and both may step sideways. Kings slide with longMove
                        // and move one square otherwise.
                        if (board[x][y] == normal || board[x][y] == king) {
                            if (board[x][y] != Cell.PLAYER_2_NORMAL) {
                                // The loop condition stops at the edge or at the first square that
                                // is not empty.
                                for (int j = y + 1; j >= y && j < rows && board[x][j] == Cell.EMPTY_SQUARE; j++) {
                                    if (isStepValid(mp, x, y, x, j)) {
                                        moves.add(new Move(x, y, x, j, false, board[x][y]));
                                    }
                                    if (board[x][y] == Cell.PLAYER_1_NORMAL || !GameSettings.longMove) break;
                                }
                            }
                            if (board[x][y] != Cell.PLAYER_1_NORMAL) {
                                for (int j = y - 1; j <= y && j >= 0 && board[x][j] == Cell.EMPTY_SQUARE; j--) {
                                    if (isStepValid(mp, x, y, x, j)) {
                                        moves.add(new Move(x, y, x, j, false, board[x][y]));
                                    }
                                    if (board[x][y] == Cell.PLAYER_2_NORMAL || !GameSettings.longMove) break;
                                }
                            }
                            for (int i = x - 1; i <= x && i >= 0 && board[i][y] == Cell.EMPTY_SQUARE; i--) {
                                if (isStepValid(mp, x, y, i, y)) {
                                    moves.add(new Move(x, y, i, y, false, board[x][y]));
                                }
                                if (board[x][y] == normal || !GameSettings.longMove) break;
                            }
                            for (int i = x + 1; i >= x && i < columns && board[i][y] == Cell.EMPTY_SQUARE; i++) {
                                if (isStepValid(mp, x, y, i, y)) {
                                    moves.add(new Move(x, y, i, y, false, board[x][y]));
                                }
                                if (board[x][y] == normal || !GameSettings.longMove) break;
                            }
                        }
                    }
                // Armenian rule: diagonal steps as well
                if (GameSettings.armenianRule) {
                    // Adds diagonal promoting steps first and then the ordinary diagonal steps,
                    // the same way as the non-Turkish path; isStepValid applies the Armenian
                    // direction limit to men.
                    if (mp == Player.PLAYER_1) {
                        for (int y = columns - 1; y >= 0; y--)
                            for (int x = 0; x < rows; x++) {
                                if (board[x][y] == normal) {
                                    if (canPromoteStep(mp, x, y, x + 1, y + 1))
                                        moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                    if (canPromoteStep(mp, x, y, x - 1, y + 1))
                                        moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                    if (canPromoteStep(mp, x, y, x + 1, y - 1))
                                        moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                    if (canPromoteStep(mp, x, y, x - 1, y - 1))
                                        moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                                }
                            }
                    } else {
                        for (int y = 0; y < columns; y++)
                            for (int x = 0; x < rows; x++) {
                                if (board[x][y] == normal) {
                                    if (canPromoteStep(mp, x, y, x + 1, y + 1))
                                        moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                    if (canPromoteStep(mp, x, y, x - 1, y + 1))
                                        moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                    if (canPromoteStep(mp, x, y, x + 1, y - 1))
                                        moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                    if (canPromoteStep(mp, x, y, x - 1, y - 1))
                                        moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                                }
                            }
                    }
                    // Ordinary diagonal steps under the Armenian rule, with the same scan order
                    // per side as the non-Turkish path.
                    if (mp == Player.PLAYER_1) {
                        for (int y = columns - 1; y >= 0; y--)
                            for (int x = 0; x < rows; x++) {
                                if (GameSettings.longMove && board[x][y] == king) {
                                    int i = x + 1;
                                    int j = y + 1;
                                    while (i < columns && j < rows) {
                                        if (board[i++][j++] != Cell.EMPTY_SQUARE) break;
                                        moves.add(new Move(x, y, i - 1, j - 1, false, board[x][y]));
                                    }
                                    i = x + 1;
                                    j = y - 1;
                                    while (i < columns && j >= 0) {
                                        if (board[i++][j--] != Cell.EMPTY_SQUARE) break;
                                        moves.add(new Move(x, y, i - 1, j + 1, false, board[x][y]));
                                    }
                                    i = x - 1;
                                    j = y - 1;
                                    while (i >= 0 && j >= 0) {
                                        if (board[i--][j--] != Cell.EMPTY_SQUARE) break;
                                        moves.add(new Move(x, y, i + 1, j + 1, false, board[x][y]));
                                    }
                                    i = x - 1;
                                    j = y + 1;
                                    while (i >= 0 && j < rows) {
                                        if (board[i--][j++] != Cell.EMPTY_SQUARE) break;
                                        moves.add(new Move(x, y, i + 1, j - 1, false, board[x][y]));
                                    }
                                }
                                if (board[x][y] == king && !GameSettings.longMove) {
                                    if (isStepValid(mp, x, y, x + 1, y + 1))
                                        moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x - 1, y + 1))
                                        moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x + 1, y - 1))
                                        moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x - 1, y - 1))
                                        moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                                }
                                if (board[x][y] == normal) {
                                    if (isStepValid(mp, x, y, x + 1, y + 1))
                                        moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x - 1, y + 1))
                                        moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x + 1, y - 1))
                                        moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x - 1, y - 1))
                                        moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                                }
                            }
                    } else {
                        for (int y = 0; y < columns; y++)
                            for (int x = 0; x < rows; x++) {
                                if (GameSettings.longMove && board[x][y] == king) {
                                    int i = x + 1;
                                    int j = y + 1;
                                    while (i < columns && j < rows) {
                                        if (board[i++][j++] != Cell.EMPTY_SQUARE) break;
                                        moves.add(new Move(x, y, i - 1, j - 1, false, board[x][y]));
                                    }
                                    i = x + 1;
                                    j = y - 1;
                                    while (i < columns && j >= 0) {
                                        if (board[i++][j--] != Cell.EMPTY_SQUARE) break;
                                        moves.add(new Move(x, y, i - 1, j + 1, false, board[x][y]));
                                    }
                                    i = x - 1;
                                    j = y - 1;
                                    while (i >= 0 && j >= 0) {
                                        if (board[i--][j--] != Cell.EMPTY_SQUARE) break;
                                        moves.add(new Move(x, y, i + 1, j + 1, false, board[x][y]));
                                    }
                                    i = x - 1;
                                    j = y + 1;
                                    while (i >= 0 && j < rows) {
                                        if (board[i--][j++] != Cell.EMPTY_SQUARE) break;
                                        moves.add(new Move(x, y, i + 1, j - 1, false, board[x][y]));
                                    }
                                }
                                if (board[x][y] == king && !GameSettings.longMove) {
                                    if (isStepValid(mp, x, y, x + 1, y + 1))
                                        moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x - 1, y + 1))
                                        moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x + 1, y - 1))
                                        moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x - 1, y - 1))
                                        moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                                }
                                if (board[x][y] == normal) {
                                    if (isStepValid(mp, x, y, x + 1, y + 1))
                                        moves.add(new Move(x, y, x + 1, y + 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x - 1, y + 1))
                                        moves.add(new Move(x, y, x - 1, y + 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x + 1, y - 1))
                                        moves.add(new Move(x, y, x + 1, y - 1, false, board[x][y]));
                                    if (isStepValid(mp, x, y, x - 1, y - 1))
                                        moves.add(new Move(x, y, x - 1, y - 1, false, board[x][y]));
                                }
                            }
                    }
                }
            }
        }
        // An empty result clears legalMoves even when mandatory is false, which the continuation
        // generators do not do.
        if (moves.isEmpty()) {
            legalMoves = null;
            return null;
        }
        // With mandatory set, the stored array follows the list order: chains first, then
        // promoting steps, then ordinary steps.
        if (mandatory) {
            legalMoves = new Move[moves.size()];
            for (int i = 0; i < legalMoves.length; i++) {
                legalMoves[i] = moves.get(i);
            }
        }
        return moves;
    }

    /**
     * The cast truncates toward zero before mapping, so -0.5 becomes 0.
     */
    int pixelToColumnExact(double x) {
        return pixelToColumn((int) x);
    }

    /**
     * Appends moves decoded from the 8-int layout that getMoveHistory writes. It does not clear
     * the existing history or touch the board, and a trailing partial group is ignored: 19 ints
     * yield 2 moves.
     */
    void setMoveHistory(int[] someMoves) {
        Move m = null;
        int pos = 0;
        int n = someMoves.length / 8;
        for (int i = 0; i < n; i++) {
            // An ordinal outside Cell.values() throws ArrayIndexOutOfBoundsException.
            m = new Move(
                    someMoves[pos], someMoves[pos + 1], someMoves[pos + 2], someMoves[pos + 3],
                    Cell.values()[someMoves[pos + 4]], someMoves[pos + 5], someMoves[pos + 6], someMoves[pos + 7]);
            moveHistory.add(m);
            pos += 8;
        }
    }

    /**
     * Repaints only on a change, so repeated calls with the same code cause no redraw.
     */
    public final void setSelection(int code) {
        if (code != selection) {
            selection = code;
            invalidate();
        }
    }

    /**
     * Assumes a square board whose side is the integer square root of the length: 64 entries give
     * 8, and so do 65, whose last entry is ignored. Entries are Cell ordinals read with the first
     * index outer, the same order that getSquares writes.
     */
    void setSquare(int[] newBoard) {
        int size = (int) Math.sqrt(newBoard.length);
        int pos = 0;
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                board[x][y] = Cell.values()[newBoard[pos]];
                pos++;
            }
        }
    }

    /**
     * onDraw and onMeasure use the smaller of this and cellSizeForWidth as the cell size.
     */
    protected abstract int cellSizeForHeight(int height);

    protected abstract int cellSizeForWidth(int width);

    /**
     * Counts mp's men and kings; EATEN squares do not count.
     */
    int countPlayerPieces(Player mp) {
        Cell normal;
        Cell king;
        int count = 0;
        if (mp == Player.PLAYER_1) {
            normal = Cell.PLAYER_1_NORMAL;
            king = Cell.PLAYER_1_KING;
        } else {
            normal = Cell.PLAYER_2_NORMAL;
            king = Cell.PLAYER_2_KING;
        }
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (board[x][y] == normal || board[x][y] == king) {
                    count++;
                }
            }
        }
        return count;
    }

    protected abstract int widthForSize(int size);

    /**
     * Maps a first board index to the left pixel of its square. onDraw passes 0 to columns-1 and
     * the rounded cursor.
     */
    protected abstract int columnToPixelX(int col);

    protected abstract int pixelToColumn(int pixel);

    /**
     * Maps a second board index to the top pixel of its square.
     */
    protected abstract int rowToPixelY(int row);

    /**
     * When multiple capture chains exist, keeps only the longest ones
     * (most total captured pieces across the full chain).
     */
    private LinkedList<Move> selectLongestChains(Player player, LinkedList<Move> passMoves) {
        LinkedList<Move> allChains = new LinkedList<Move>();
        // Each first capture is applied, expanded into every chain and undone, so board is back in
        // its starting state after the loop.
        for (Move fm : passMoves) {
            // The first non-capture ends the loop, and no later entry is expanded.
            if (!fm.hasCapture) break;
            fm.apply(this);
            // With turkishRule or removePiece the captured piece comes off at once, so its square
            // is empty for the rest of the chain.
            if (GameSettings.turkishRule || GameSettings.removePiece) fm.removeCaptured(board);
            // followUps is the path buffer that collectJumpChains pushes to and pops from, so it
            // must start empty for each root.
            fm.followUps.clear();
            collectJumpChains(player, fm, fm, allChains);
            fm.undo(board);
        }
        LinkedList<Move> longest = new LinkedList<Move>();
        // A chain's length is its follow-up count, so a single capture has length 0. Ties are all
        // kept: lengths 0, 2 and 2 keep the two chains of length 2.
        int maxLen = Integer.MIN_VALUE;
        for (Move chain : allChains) {
            int len = chain.followUps.size();
            if (len >= maxLen) {
                if (len > maxLen) longest.clear();
                longest.add(chain);
                maxLen = len;
            }
        }
        // If captureMaxKing is enabled, prefer chains with the most king captures.
        // Otherwise select the longest chain(s).
        if (GameSettings.captureMaxKing && longest.size() > 1) {
            LinkedList<Move> kingBest = new LinkedList<Move>();
            int maxKings = Integer.MIN_VALUE;
            for (Move chain : longest) {
                int kc = 0;
                if (board[chain.captureRow][chain.captureCol] == Cell.PLAYER_1_KING
                        || board[chain.captureRow][chain.captureCol] == Cell.PLAYER_2_KING)
                    kc++;
                for (Move fu : chain.followUps) {
                    if (board[fu.captureRow][fu.captureCol] == Cell.PLAYER_1_KING
                            || board[fu.captureRow][fu.captureCol] == Cell.PLAYER_2_KING)
                        kc++;
                }
                // Ties on king count are all kept, as with chain length.
                if (kc >= maxKings) {
                    if (kc > maxKings) kingBest.clear();
                    kingBest.add(chain);
                    maxKings = kc;
                }
            }
            return kingBest;
        }
        return longest;
    }

    private void collectJumpChains(Player player, Move root, Move current, LinkedList<Move> results) {
        // This is a depth-first search over continuations. A leaf is reached when no jump follows,
        // or when the last jump promoted and backwardJumpAsKing is off. At a leaf the root's
        // path is copied, because root.followUps keeps changing while the search backtracks.
        LinkedList<Move> nextJumps = generateMoves(player, current, false);
        // Even a capture with no continuation yields one result entry, with empty followUps.
        if (nextJumps == null || (current.promoted && !GameSettings.backwardJumpAsKing)) {
            Move copy = new Move(root.fromRow, root.fromCol, root.toRow, root.toCol, true, root.piece, root.captureRow, root.captureCol);
            copy.followUps = new ArrayList<Move>(root.followUps);
            results.add(copy);
            return;
        }
        // Each continuation is pushed, applied, explored, undone and popped, so board and
        // root.followUps are back as they were before the loop.
        while (nextJumps.size() > 0) {
            // remove(0) consumes nextJumps, a list that generateMoves built fresh for this call.
            Move nm = nextJumps.remove(0);
            root.followUps.add(nm);
            nm.apply(this);
            if (GameSettings.turkishRule || GameSettings.removePiece) nm.removeCaptured(board);
            collectJumpChains(player, root, nm, results);
            nm.undo(board);
            root.followUps.remove(nm);
        }
    }

    /**
     * The same expansion as selectLongestChains, without the length filter.
     */
    private LinkedList<Move> collectAndSortJumps(Player player, LinkedList<Move> initialList) {
        LinkedList<Move> allResults = new LinkedList<Move>();
        for (Move fm : initialList) {
            if (!fm.hasCapture) break;
            fm.apply(this);
            if (GameSettings.turkishRule || GameSettings.removePiece) fm.removeCaptured(board);
            fm.followUps.clear();
            collectJumpChains(player, fm, fm, allResults);
            fm.undo(board);
        }
        // Collections.sort is stable, so chains of equal length stay in generation order.
        Collections.sort(allResults, moveSizeComparator);
        return allResults;
    }
}
