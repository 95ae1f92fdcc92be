/*
 * Chooses a computer move by negamax search with alpha-beta pruning, to a depth of 7 plies.
 * Results are kept in an LRU cache keyed by a Zobrist hash of the board. getBestMove calls
 * searchRoot, which tries each PLAYER_1 move and recurses into negamax. Each level applies a move
 * to the shared board, recurses, then undoes it, while applyMove and undoMove keep the running
 * hash in step. Every apply must therefore be matched by an undo in reverse order. Each searched
 * node stores its score as an exact value or as a bound.
 */
package com.ralranex.game.shashki;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

public class MoveSearcher2 {
    /**
     * The one board the search edits in place and restores after each move, so nothing else should
     * change it during a search.
     */
    CheckersBoardView board;
    /**
     * Plies searched from the root; searchRoot passes depth - 1 to negamax after each root move.
     */
    int depth = 7;
    long startTime = 0L;
    protected Evaluator evaluator;

    /**
     * initHashKeys must run before computeHash, because the key table is sized from the board.
     * computeHash also rewrites NULL and EATEN squares on the board to EMPTY_SQUARE.
     */
    public MoveSearcher2(CheckersBoardView board) {
        this.board = board;
        initHashKeys();
        hash = computeHash(this.board);
        cache = new LruCache<Long, BestMoveTracker>(2097152, 2097152, 0.75f);
        this.evaluator = new CheckersEvaluator(false);
    }

    /**
     * Returns the score for the side to move, where maximizingPlayer true means PLAYER_2 moves.
     * Each child is searched with the window negated and swapped, and its score negated, so (-5,
     * 10) becomes (-10, 5) for the child.
     */
    private int negamax(boolean maximizingPlayer, int alpha, int beta, int depth) {
        int originalAlpha = alpha;
        BestMoveTracker cachedEntry = this.cache.get(hash);
        // The entry is used only when it was searched at least as deep as the remaining depth.
        // Type 1 returns its score directly, 2 may raise alpha and 0 may lower beta.
        if (cachedEntry != null && cachedEntry.getDepth() >= depth) {
            if (cachedEntry.getType() == 1) {
                return cachedEntry.getScore();
            } else if (cachedEntry.getType() == 2
                    && cachedEntry.getScore() > alpha) {
                alpha = cachedEntry.getScore();
            } else if (cachedEntry.getType() == 0
                    && cachedEntry.getScore() < beta){
                beta = cachedEntry.getScore();
            }
            if (alpha >= beta){
                return cachedEntry.getScore();
            }
        }
        int bestScore = -1000000;
        // The depth check comes after the cache probe, so a leaf can still be answered from the
        // cache.
        if (depth == 0) {
            return evaluator.evaluate(this.board, maximizingPlayer);
        }
        LinkedList<Move> moves = board.generateAllMoves(maximizingPlayer ? CheckersBoardView.Player.PLAYER_2 : CheckersBoardView.Player.PLAYER_1, false);
        // No move list scores as a loss for the side to move, and a loss nearer the root scores
        // lower. Depth 5 gives -300005, while depth 1 gives -300001.
        if(moves == null)
            return -(depth + 300000);
        // With null, isGameOver is true when either side has no pieces. That case is scored as a
        // win, again weighted by the remaining depth.
        if(isGameOver(null))
            return depth + 300000;
        // Kept as the stored move if no child score beats the starting sentinel.
        Move bestMove = moves.getFirst();

        for (Move move : moves) {
            applyMove(maximizingPlayer ? CheckersBoardView.Player.PLAYER_2 : CheckersBoardView.Player.PLAYER_1, move);
            int score = -negamax(!maximizingPlayer, -beta, -alpha, depth - 1);
            undoMove(move);
            if (score > bestScore) {
                bestScore = score;
                bestMove = move;
            }
            if (bestScore > alpha) {
                alpha = bestScore;
            }
            // Once bestScore reaches beta the opponent would avoid this line, so the remaining
            // moves are skipped.
            if (bestScore >= beta) {
                break;
            }
        }
        // The score is classified against the alpha from entry, not the raised one, so the stored
        // bound type stays correct.
        storeResult(originalAlpha, beta, depth, bestScore, bestMove);
        return bestScore;
    }
    /**
     * Maps a Zobrist hash to the last result stored for that position; storeEntry updates existing
     * entries in place.
     */
    private Map<Long, BestMoveTracker> cache;
    /**
     * For a capture, followUps are the further jumps of the same turn, applied in order after it.
     * Each step's hash update reads the board right after that step.
     */
    private long applyMove(CheckersBoardView.Player player, Move move) {
        if (move.hasCapture){
            move.apply(board);
            move.removeCaptured(board.board);
            // updateHash runs after removeCaptured, so it reads post-move squares. undoMove and
            // undoJumps call it before undo, so they read the same post-move state.
            updateHash(move, board, false);
            if (move.followUps.size() > 0) {
                for (Move j: move.followUps) {
                    j.apply(board);
                    j.removeCaptured(board.board);
                    updateHash(j, board, false);
                }
            }
        }else{
            move.apply(board);
            move.removeCaptured(board.board);
            updateHash(move, board, false);
        }
        // flip the side-to-move bit
        this.hash = this.hash ^ 1;
        return this.hash;
    }

