package com.ralranex.game.shashki;

/**
 * Keeps track of the best and second best move
 */
public class BestMoveTracker {

	private Move move, previousMove;
	private int depth, index, score, previousScore;

	/**
	 * The second-best slot starts empty; -1 is only a placeholder until it is filled.
	 */
	public BestMoveTracker(int depth, Move move, int index, int score) {
		this.depth = depth;
		this.move = move;
		this.index = index;
		this.score = score;
		previousScore = -1;
		previousMove = null;
	}

	public Move getMove() {
		return move;
	}

	public int getScore() {
		return score;
	}

	public int getIndex() {
		return index;
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * Only a strictly higher score replaces the best, so ties keep the earlier move. The old best
	 * moves to second place unless it is the same move. Any other move scoring at least the second
	 * score, or filling an empty second slot, becomes second.
	 */
	public void update(int depth, Move move, int index, int score) {

		if (score > this.score) {
			this.depth = depth;
			this.index = index;
			if (!move.equals(this.move)) {
				previousMove = this.move;
				previousScore = this.score;
			}
			this.move = move;
			this.score = score;
		} else if (
			(previousMove == null || score >= previousScore)
				&& !move.equals(this.move)) {
			previousMove = move;
			previousScore = score;
		}
	}

}
