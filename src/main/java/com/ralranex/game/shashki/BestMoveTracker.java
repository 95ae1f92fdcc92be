package com.ralranex.game.shashki;

/**
 * Keeps track of the best and second best move
 */
public class BestMoveTracker {

	private Move move, previousMove;
	private int score, type, depth, previousDepth;

	/**
	 * The second-best slot starts empty; -1 is only a placeholder until it is filled.
	 */
	public BestMoveTracker(int score, Move move, int type, int depth) {
		this.score = score;
		this.move = move;
		this.type = type;
		this.depth = depth;
		previousDepth = -1;
		previousMove = null;
	}

	public Move getMove() {
		return move;
	}

	public int getScore() {
		return score;
	}

	public int getType() {
		return type;
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * Only a strictly deeper search replaces the best, so ties keep the earlier move. The old best
	 * moves to second place unless it is the same move. Any other move searched at least as deep
	 * as the second, or filling an empty second slot, becomes second.
	 */
	public void update(int score, Move move, int type, int depth) {

		if (depth > this.depth) {
			this.score = score;
			this.type = type;
			if (!move.equals(this.move)) {
				previousMove = this.move;
				previousDepth = this.depth;
			}
			this.move = move;
			this.depth = depth;
		} else if (
			(previousMove == null || depth >= previousDepth)
				&& !move.equals(this.move)) {
			previousMove = move;
			previousDepth = depth;
		}
	}

}