    /**
     * Counts each side's pieces over the whole grid, skipping null squares. With nextPlayer null
     * it reports the end when either side has none. Otherwise it reports the end only when
     * PLAYER_1 has none and nextPlayer is PLAYER_2, or PLAYER_2 has none and nextPlayer is
     * PLAYER_1.
     */
    private boolean isGameOver(CheckersBoardView.Player nextPlayer) {
        int player1Pieces = 0, player2Pieces = 0;
        for (int i = 0; i < board.columns; i++) {
            for (int j = 0; j < board.rows; j++) {
                Cell square = board.board[i][j];
                if (square == null) {
                    continue;
                }
                switch (square) {
                    case PLAYER_1_NORMAL:
                    case PLAYER_1_KING:
                        player1Pieces++;
                        break;
                    case PLAYER_2_NORMAL:
                    case PLAYER_2_KING:
                        player2Pieces++;
                        break;
                }
            }
        }
        if (nextPlayer == null) {
            if(player1Pieces == 0 || player2Pieces == 0)
                return true;
        } else if (player1Pieces == 0 && nextPlayer == CheckersBoardView.Player.PLAYER_2) {
            return true;
        } else if (player2Pieces == 0 && nextPlayer == CheckersBoardView.Player.PLAYER_1) {
            return true;
        }
        return false;
    }

    /**
     * Only squares whose row and column parity match are hashed. Each maps to the dense index
     * columns/2 * i + j/2, so on an 8 by 8 board square (3,5) gets 4*3+2 = 14.
     */
    private long computeHash(CheckersBoardView board){
        long h = 0;
        for (int i = 0; i < board.columns; i++) {
            for (int j = 0; j < board.rows; j++) {
                if ((i % 2) == (j % 2)) {
                    int p = board.columns/2 * i + j/2;
                    if(board.board[i][j] == Cell.NULL || board.board[i][j] == Cell.EATEN)
                        board.board[i][j] = Cell.EMPTY_SQUARE;
                    h ^= zobristKeys[p][board.board[i][j].getCode()];
                }
            }
        }
        return h;
    }
    private long[][] zobristKeys;
    long hash;
    /**
     * Makes one random 64-bit key per playable square and per cell code 0 to 4, which is 32
     * squares on an 8 by 8 board. The generator is unseeded, so hashes differ between instances.
     */
    private void initHashKeys(){
        Random random = new Random();
        int p = board.rows * board.columns/2;
        zobristKeys = new long[p][5];
        for (int i = 0; i < p; i++) {
            for (int j = 0; j < 5; j ++) {
                BigInteger a = new BigInteger(64, random);
                zobristKeys[i][j] = a.longValue();
            }
        }
    }
    /**
     * XORing a key twice cancels it, so the undo branch applies the same four keys as the forward
     * branch and changes hash by the same amount. Both read the board in its post-move state. For
     * a promoted move, the king on the target is demoted to find the piece that left the source.
     */
    private void updateHash(Move move, CheckersBoardView board, boolean undoMove) {
        Cell from = board.board[move.fromRow][move.fromCol];
        Cell to = board.board[move.toRow][move.toCol];
        int a_pos_index = board.columns/2 * move.fromRow + move.fromCol/2;
        int b_pos_index = board.columns/2 * move.toRow + move.toCol/2;
        if (undoMove) {
            hash ^= zobristKeys[b_pos_index][to.getCode()];
            hash ^= zobristKeys[b_pos_index][from.getCode()];
            Cell a = to;
            if(move.promoted){
                if(a == Cell.PLAYER_1_KING)
                    a = Cell.PLAYER_1_NORMAL;
                else if(a == Cell.PLAYER_2_KING)
                    a = Cell.PLAYER_2_NORMAL;
            }
            hash ^= zobristKeys[a_pos_index][from.getCode()];
            hash ^= zobristKeys[a_pos_index][a.getCode()];
        } else {
            Cell a = to;
            if(move.promoted){
                if(a == Cell.PLAYER_1_KING)
                    a = Cell.PLAYER_1_NORMAL;
                else if(a == Cell.PLAYER_2_KING)
                    a = Cell.PLAYER_2_NORMAL;
            }
            hash ^= zobristKeys[a_pos_index][a.getCode()];
            hash ^= zobristKeys[a_pos_index][from.getCode()];
            hash ^= zobristKeys[b_pos_index][from.getCode()];
            hash ^= zobristKeys[b_pos_index][to.getCode()];
        }
        // The captured square toggles between the captured piece's code and EMPTY_SQUARE, and both
        // branches use the same pair.
        if (move.hasCapture) {
            int pos_index = board.columns/2 * move.captureRow + move.captureCol/2;
            if (!undoMove) {
                hash ^= zobristKeys[pos_index][move.captured.getCode()];
                hash ^= zobristKeys[pos_index][Cell.EMPTY_SQUARE.getCode()];
            } else {
                hash ^= zobristKeys[pos_index][Cell.EMPTY_SQUARE.getCode()];
                hash ^= zobristKeys[pos_index][move.captured.getCode()];
            }
        }
    }

