package com.ralranex.game.shashki;

public class CheckersEvaluator implements Evaluator {
    public CheckersEvaluator(boolean isPlayerOne) {
    }

    // Evaluate the board position as the difference between both sides' scores, seen from player two when
    // forPlayerTwo is set and from player one otherwise. In give-away mode the sign is reversed.
    @Override
    public int evaluate(CheckersBoardView board, boolean forPlayerTwo) {

        // optionally use different scoring to account for different rules
        if (GameSettings.turkishRule) return evaluateForTurkishRule(board, forPlayerTwo);

        int p2 = 0, p1 = 0, c, i;
        int value;  // temporary variable to encode the value of a piece

        for (c = 0; c < board.columns; c++)
            for (i = 0; i < board.rows; i++)
                if (board.board[c][i] != null) {
                    // The null check above must stay, because switching on a null enum throws a
                    // NullPointerException. Squares with no matching case, such as EMPTY_SQUARE,
                    // add nothing.
                    switch (board.board[c][i]) {  // evaluate the value of the piece in question
                        case PLAYER_1_NORMAL -> {
                            value = canBreakthrough(board, board.board[c][i], c, i) ? 10 : 3;  // a piece that can break through has higher value
                            // The rank values are set after the breakthrough test, so they replace
                            // it. On 8 rows, breakthrough only applies on rows 5 and 6, so the two
                            // never clash.
                            if (i == 0) value = 6;                // home rank
                            if (i == 1) value = 5;                // next-to-home rank
                            p1 += value + countCaptures(board, board.board[c][i], c, i);
                            p1 += countAdjacentFriends(board, c, i);
                        }
                        case PLAYER_1_KING -> {
                            // Kings get a flat 15 and, unlike men, no bonus for adjacent friends.
                            p1 += 15;
                            p1 += countCaptures(board, board.board[c][i], c, i);
                        }
                        case PLAYER_2_NORMAL -> {
                            value = canBreakthrough(board, board.board[c][i], c, i) ? 10 : 3;
                            // Player two starts from the top rows, so its home and next-to-home
                            // ranks mirror player one's rows 0 and 1.
                            if (i == board.rows - 1) value = 6;   //home rank
                            if (i == board.rows - 2) value = 5;   // [1] rank
                            p2 += value + countCaptures(board, board.board[c][i], c, i) + countAdjacentFriends(board, c, i);
                        }
                        case PLAYER_2_KING -> {
                            p2 += 15;
                            p2 += countCaptures(board, board.board[c][i], c, i);
                        }
                    }
                }

        // The result is antisymmetric. Swapping forPlayerTwo negates it, for example +4 for player
        // one and -4 for player two.
        if (forPlayerTwo) return GameSettings.giveAway ? (-(p2 - p1)) : p2 - p1;
        else return GameSettings.giveAway ? (-(p1 - p2)) : p1 - p2;
    }

