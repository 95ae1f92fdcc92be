/*
 * Represents one step of a draughts move and plays it forward and back on the board array. apply
 * moves the piece on the CheckersBoardView board and works out which square was jumped, under the
 * diagonal, long-king or Turkish orthogonal rules chosen in GameSettings. It marks that square
 * EATEN and remembers the old cell, then may crown a man that reaches its promotion column,
 * sometimes only after asking the board whether generateMoves returns anything for this move. undo
 * reads the remembered capture cell and promotion flag to restore the board, so it is meant to run
 * on the same Move after apply. removeCaptured clears an EATEN marker left by apply.
 */
package com.ralranex.game.shashki;

import java.util.ArrayList;

public class Move {
    public int fromRow;
    public int fromCol;
    public int toRow;
    public int toCol;
    /**
     * Moves that may follow this one. Each constructor starts it empty, and equals compares only
     * its size, not its contents.
     */
    public ArrayList<Move> followUps;
    public boolean explored = false;
    public boolean hasCapture; //true when this move captures a piece
    /**
     * Kind of piece making the move. Only the two constructors that take it set it; the
     * capture-cell constructor leaves it null, and equals compares it by reference.
     */
    public Cell piece;
    /**
     * Set by apply when it crowns the moved man, and read by undo to turn that king back into a
     * man.
     */
    public boolean promoted = false;

    /**
     * Square of the jumped piece. apply fills it in while scanning for long or orthogonal jumps
     * and for the two-row diagonal jump, but a move along one row or column under the diagonal
     * rules uses whatever a constructor put here.
     */
    int captureRow;
    int captureCol;
    /**
     * Cell that stood on the capture square before apply overwrote it with EATEN. NULL means
     * nothing was captured, and undo resets it to NULL after putting the cell back.
     */
    Cell captured = Cell.NULL;

    /**
     * Builds a move with a known capture. hasCapture becomes true only when captured is not NULL,
     * promoted is true only for the value 1, and piece stays null.
     */
    public Move(int from_row, int from_col, int to_row, int to_col,
                Cell captured, int captured_row, int captured_col, int promoted
    ) {
        followUps = new ArrayList<>();
        fromRow = from_row;
        fromCol = from_col;
        toRow = to_row;
        toCol = to_col;
        captureRow = captured_row;
        captureCol = captured_col;
        this.captured = captured;
        if (captured != Cell.NULL) hasCapture = true;
        this.promoted = promoted == 1;
    }

    /**
     * Builds a move with no capture square, leaving captureRow and captureCol at 0 until apply
     * computes them.
     */
    public Move(int fromRow, int fromCol, int toRow, int toCol, boolean hasCapture, Cell piece) {
        followUps = new ArrayList<>();
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
        this.hasCapture = hasCapture;
        this.piece = piece;
    }

    /**
     * Like the previous constructor, but the capture square is given up front, which the same-row
     * or same-column branch of apply reads directly.
     */
    public Move(int fromRow, int fromCol, int toRow, int toCol, boolean hasCapture, Cell piece, int capturedRow, int capturedCol) {
        followUps = new ArrayList<>();
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
        this.hasCapture = hasCapture;
        this.piece = piece;
        captureRow = capturedRow;
        captureCol = capturedCol;
    }