    /**
     * Probes the cache and loops like negamax, but returns a move. It always searches PLAYER_1's
     * moves and hands the next ply to PLAYER_2.
     */
    private Move searchRoot(LinkedList<Move> moves, int alpha, int beta, int depth) {
        int originalAlpha = alpha;
        BestMoveTracker cachedEntry = cache.get(hash);
        if (cachedEntry != null && cachedEntry.getDepth() >= depth) {
            if (cachedEntry.getType() == 1) {
                return cachedEntry.getMove();
            } else if (cachedEntry.getType() == 2
                    && cachedEntry.getScore() > alpha) {
                alpha = cachedEntry.getScore();
            } else if (cachedEntry.getType() == 0
                    && cachedEntry.getScore() < beta){
                beta = cachedEntry.getScore();
            }
            if (alpha >= beta){
                return cachedEntry.getMove();
            }
        }
        int bestScore = -1000000;
        Move bestMove = moves.getFirst();
        // With any forced-capture setting on, a single candidate is returned at once, without
        // searching or storing.
        if(GameSettings.forceJump || GameSettings.greedyJump || GameSettings.kingJumpFirst){
            if(moves.size() == 1){
                return moves.get(0);
            }
        }
        for (Move move : moves) {
            applyMove(CheckersBoardView.Player.PLAYER_1, move);
            int score = -negamax(true, -beta, -alpha, depth - 1);
            undoMove(move);
            if (score > bestScore) {
                bestScore = score;
                bestMove = move;
            }
            if (bestScore > alpha) {
                alpha = bestScore;
            }
            if (bestScore >= beta) {
                break;
            }
        }
        storeResult(originalAlpha, beta, depth, bestScore, bestMove);
        return bestMove;
    }

    /**
     * Undoes follow-up jumps last first. Each is hashed before its undo, so updateHash sees the
     * same squares it saw after the apply.
     */
    private void undoJumps(ArrayList<Move> jumps) {
        for (int i = jumps.size() -1 ; i >= 0; i--) {
            Move j = jumps.get(i);
            updateHash(j, this.board, true);
            j.undo(this.board.board);
        }
    }

    /**
     * Reverses applyMove: follow-ups first, then the move itself, then the side bit.
     */
    private void undoMove(Move move) {
        if (move.followUps.size() > 0) {
            undoJumps(move.followUps);
        }
        updateHash(move, this.board, true);
        move.undo(this.board.board);
        this.hash = this.hash ^ 1;
    }

    /**
     * Type 0 is an upper bound (at or below the starting alpha), 2 is a lower bound (a beta
     * cutoff), and 1 is exact. With window (0, 50), a score of 60 stores type 2 and a score of 20
     * stores type 1.
     */
    private void storeResult(int alpha, int beta, int depth, int bestScore, Move move) {
        int type;
        if (bestScore <= alpha) {
            type = 0;
        } else if (bestScore >= beta) {
            type = 2;
        } else {
            type = 1;
        }
        storeEntry(bestScore, move, type, depth);
    }

    /**
     * Reuses an existing entry for the same hash by updating it; otherwise it inserts a new one.
     */
    private void storeEntry(int score, Move move, int type, int depth) {
        BestMoveTracker entry = this.cache.get(hash);
        if(entry != null) {
            entry.update(score, move, type, depth);
            return;
        }
        entry = new BestMoveTracker(score, move, type, depth);
        this.cache.put(hash, entry);
    }

    /**
     * The chosen move is moved to the front of the legal-move list, and the first legal move is
     * kept if searchRoot returns null. An empty list makes getFirst throw NoSuchElementException.
     */
    public Move getBestMove(){
        startTime = System.currentTimeMillis();
        LinkedList<Move> moves = board.getLegalMoves();
        Move bestMove = moves.getFirst();
        Move newBestMove = searchRoot(moves, -1000000, 1000000, depth);
        if (newBestMove != null) {
            moves.remove(newBestMove);
            moves.addFirst(newBestMove);
            bestMove = newBestMove;
        }
        return bestMove;
    }
}