    // count the capture threats available to the piece at (col, row).
    // Within each pair of step checks at most one is counted, and each pair of jump checks counts once.
    private int countCaptures(CheckersBoardView board, Cell type, int col, int row) {
        // for player 1 kings
        int count = 0;
        // A king scores at most 4 here: one per forward and backward pair of step checks, and one
        // per forward and backward jump pair. A man scores at most 2.
        if (type == Cell.PLAYER_1_KING) {
            // The step pattern needs a valid step to (col+1,row+1) and a landable (col+2,row+2).
            // It then runs the local isJumpValid over the squares (col,row+2) and (col+2,row).
            if (board.isStepValid(CheckersBoardView.Player.PLAYER_1, col, row, col + 1, row + 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_1, col + 2, row + 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_1, col, row + 2, col + 2, row)) count += 1;
            else if (board.isStepValid(CheckersBoardView.Player.PLAYER_1, col, row, col - 1, row + 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_1, col - 2, row + 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_1, col, row + 2, col - 2, row)) count += 1;

            if (board.isStepValid(CheckersBoardView.Player.PLAYER_1, col, row, col + 1, row - 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_1, col + 2, row - 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_1, col, row - 2, col + 2, row)) count += 1;
            else if (board.isStepValid(CheckersBoardView.Player.PLAYER_1, col, row, col - 1, row - 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_1, col - 2, row - 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_1, col, row - 2, col - 2, row)) count += 1;

            // This uses the board's own six-argument isJumpValid, not the local four-argument
            // helper.
            if (board.isJumpValid(CheckersBoardView.Player.PLAYER_1, col, row, col + 1, row + 1, col + 2, row + 2)
                    || board.isJumpValid(CheckersBoardView.Player.PLAYER_1, col, row, col - 1, row + 1, col - 2, row + 2)) count += 1;
            if (board.isJumpValid(CheckersBoardView.Player.PLAYER_1, col, row, col + 1, row - 1, col + 2, row - 2)
                    || board.isJumpValid(CheckersBoardView.Player.PLAYER_1, col, row, col - 1, row - 1, col - 2, row - 2)) count += 1;
        }

        // for player 2 kings
        if (type == Cell.PLAYER_2_KING) {
            if (board.isStepValid(CheckersBoardView.Player.PLAYER_2, col, row, col + 1, row + 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_2, col + 2, row + 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_2, col, row + 2, col + 2, row)) count += 1;
            else if (board.isStepValid(CheckersBoardView.Player.PLAYER_2, col, row, col - 1, row + 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_2, col - 2, row + 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_2, col, row + 2, col - 2, row)) count += 1;

            if (board.isStepValid(CheckersBoardView.Player.PLAYER_2, col, row, col + 1, row - 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_2, col + 2, row - 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_2, col, row - 2, col + 2, row)) count += 1;
            else if (board.isStepValid(CheckersBoardView.Player.PLAYER_2, col, row, col - 1, row - 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_2, col - 2, row - 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_2, col, row - 2, col - 2, row)) count += 1;

            if (board.isJumpValid(CheckersBoardView.Player.PLAYER_2, col, row, col + 1, row + 1, col + 2, row + 2)
                    || board.isJumpValid(CheckersBoardView.Player.PLAYER_2, col, row, col - 1, row + 1, col - 2, row + 2)) count += 1;
            if (board.isJumpValid(CheckersBoardView.Player.PLAYER_2, col, row, col + 1, row - 1, col + 2, row - 2)
                    || board.isJumpValid(CheckersBoardView.Player.PLAYER_2, col, row, col - 1, row - 1, col - 2, row - 2)) count += 1;

        }

        // for normal player 1 pieces
        if (type == Cell.PLAYER_1_NORMAL) {
            // Men look only in their forward direction: increasing rows for player one and
            // decreasing rows for player two.
            if (board.isStepValid(CheckersBoardView.Player.PLAYER_1, col, row, col + 1, row + 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_1, col + 2, row + 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_1, col, row + 2, col + 2, row)) count += 1;
            else if (board.isStepValid(CheckersBoardView.Player.PLAYER_1, col, row, col - 1, row + 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_1, col - 2, row + 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_1, col, row + 2, col - 2, row)) count += 1;

            if (board.isJumpValid(CheckersBoardView.Player.PLAYER_1, col, row, col + 1, row + 1, col + 2, row + 2)
                    || board.isJumpValid(CheckersBoardView.Player.PLAYER_1, col, row, col - 1, row + 1, col - 2, row + 2)) count += 1;
        }

        // for normal player 2 pieces
        if (type == Cell.PLAYER_2_NORMAL) {
            if (board.isStepValid(CheckersBoardView.Player.PLAYER_2, col, row, col + 1, row - 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_2, col + 2, row - 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_2, col, row - 2, col + 2, row)) count += 1;
            else if (board.isStepValid(CheckersBoardView.Player.PLAYER_2, col, row, col - 1, row - 1)
                    && isLandable(board, CheckersBoardView.Player.PLAYER_2, col - 2, row - 2)
                    && isJumpValid(board, CheckersBoardView.Player.PLAYER_2, col, row - 2, col - 2, row)) count += 1;

            if (board.isJumpValid(CheckersBoardView.Player.PLAYER_2, col, row, col + 1, row - 1, col + 2, row - 2)
                    || board.isJumpValid(CheckersBoardView.Player.PLAYER_2, col, row, col - 1, row - 1, col - 2, row - 2)) count += 1;
        }
        return count;
    }

