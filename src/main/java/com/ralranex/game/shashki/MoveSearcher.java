/*
 * Chooses a computer move for player 2 by iterative-deepening negamax with alpha-beta pruning over
 * the shared board, which applyMove changes in place and undoMove restores. A Zobrist hash in
 * hashKey is updated step by step by those two methods and keys a transposition table of scores,
 * bound types, depths and best moves, so every apply must be matched by an undo before the board
 * or key is read again. chooseMove starts the clock, orders the root moves and deepens from depth
 * 1 to the strategy's depth. negamax handles inner nodes, and at expert level its leaves hand over
 * to a capture-only search. A 25-second budget and an invalid flag, set when a hash update meets
 * unexpected cells, end the search early.
 */
package com.ralranex.game.shashki;

import com.ralranex.game.shashki.CheckersBoardView.Player;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

/**
 * Holds one board reference for its whole life; the Zobrist keys and the starting hash are built
 * from that board's size and cells in the constructor.
 */
public class MoveSearcher {


    protected Evaluator evaluator;
    /**
     * Depth cap for iterative deepening; the constructor replaces this default with the chosen
     * strategy's depth.
     */
    protected int maxDepth =7;
    /**
     * Depth of the iteration chooseMove is running; chooseMove's loop is the only writer.
     */
    protected int currentDepth = 0;
    /**
     * Keyed by hashKey; negamax, expertSearch and findBestMove all read and write it, so an entry
     * may hold a bound stored by any of the three.
     */
    private Map<Long, BestMoveTracker> transpositions;
    /**
     * Set by chooseMove; negamax treats every node as a leaf once 25,000 ms have passed since this
     * time.
     */
    protected long startTime = 0;
    /**
     * Hash of the current position: the XOR of one key per square for its cell code, with the low
     * bit flipped on every applyMove and undoMove to mark the side to move.
     */
    protected long hashKey;


    /**
     * Indexed [square][cell code]; codes 0 to 4 are valid, matching the range check in
     * updateBoardAndHash.
     */
    private long[][] zobristKeys;
    /**
     * Set when updateBoardAndHash meets a null cell or a cell code of 5 or more. It breaks the
     * move loops and makes chooseMove return null, and nothing in this class clears it.
     */
    boolean invalid;

    /**
     * Orders moves in ascending order of the evaluator's score for the position each one leads to.
     * The side, and the flag passed to evaluate, are taken from o1's piece and reused for o2, so
     * both moves are taken to belong to one side. Each move is applied and then undone, leaving
     * board and hashKey as they were.
     */
    private Comparator<Move> moveOrder = new Comparator<Move>()
    {
        @Override
        public int compare(Move o1, Move o2)
        {
            int p1, p2;
            boolean first;

            if (o1.piece == Cell.PLAYER_1_NORMAL || o1.piece == Cell.PLAYER_1_KING)
            {
                applyMove(Player.PLAYER_1, o1);
                p1 = evaluator.evaluate(board, false);
                undoMove(o1);
                applyMove(Player.PLAYER_1, o2);
                first = false;
            }
            else
            {
                applyMove(Player.PLAYER_2, o1);
                p1 = evaluator.evaluate(board, true);
                undoMove(o1);
                applyMove(Player.PLAYER_2, o2);
                first = true;
            }

            p2 = evaluator.evaluate(board, first);
            undoMove(o2);

            // A lower score for o1 gives a negative result, e.g. 12 - 30 = -18 puts o1 first.
            return p1 - p2;
        }
    };
    protected CheckersBoardView board;


    public MoveSearcher(CheckersBoardView board)
    {
        new MoveHistory();
        this.board = board;

        // The keys must exist before computeHash indexes them.
        initZobristKeys();
        // Besides returning the hash, computeHash writes EMPTY_SQUARE into every NULL or EATEN
        // cell of the board.
        hashKey = computeHash(board);

        // 2 << 20 is 2,097,152.
        transpositions = new LruCache <Long, BestMoveTracker> (2 << 20, 2 << 20, .75F);

        // The easy strategy is kept when the level matches none of the branches below.
        SearchConfig strategy = new EasyDifficultyStrategy();


            if (GameSettings.level== GameSettings.Level.BEGINNER) {
            strategy = new EasyDifficultyStrategy();
        } else if (GameSettings.level== GameSettings.Level.NOVICE) {
            strategy = new MediumDifficultyStrategy();
        } else if (GameSettings.level== GameSettings.Level.INTERMEDIATE) {
            strategy = new IntermediateDifficulty();
        } else if (GameSettings.level== GameSettings.Level.ADVANCED) {
            strategy = new HardDifficultyStrategy();
        } else if (GameSettings.level== GameSettings.Level.EXPERT) {
            strategy = new DefaultSearchConfig();
        }


        maxDepth = strategy.getDepth();
        evaluator = strategy.getEvaluator();

    }