    /**
     * Mutates brd.board in place. The piece is copied to the target and the origin set to
     * EMPTY_SQUARE before any capture check, so every scan below starts on an already empty origin
     * square.
     */
    void apply(CheckersBoardView brd) {
        Cell[][] board = brd.board;
        if (!GameSettings.turkishRule) {
            board[toRow][toCol] = board[fromRow][fromCol];
            board[fromRow][fromCol] = Cell.EMPTY_SQUARE;
            // Under the diagonal rules, a step along a single row or column takes the preset
            // capture square instead of computing one.
            if (fromRow == toRow || fromCol == toCol) { //sequences
                captured = board[captureRow][captureCol];
                board[captureRow][captureCol] = Cell.EATEN;
                hasCapture = true;
            } else if (GameSettings.longMove && (board[toRow][toCol] != Cell.PLAYER_1_NORMAL
                    && board[toRow][toCol] != Cell.PLAYER_2_NORMAL)
                    && (fromRow - toRow >= 2 || fromRow - toRow <= -2)) { //long moves for kings and global moves enabled
                // Reached only when long moves are on, the moved piece is not a normal man and it
                // travelled at least two rows. Each loop walks the diagonal from the origin toward
                // the target, target excluded, and takes the first non-empty square as captured;
                // if all are empty, no capture is recorded. Example: (6,1) to (2,5) over a piece
                // on (4,3) hits it on the third square checked.
                int r = fromRow;
                int c = fromCol;
                if (r > toRow && c > toCol) { //up left
                    for (int i = r, j = c; i > toRow && j > toCol; i--, j--) {
                        if (board[i][j] != Cell.EMPTY_SQUARE) {
                            captureRow = i;
                            captureCol = j;
                            hasCapture = true;
                            captured = board[captureRow][captureCol];
                            board[captureRow][captureCol] = Cell.EATEN;
                            break;
                        }
                    }
                } else if (r > toRow && c < toCol) { //up right capture
                    for (int i = r, j = c; i > toRow && j < toCol; i--, j++) {
                        if (board[i][j] != Cell.EMPTY_SQUARE) {
                            captureRow = i;
                            captureCol = j;
                            hasCapture = true;
                            captured = board[captureRow][captureCol];
                            board[captureRow][captureCol] = Cell.EATEN;
                            break;
                        }
                    }
                } else if (r < toRow && c < toCol) { //down right
                    for (int i = r, j = c; i < toRow && j < toCol; i++, j++) {
                        if (board[i][j] != Cell.EMPTY_SQUARE) {
                            captureRow = i;
                            captureCol = j;
                            hasCapture = true;
                            captured = board[captureRow][captureCol];
                            board[captureRow][captureCol] = Cell.EATEN;
                            break;
                        }
                    }
                } else if (r < toRow && c > toCol) { //bottom left
                    for (int i = r, j = c; i < toRow && j > toCol; i++, j--) {
                        if (board[i][j] != Cell.EMPTY_SQUARE) {
                            captureRow = i;
                            captureCol = j;
                            hasCapture = true;
                            captured = board[captureRow][captureCol];
                            board[captureRow][captureCol] = Cell.EATEN;
                            break;
                        }
                    }
                }
            } else {
                // Ordinary jump: the jumped square is the midpoint, so (5,2) to (3,4) gives (4,3).
                // A one-row step also yields a midpoint, but only a two-row distance counts as a
                // capture.
                int capture_r = (fromRow + toRow) / 2;
                int capture_c = (fromCol + toCol) / 2;
                if (fromRow - toRow == 2 || fromRow - toRow == -2) {
                    captureRow = capture_r;
                    captureCol = capture_c;
                    captured = board[captureRow][captureCol];
                    board[captureRow][captureCol] = Cell.EATEN;
                    hasCapture = true;
                }
            }
        } else { //Turkish Rules
            // Turkish moves run along rows and columns, so a jump is any step of two or more
            // squares in either direction.
            board[toRow][toCol] = board[fromRow][fromCol];
            board[fromRow][fromCol] = Cell.EMPTY_SQUARE;
            if (fromRow - toRow >= 2 || fromRow - toRow <= -2
                    || (fromCol - toCol >= 2) || (fromCol - toCol <= -2)) { // jumps
                // Each loop scans from the origin toward the target, target excluded, and takes
                // the first occupied square as captured. For example, (3,6) to (3,2) checks
                // columns 6, 5, 4 and 3.
                int r = fromRow;
                int c = fromCol;
                if (r == toRow && c > toCol) { //move left
                    for (int j = c; j > toCol; j--) {
                        if (board[r][j] != Cell.EMPTY_SQUARE) {
                            captureRow = r;
                            captureCol = j;
                            hasCapture = true;
                            captured = board[captureRow][captureCol];
                            board[captureRow][captureCol] = Cell.EATEN;
                            break;
                        }
                    }
                } else if (r == toRow && c < toCol) { //move right
                    for (int j = c; j < toCol; j++) {
                        if (board[r][j] != Cell.EMPTY_SQUARE) {
                            captureRow = r;
                            captureCol = j;
                            hasCapture = true;
                            captured = board[captureRow][captureCol];
                            board[captureRow][captureCol] = Cell.EATEN;
                            break;
                        }
                    }
                } else if (r < toRow && c == toCol) { //move down
                    for (int j = r; j < toRow; j++) {
                        if (board[j][c] != Cell.EMPTY_SQUARE) {
                            captureRow = j;
                            captureCol = c;
                            hasCapture = true;
                            captured = board[captureRow][captureCol];
                            board[captureRow][captureCol] = Cell.EATEN;
                            break;
                        }
                    }
                } else if (r > toRow && c == toCol) { //move up
                    for (int j = r; j > toRow; j--) {
                        if (board[j][c] != Cell.EMPTY_SQUARE) {
                            captureRow = j;
                            captureCol = c;
                            hasCapture = true;
                            captured = board[captureRow][captureCol];
                            board[captureRow][captureCol] = Cell.EATEN;
                            break;
                        }
                    }
                }
            }
        }

        //kinging
        if (toCol == 0) {
            // Player 2 promotes on column 0 and player 1 on column getSize() - 1. After a capture or
            // under the Turkish rule, promotion happens only when generateMoves returns null for
            // this move.
            if (board[toRow][toCol] == Cell.PLAYER_2_NORMAL) {
                if (GameSettings.backwardJump && hasCapture) {
                    // With backwardJumpAsKing set, the capturing man is crowned without consulting
                    // generateMoves.
                    if (GameSettings.backwardJumpAsKing) {
                        board[toRow][toCol] = Cell.PLAYER_2_KING;
                        promoted = true;
                    } else {
                        if (brd.generateMoves(CheckersBoardView.Player.PLAYER_2, this, false) == null) {
                            board[toRow][toCol] = Cell.PLAYER_2_KING;
                            promoted = true;
                        }
                    }
                } else if (GameSettings.turkishRule) { //Turkish rule
                    if (brd.generateMoves(CheckersBoardView.Player.PLAYER_2, this, false) == null) {
                        board[toRow][toCol] = Cell.PLAYER_2_KING;
                        promoted = true;
                    }
                } else {
                    // Without a backward-jump capture and without the Turkish rule, a man reaching
                    // column 0 is crowned at once.
                    board[toRow][toCol] = Cell.PLAYER_2_KING;
                    promoted = true;
                }
            }
        }
        // Mirror of the player 2 case. An early return when generateMoves is non-null leaves the
        // man uncrowned and skips the shared promoted assignment; every other path crowns the man
        // and reaches it.
        if (toCol == (GameSettings.boardSize.getSize() - 1)) {
            if (board[toRow][toCol] == Cell.PLAYER_1_NORMAL) {
                if (GameSettings.backwardJump && hasCapture) {
                    if (GameSettings.backwardJumpAsKing) {
                        board[toRow][toCol] = Cell.PLAYER_1_KING;
                    } else {
                        if (brd.generateMoves(CheckersBoardView.Player.PLAYER_1, this, false) != null) return;
                        board[toRow][toCol] = Cell.PLAYER_1_KING;
                    }
                } else if (GameSettings.turkishRule) {//Turkish rule
                    if (brd.generateMoves(CheckersBoardView.Player.PLAYER_1, this, false) != null) return;
                    board[toRow][toCol] = Cell.PLAYER_1_KING;
                } else {
                    board[toRow][toCol] = Cell.PLAYER_1_KING;
                }
                promoted = true;
            }
        }
    }