    // checks whether a man one or two rows away from the promotion row has a path to promote; kings never count
    private boolean canBreakthrough(CheckersBoardView board, Cell type, int col, int row) {
        // Kings return false before any rank test, so they never get the breakthrough value.
        if ((type == Cell.PLAYER_1_KING) || (type == Cell.PLAYER_2_KING)) return false;

        // player 1 men
        if ((type == Cell.PLAYER_1_NORMAL) && (row == board.rows - 2))
            if (board.canPromoteStep(CheckersBoardView.Player.PLAYER_1, col, row, col + 1, row + 1) ||
                    board.canPromoteStep(CheckersBoardView.Player.PLAYER_1, col, row, col - 1, row + 1))  // immediate promotion next step
                return true;

        // trace out a chain of moves that would allow promotion
        if ((type == Cell.PLAYER_1_NORMAL) && (row == board.rows - 3)) {  // two rows away from promotion
            // The two directions are tested separately, so either one alone is enough to return
            // true.
            if (board.isStepValid(CheckersBoardView.Player.PLAYER_1, col, row, col + 1, row + 1))
                if (isLandable(board, CheckersBoardView.Player.PLAYER_1, col + 2, row + 2))
                    if (isJumpValid(board, CheckersBoardView.Player.PLAYER_1, col, row + 2, col + 2, row)) return true;
            if (board.isStepValid(CheckersBoardView.Player.PLAYER_1, col, row, col - 1, row + 1))
                if (isLandable(board, CheckersBoardView.Player.PLAYER_1, col - 2, row + 2))
                    if (isJumpValid(board, CheckersBoardView.Player.PLAYER_1, col, row + 2, col - 2, row)) return true;
        }
        // player 2 men
        if ((type == Cell.PLAYER_2_NORMAL) && (row == 1))
            if (board.canPromoteStep(CheckersBoardView.Player.PLAYER_2, col, row, col + 1, row - 1) ||
                    board.canPromoteStep(CheckersBoardView.Player.PLAYER_2, col, row, col - 1, row - 1))  // immediate promotion next step
                return true;
        // Rows 1 and 2 mirror player one's rows-2 and rows-3, because player two promotes at row
        // 0.
        if ((type == Cell.PLAYER_2_NORMAL) && (row == 2)) {
            if (board.isStepValid(CheckersBoardView.Player.PLAYER_2, col, row, col + 1, row - 1))
                if (isLandable(board, CheckersBoardView.Player.PLAYER_2, col + 2, row - 2))
                    if (isJumpValid(board, CheckersBoardView.Player.PLAYER_2, col, row - 2, col + 2, row)) return true;
            if (board.isStepValid(CheckersBoardView.Player.PLAYER_2, col, row, col - 1, row - 1))
                if (isLandable(board, CheckersBoardView.Player.PLAYER_2, col - 2, row - 2))
                    if (isJumpValid(board, CheckersBoardView.Player.PLAYER_2, col, row - 2, col - 2, row)) return true;
        }
        // Men on any other row never count as breaking through.
        return false;
    }

    // count friendly pieces on the diagonally adjacent squares
    private int countAdjacentFriends(CheckersBoardView board, int col, int row) {
        // The result ranges from 0 to 4, one for each diagonal neighbour.
        int count = 0;

        Cell friend, friendKing;
        // This square must be non-null. Any piece not belonging to player one is treated as player
        // two's.
        if ((board.board[col][row].equals(Cell.PLAYER_1_NORMAL)) || (board.board[col][row].equals(Cell.PLAYER_1_KING))) {  // player 1
            friend = Cell.PLAYER_1_NORMAL;
            friendKing = Cell.PLAYER_1_KING;
        } else {
            friend = Cell.PLAYER_2_NORMAL;  // player 2
            friendKing = Cell.PLAYER_2_KING;
        }

        // Steps of 2 visit only the four diagonal neighbours, never the square itself or
        // orthogonal ones. Each neighbour on the board must be non-null, since equals is called on
        // it.
        for (int x = col - 1; x <= col + 1; x += 2)
            if ((x >= 0) && (x < board.columns))
                for (int y = row - 1; y <= row + 1; y += 2)
                    if ((y >= 0) && (y < board.rows))
                        if (board.board[x][y].equals(friend) || board.board[x][y].equals(friendKing))
                            count += 1;

        return count;
    }