    /**
     * Returns a score from the side to move's view; state true means PLAYER_2 moves. Child scores
     * are negated and the window is swapped and negated, e.g. (alpha, beta) = (-5, 40) becomes
     * (-40, 5) for the reply.
     */
    private int negamax(boolean state, int alpha, int beta, int depth) {
        int originalAlpha = alpha;
        // checks transposition table at the beginning of each node
        BestMoveTracker entry = transpositions.get(hashKey);
        // An entry is used only if it was searched at least as deep as the remaining depth.
        if (entry != null && entry.getDepth()>=depth) {
            // Type 1 is an exact score, 2 a lower bound that can raise alpha, 0 an upper bound
            // that can lower beta; once the window closes, the stored score settles the node.
            if (entry.getType() == 1) {
                return entry.getScore();
            } else if (entry.getType() == 2 && entry.getScore() > alpha) {
                alpha = entry.getScore();

            } else if (entry.getType() == 0 && entry.getScore() < beta) {
                beta = entry.getScore();
            }
            if (alpha >= beta) {
                return entry.getScore();
            }
        }


        // Past 25,000 ms every node takes the leaf branch, so the tree unwinds with static scores.
        long elapsed = System.currentTimeMillis()-startTime;
        // leaf node or time limit reached: evaluate, or run a capture search at expert level
        if (depth == 0 ||  elapsed>25*1000) {

            if (GameSettings.level == GameSettings.Level.EXPERT && (GameSettings.forceJump || GameSettings.greedyJump)) {
                // The capture search starts with 3 plies and the current window.
                return expertSearch(state, 3, alpha, beta);
            } else {
                return evaluator.evaluate(board, state);
            }
        }

        // terminal check
        Player player = state ? Player.PLAYER_2 : Player.PLAYER_1;
        // A null list means the side to move has no legal move and loses, or wins when giveAway
        // inverts the score. A non-null list must hold at least one move, since getFirst below
        // throws on an empty one.
        LinkedList<Move> moves = board.generateAllMoves(player, false);
        // Adding the remaining depth makes outcomes found higher in the tree larger in size: with
        // 4 plies left the score is 300004, with 1 left 300001, so quicker results are preferred.
        if (moves == null)
            return GameSettings.giveAway ? (depth + 300000) : -(depth + 300000);

        // isTerminal(null) is true once either side has no pieces; the score is then positive for
        // the side to move, or negative under giveAway.
        if (isTerminal(null)) {
            return GameSettings.giveAway ? -(depth + 300000) : (depth + 300000);
        } else if (GameSettings.damiiRule) {
            // Only a positive material result ends the search here; zero and negative results fall
            // through to the move loop.
            int result = materialScore(state ? Player.PLAYER_2 : Player.PLAYER_1, depth);
            if (result > 0)
                return result;
        }
        int bestScore = -1000000;
        Move bestMove = moves.getFirst();

        // loop through all legal moves
        for (Move curMove : moves) {
            applyMove(state ? Player.PLAYER_2 : Player.PLAYER_1, curMove);
            int score = -negamax(!state, -beta, -alpha, depth - 1);
            undoMove(curMove);


            if (score > bestScore) {
                bestMove = curMove;
                bestScore = score;
            }

            if (bestScore > alpha)
                alpha = bestScore;

            // Also stops as soon as a hash update has set invalid.
            if (bestScore >= beta || invalid)
                break;
        }

        // Passing originalAlpha rather than the raised alpha lets recordSearch tell a fail-low
        // from an exact score.
        recordSearch(originalAlpha, beta, depth, bestScore, bestMove);
        return bestScore;
    }

    /**
     * Apply, capture removal and hash update run for the main step, then for each follow-up hop of
     * a multi-capture in list order. The hash update comes after each step because it reads the
     * cells as they stand once the step is made.
     */
    private void applyMove(Player player,Move move) {

        move.apply(board);
        move.removeCaptured(board.board);
        updateBoardAndHash(move, board, false);
        if (move.hasCapture && move.followUps.size() > 0) {
            for (Move followUp : move.followUps) {
                followUp.apply(board);
                followUp.removeCaptured(board.board);
                updateBoardAndHash(followUp, board, false);

            }
        }
        // toggle side to move
        hashKey ^= 1L;

    }