    /**
     * Takes the raw array, not the view, and relies on captured, the capture square and promoted
     * as apply left them. The piece goes back first, so the long-move test reads the piece now on
     * the origin; a man crowned by this move still reads as a king there.
     */
    void undo(Cell[][] board) {
        if (!GameSettings.turkishRule) {
            board[fromRow][fromCol] = board[toRow][toCol];
            board[toRow][toCol] = Cell.EMPTY_SQUARE;
            // Same-row or same-column steps write the saved cell back without checking it, so
            // apply must have run on this move first.
            if (fromRow == toRow || fromCol == toCol) {
                //multiple capture moves
                board[captureRow][captureCol] = captured;
                // Clearing captured and hasCapture lets the same Move be applied again and
                // recompute its capture.
                captured = Cell.NULL;
                hasCapture = false;
            } else if (GameSettings.longMove && (board[fromRow][fromCol] != Cell.PLAYER_1_NORMAL)
                    && (board[fromRow][fromCol] != Cell.PLAYER_2_NORMAL)) {
                // A long king slide may pass only empty squares, so the cell is restored only when
                // apply actually recorded one.
                if ((fromRow - toRow >= 2 || fromRow - toRow <= -2) && captured != Cell.NULL) {
                    board[captureRow][captureCol] = captured;
                    captured = Cell.NULL;
                    hasCapture = false;
                }
            } else {
                if (fromRow - toRow == 2 || fromRow - toRow == -2) {
                    board[captureRow][captureCol] = captured;
                    captured = Cell.NULL;
                    hasCapture = false;
                }
            }
        } else {
            board[fromRow][fromCol] = board[toRow][toCol];
            board[toRow][toCol] = Cell.EMPTY_SQUARE;
            if (fromRow - toRow >= 2 || fromRow - toRow <= -2 || (fromCol - toCol >= 2) || (fromCol - toCol <= -2)) {
                // Likewise, a long orthogonal slide may capture nothing, so the restore depends on
                // captured being set.
                if (captured != Cell.NULL) {
                    board[captureRow][captureCol] = captured;
                    captured = Cell.NULL;
                    hasCapture = false;
                }
            }
        }

        // Demotion runs after the piece is back on its origin, using the target column to tell
        // which side was crowned.
        if (promoted) {
            promoted = false;
            if (toCol == 0) {
                if (board[fromRow][fromCol] == Cell.PLAYER_2_KING) {
                    board[fromRow][fromCol] = Cell.PLAYER_2_NORMAL;
                }
            }
            if (toCol == (GameSettings.boardSize.getSize() - 1)) {
                if (board[fromRow][fromCol] == Cell.PLAYER_1_KING) {
                    board[fromRow][fromCol] = Cell.PLAYER_1_NORMAL;
                }
            }
        }
    }

    /**
     * Turns the EATEN marker that apply left on the capture square into an empty square and
     * reports whether this move captured anything. After undo, captured is NULL, so it then
     * returns false and leaves the board unchanged.
     */
    boolean removeCaptured(Cell[][] board) {
        if (captured != Cell.NULL) {
            board[captureRow][captureCol] = Cell.EMPTY_SQUARE;
            return true;
        }
        return false;
    }

    /**
     * Moves are equal when coordinates, piece, capture flag and follow-up count match; capture
     * square, captured cell and promotion are ignored. Because apply and undo change hasCapture,
     * the same pair can compare differently before and after play.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof Move)) return false;
        Move other = (Move) obj;
        if (piece != other.piece) return false;
        if (hasCapture != other.hasCapture) return false;
        if (followUps.size() != other.followUps.size()) return false;
        return !(fromRow != other.fromRow || fromCol != other.fromCol
                || toRow != other.toRow || toCol != other.toCol);
    }

    /**
     * Prints only origin and target, for example (5,2)-(4,3).
     */
    @Override
    public String toString() {
        return "(" + fromRow + "," + fromCol + ")-(" + toRow + "," + toCol + ")";
    }


}