    // === for Turkish Rule ===

    // separate scoring used when the Turkish rule is active: material plus a bonus for men about to promote
    private int evaluateForTurkishRule(CheckersBoardView board, boolean forPlayerTwo) {

        int p1 = 0, p2 = 0, count1 = 0, count2 = 0;

        // Both multipliers stay 1, so a man is worth 5, or 10 on the row before promotion.
        int p1Tempo = 1, p2Tempo = 1;  // multipliers for the men's values

        int c, i;
        for (c = 0; c < board.columns; c++)
            for (i = 0; i < board.rows; i++)
                if (board.board[c][i] != null) {
                    switch (board.board[c][i]) {  // evaluate the value of the piece in question
                        case PLAYER_1_NORMAL -> {
                            p1 += 5 * p1Tempo;  // a man one step from promotion is worth double
                            if (i == board.rows - 2) p1 += 5 * p1Tempo;
                            count1 += 1;
                        }
                        case PLAYER_1_KING -> {
                            p1 += 20;
                            // Example: player one has two men and a king, and player two has three
                            // men. Then p1=30 with count1=4, and p2=15 with count2=3, so player
                            // one's view scores 15+1=16.
                            count1 += 2;  //1 piece worth 2 points (worth 2 men)
                        }
                        case PLAYER_2_NORMAL -> {
                            p2 += 5 * p2Tempo;
                            // Player two promotes at row 0, so row 1 is its last row before
                            // promotion.
                            if (i == 1) p2 += 5 * p2Tempo;
                            count2 += 1;
                        }
                        case PLAYER_2_KING -> {
                            p2 += 20;
                            count2 += 2;
                        }
                    }
                }

        // add differential number of pieces
        int result;
        if (forPlayerTwo)
            result = p2 - p1 + (count2 - count1);
        else
            result = p1 - p2 + (count1 - count2);

        // If "give away", the result is negated because a negative evaluation means "good"
        if (GameSettings.giveAway) return -result;

        else return result;
    }

    // true if the square is on the board and not held by the opponent of the given side
    boolean isLandable(CheckersBoardView board, CheckersBoardView.Player side, int col, int row) {
        // The bounds are checked before indexing, so off-board coordinates return false instead of
        // throwing.
        if ((col < 0) || (col > board.columns - 1) ||
                (row < 0) || (row > board.rows - 1)) return false;

        if (side == CheckersBoardView.Player.PLAYER_1) {
            if ((board.board[col][row] == Cell.PLAYER_2_NORMAL) ||
                    (board.board[col][row] == Cell.PLAYER_2_KING)) return false;
        } else {
            if ((board.board[col][row] == Cell.PLAYER_1_NORMAL) ||
                    (board.board[col][row] == Cell.PLAYER_1_KING)) return false;
        }
        // Empty squares and squares held by the side itself both count as landable.
        return (true);
    }

    /**
     * Both squares must be on the board. If the second holds anything other than EMPTY_SQUARE,
     * including null, the result is true whatever the first square holds.
     */
    boolean isJumpValid(CheckersBoardView board, CheckersBoardView.Player jumpingSide, int x1, int y1, int x2, int y2) {
        // coordinates must be of spaces that exist
        if ((x1 < 0) || (x1 > board.columns - 1) ||
                (y1 < 0) || (y1 > board.rows - 1) ||
                (x2 < 0) || (x2 > board.columns - 1) ||
                (y2 < 0) || (y2 > board.rows - 1)) return false;

        // an occupied second square always counts as valid
        if (board.board[x2][y2] != Cell.EMPTY_SQUARE) return true;

        // otherwise the first square must not hold a piece of the opposing side
        if (jumpingSide == CheckersBoardView.Player.PLAYER_1) {
            if ((board.board[x1][y1] == Cell.PLAYER_2_NORMAL) ||
                    (board.board[x1][y1] == Cell.PLAYER_2_KING)) return false;
        } else {
            if ((board.board[x1][y1] == Cell.PLAYER_1_NORMAL) ||
                    (board.board[x1][y1] == Cell.PLAYER_1_KING)) return false;
        }
        return true;
    }

}