    /**
     * Counts the pieces of each side. With a null player it reports whether either side is out of
     * pieces; otherwise whether the given player's opponent is out, e.g. PLAYER_2 with no PLAYER_1
     * pieces left gives true.
     */
    private boolean isTerminal(Player player) {
        int p1 = 0;
        int p2 = 0;
        for (int col = 0; col < board.columns; col++) {
            for (int row = 0; row < board.rows; row++) {
                Cell square = board.board[col][row];
                if (square != null) {
                    switch (square) {
                        case EMPTY_SQUARE:
                        case EATEN:
                            break;
                        case PLAYER_1_KING:
                        case PLAYER_1_NORMAL:
                            p1++;
                            break;
                        case PLAYER_2_KING:
                        case PLAYER_2_NORMAL:
                            p2++;
                            break;
                    }
                }
            }
        }

        if (player == null) {
            if (p1 == 0 || p2 == 0)
                return true;
        } else {
            if (p1 == 0 && player == Player.PLAYER_2) {
                return true;
            } else if (p2 == 0 && player == Player.PLAYER_1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a win or loss score, seen from player, when one side is down to one piece and the
     * other has more; giveAway swaps the sign. E.g. player1 = 1, player2 = 3 and player = PLAYER_2
     * gives depth + 300000. Any other count gives 0.
     */
    private int materialScore( Player player, int depth) {
        int player1 = 0;
        int player2 = 0;
        for (int col = 0; col < board.columns; col++) {
            for (int row = 0; row < board.rows; row++) {
                Cell square = board.board[col][row];
                if (square != null) {
                    switch (square) {
                        case EMPTY_SQUARE:
                        case EATEN:
                            break;
                        case PLAYER_1_KING:
                        case PLAYER_1_NORMAL:
                            player1++;// assuming a block on board to be 1 point
                            break;
                        case PLAYER_2_KING:
                        case PLAYER_2_NORMAL:
                            player2++;
                            break;
                    }
                }
            }
        }

        if (player1 == 1 && player2 > 1 && player == Player.PLAYER_2) {
            //win
            return GameSettings.giveAway ? -(depth + 300000) : (depth + 300000);
        } else if (player1 == 1 && player2 > 1 && player == Player.PLAYER_1) {
            //lose
            return GameSettings.giveAway ? (depth + 300000) : -(depth + 300000);
        } else if (player2 == 1 && player1 > 1 && player == Player.PLAYER_1) {
            //win
            return GameSettings.giveAway ? -(depth + 300000) : (depth + 300000);
        } else if (player2 == 1 && player1 > 1 && player == Player.PLAYER_2) {
            //lose
            return GameSettings.giveAway ? (depth + 300000) : -(depth + 300000);
        }
        return 0;
    }



    /**
     * Builds the hash from scratch by XORing one key per playable square for its cell code.
     * Without turkishRule only one colour is hashed, squares of equal row and column parity
     * normally and of unequal parity on a Spanish board, indexed columns / 2 * r + c / 2, e.g. r =
     * 3, c = 4 on 8 columns gives 14. Under turkishRule every square is hashed at columns * r + c.
     */
    private long computeHash(CheckersBoardView board) {
        long hash = 0L;
        for (int r = 0; r < board.columns; r++) {
            for (int c = 0; c < board.rows; c++) {
                int sq, rowSize;
                long toHash;
                if (!GameSettings.turkishRule) {
                    if (!GameSettings.spanishBoard) {
                        if (((r % 2) != (c % 2)))
                            continue;

                        sq = (board.columns / 2 * r) + (c / 2);
                        // Normalizing the cell first keeps its code within the five keys per
                        // square.
                        if (board.board[r][c] == Cell.NULL || board.board[r][c] == Cell.EATEN) {
                            board.board[r][c] = Cell.EMPTY_SQUARE;
                        }
                        toHash = zobristKeys[sq][board.board[r][c].getCode()];
                    } else {
                        if (((r % 2) == (c % 2)))
                            continue;


                        sq = (board.columns / 2 * r) + (c / 2);
                        if (board.board[r][c] == Cell.NULL || board.board[r][c] == Cell.EATEN) {
                            board.board[r][c] = Cell.EMPTY_SQUARE;
                        }
                        toHash = zobristKeys[sq][board.board[r][c].getCode()];
                    }
                } else {
                    rowSize = board.columns;
                    sq = (rowSize * r + c);
                    if (board.board[r][c] == Cell.NULL || board.board[r][c] == Cell.EATEN) {
                        board.board[r][c] = Cell.EMPTY_SQUARE;
                    }
                    toHash = zobristKeys[sq][board.board[r][c].getCode()];
                }

                hash ^= toHash;
            }
        }
        return hash;
    }

    /**
     * Draws five random 64-bit keys per square: half the board for diagonal play, all of it under
     * turkishRule, e.g. 8 by 8 gives 32 squares and 160 keys. Random has no fixed seed, so keys
     * and hashes differ from one instance to another.
     */
    private void initZobristKeys() {

        Random rand = new Random();
        BigInteger max;
        int totalSquares;
        totalSquares = board.rows * board.columns / 2;
        if (GameSettings.turkishRule) {
            totalSquares = board.rows * board.columns;
        }
        zobristKeys = new long[totalSquares][5];

        for (int i = 0; i < totalSquares; i++) {
            for (int j = 0; j < 5; j++) {
                // BigInteger(64, rand) is uniform over 0 to 2^64 - 1, and longValue keeps its low
                // 64 bits.
                max = new BigInteger(64, rand);
                zobristKeys[i][j] = max.longValue();
            }
        }
    }

    /**
     * Called after a step is applied and before it is undone, so in both cases the cells hold the
     * position after the step: the from cell holds what was left behind and the to cell the moved
     * piece.
     */
    private void updateBoardAndHash(Move move, CheckersBoardView board, boolean undo) {

        Cell startPiece = board.board[move.fromRow][move.fromCol];
        Cell endPiece = board.board[move.toRow][move.toCol];

        if (startPiece==null || endPiece==null)
        {
            invalid=true;
            return;
        }

        if (startPiece.getCode()>=5 || endPiece.getCode()>=5)
        {
            invalid=true;
            return;
        }
        // Same half-board index as computeHash, e.g. row 5, column 2 on 8 columns gives 4 * 5 + 1
        // = 21.
        int start = (board.columns / 2 * move.fromRow) + (move.fromCol / 2);
        int end = (board.columns / 2 * move.toRow) + (move.toCol / 2);
        int boardWidth = board.columns;

        if (GameSettings.turkishRule) {
            start = (boardWidth * move.fromRow) + move.fromCol;
            end = (boardWidth * move.toRow) + move.toCol;
        }


        // Takes the moved piece off end and puts the from cell's content there, then swaps start
        // back; a promoted king is demoted first so the normal piece returns to start.
        if (undo) {
            hashKey ^= zobristKeys[end][endPiece.getCode()];
            hashKey ^= zobristKeys[end][startPiece.getCode()];

            if (move.promoted) {
                if (endPiece == Cell.PLAYER_1_KING) {
                    endPiece = Cell.PLAYER_1_NORMAL;
                } else if (endPiece == Cell.PLAYER_2_KING) {
                    endPiece = Cell.PLAYER_2_NORMAL;
                }
            }
            hashKey ^= zobristKeys[start][startPiece.getCode()];
            hashKey ^= zobristKeys[start][endPiece.getCode()];

        } else {
            // Mirrors the undo branch: restored is the piece as it stood on start before the step,
            // a normal piece when the step promoted it.
            Cell restored = endPiece;
            if (move.promoted) {
                if (endPiece == Cell.PLAYER_1_KING) {
                    restored = Cell.PLAYER_1_NORMAL;
                } else if (endPiece == Cell.PLAYER_2_KING) {
                    restored = Cell.PLAYER_2_NORMAL;
                }
            }
            hashKey ^= zobristKeys[start][restored.getCode()];
            hashKey ^= zobristKeys[start][startPiece.getCode()];

            hashKey ^= zobristKeys[end][startPiece.getCode()];
            hashKey ^= zobristKeys[end][endPiece.getCode()];
        }

        // Each XOR pair is its own inverse, so the apply and undo branches cancel whatever their
        // order.
        if (move.hasCapture) {
            int ecap = (board.columns / 2) * move.captureRow + (move.captureCol / 2);
            if (GameSettings.turkishRule)
                ecap = (boardWidth * move.captureRow) + move.captureCol;


            if (!undo) {
                hashKey ^= zobristKeys[ecap][move.captured.getCode()];
                hashKey ^= zobristKeys[ecap][Cell.EMPTY_SQUARE.getCode()];
            } else {
                hashKey ^= zobristKeys[ecap][Cell.EMPTY_SQUARE.getCode()];
                hashKey ^= zobristKeys[ecap][move.captured.getCode()];
            }
        }
    }

    /**
     * Capture-only search below a leaf: the static score is a floor the side to move can settle
     * for, and only moves kept by getCaptureMoves are tried.
     */
    private int expertSearch(boolean state, int depth, int alpha, int beta)
    {
        int originalAlpha = alpha;
        // Entries stored here rank below main-search entries: the capture search that negamax
        // starts at a leaf (depth 3) stores 0, the depth of that leaf, and deeper plies less.
        int tableDepth = depth - 3;
        BestMoveTracker entry = transpositions.get(hashKey);
        if (entry != null && entry.getDepth() >= tableDepth)
        {
            if (entry.getType() == 1)
                return entry.getScore();
            else if ((entry.getType() == 2) && (entry.getScore() > alpha))
                alpha = entry.getScore();
            else if ((entry.getType() == 0) && (entry.getScore() < beta))
                beta = entry.getScore();

            if (alpha >= beta)
                return entry.getScore();
        }

        int score = evaluator.evaluate(board, state);

        // we are at a leaf node, return eval result
        if (depth == 0)
            return score;

        // A static score at or above beta already fails high, so no capture is tried.
        if (score >= beta)
            return score;

        LinkedList<Move> moves = getCaptureMoves(state);

        if (moves.isEmpty())
            return score;

        if (score > alpha)
            alpha = score;


        // Starting from the static score rather than -1000000 lets the side to move decline every
        // capture.
        int bestScore = score;
        Move bestMove = moves.getFirst();
        for (Move move : moves)
        {
            applyMove(state ? Player.PLAYER_2 : Player.PLAYER_1, move);
            int s = -expertSearch(!state, depth - 1, -beta, -alpha);
            undoMove(move);

            if (s > bestScore)
            {
                bestMove = move;
                bestScore = s;
            }

            if (bestScore > alpha)
                alpha = bestScore;

            if (bestScore >= beta)
                break;
        }

        // storing in the tt table
        recordSearch(originalAlpha, beta, tableDepth, bestScore, bestMove);

        return bestScore;
    }

    /**
     * Root search for PLAYER_2: each move is applied for PLAYER_2 and answered by negamax with
     * state false. The list must not be empty, as getFirst throws on it.
     */
    private Move findBestMove(LinkedList<Move> moves, int alpha, int beta, int depth) {
        int originalAlpha = alpha;

        // retrieve transposition table entry [alpha,beta]
        BestMoveTracker entry = transpositions.get(hashKey);
        if (entry != null && entry.getDepth() >= depth) {
            if (entry.getType() == 1) {
                // An exact entry returns its stored move without searching the list.
                return entry.getMove();
            } else if ((entry.getType() == 2) && (entry.getScore() > alpha)) {
                alpha = entry.getScore();
            } else if ((entry.getType() == 0) && (entry.getScore() < beta)) {
                beta = entry.getScore();
            }
            if (alpha >= beta) {
                return entry.getMove();
            }
        }

        Move bestMove = moves.getFirst();

        // Under these jump rules a lone legal move is returned with no search and no table store.
        if ((GameSettings.forceJump || GameSettings.greedyJump || GameSettings.kingJumpFirst)) {
            if (moves.size() == 1) {
                return moves.get(0);
            }
        }

        int bestScore = -1000000;
        // loops through all moves on board
        for (Move curMove : moves) {

            applyMove(Player.PLAYER_2, curMove);
            // recursive call - returning the search score

            int score = -negamax(false, -beta, -alpha, depth - 1);
            // undo the move to restore the board and hash

            undoMove(curMove);
            if (score > bestScore) {
                bestMove = curMove;
                bestScore = score;
            }

            if (bestScore > alpha) {
                alpha = bestScore;
            }
            if (bestScore >= beta || invalid) {
                break;
            }
        }
        // after search is finished, put board state to transposition table

        recordSearch(originalAlpha, beta, depth, bestScore, bestMove);
        return bestMove;
    }

    /**
     * Undoes follow-up hops from last to first, each hash update before its board undo, since each
     * hop starts where the previous one ended.
     */
    private void restoreCaptured(ArrayList<Move> moves) {
        for (int i = moves.size() - 1; i >= 0; i--) {
            Move curMove = moves.get(i);
            updateBoardAndHash(curMove, board, true);
            curMove.undo(board.board);
        }
    }

    /**
     * Mirror of applyMove: follow-ups are undone first, then the main step, then the side bit is
     * flipped back.
     */
    private void undoMove(Move move) {
        if (move.followUps.size() > 0) {
            restoreCaptured(move.followUps);
        }



        updateBoardAndHash(move, board, true);
        move.undo(board.board);

        hashKey ^= 1L;
    }

    /**
     * Type 0 is stored when bestScore is at or below alpha, 2 when it is at or above beta, and 1
     * otherwise.
     */
    private void recordSearch(int alpha, int beta, int depth, int bestScore, Move bestMove) {
        // E.g. with alpha -10 and beta 20, a best score of 5 is stored as exact, -15 as an upper
        // bound and 25 as a lower bound.
        if (bestScore <= alpha) {
            // FAIL-LOW RESULT -- UPPER BOUND
            storeEntry(bestScore, bestMove, 0, depth);
        } else if (bestScore >= beta) {
            // FAIL-HIGH RESULT -- LOWER BOUND

            storeEntry(bestScore, bestMove, 2, depth);
        } else {
            // EXACT SCORE
            storeEntry(bestScore, bestMove, 1, depth);

        }
    }

    /**
     * An existing entry for hashKey is given the new values through update; otherwise a new entry
     * is inserted.
     */
    private void storeEntry(int score, Move move, int type, int depth) {
        BestMoveTracker entry = transpositions.get(hashKey);
        if (entry != null)
        {
            entry.update(score,move,type,depth);
        }
        else
        {
            transpositions.put(hashKey, new BestMoveTracker(score,move,type,depth));
        }
    }



    /**
     * Keeps the moves for which canPromoteStep holds; a null list from the generator yields an
     * empty list.
     */
    public LinkedList<Move> getCaptureMoves(boolean state)
    {
        Player player = state ? Player.PLAYER_2 : Player.PLAYER_1;
        LinkedList<Move> moves = board.generateAllMoves(player,false);
        LinkedList<Move> captures = new LinkedList<Move>();
        if (moves != null)
        {
            for (Move move : moves)
            {
                if(board.canPromoteStep(player,move.fromRow, move.fromCol, move.toRow, move.toCol)) //  Check if the move contains a capture
                {
                    captures.add(move);
                }

            }
        }
        return captures;
    }


    /**
     * Starts the clock, then searches the legal moves; getFirst throws if there are none. Returns
     * null once invalid is set.
     */
    public Move chooseMove()
    {
        startTime = System.currentTimeMillis();


        LinkedList<Move> moves = board.getLegalMoves();
        Move bestMove = moves.getFirst();


            // Non-beginner levels deepen one ply at a time; the beginner level shuffles and
            // searches once at maxDepth.
            if (GameSettings.level != GameSettings.Level.BEGINNER ) {
                if (GameSettings.turkishRule) {
                    Collections.shuffle(moves);
                } else {
                    // Order  moves for tree search
                    Collections.sort(moves, moveOrder); // should speed up AB pruning
                }
                // Each finished iteration moves its best move to the front, so the next, deeper
                // iteration searches it first and cuts more.
                for (currentDepth = 1; currentDepth <= maxDepth; currentDepth++) {
                    Move curr = findBestMove(moves, -1000000, 1000000, currentDepth);
                    // An iteration cut short by the time limit searched its last nodes as leaves.
                    if (System.currentTimeMillis() - startTime > 25 * 1000)
                        break;
                    // Update the move list for next iteration
                    if (curr != null) {
                        moves.remove(curr);
                        moves.addFirst(curr);
                        // bestMove holds the result of the last iteration that finished in time,
                        // or the first ordered move if none did.
                        bestMove = curr;
                    }
                }
            }
            else
            {
                // Shuffling varies play among equally scored moves, since only a strictly higher
                // score replaces the first move as best.
                Collections.shuffle(moves);
                bestMove = findBestMove(moves, -1000000, 1000000, maxDepth);
    }

        if (invalid)
        {
            return null;
        }
        return bestMove;
    }

}
