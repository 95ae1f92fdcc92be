/*
 * Configures the easy level with a CheckersEvaluator and search depth 2 for every listed board
 * size.
 */
package com.ralranex.game.shashki;

public class EasyDifficultyStrategy extends SearchConfig {

    public EasyDifficultyStrategy() {
		evaluator = new CheckersEvaluator(false);
		switch (GameSettings.boardSize) {
			case SIX:
			case EIGHT:
			case TEN:
			case TWELVE:
				this.depth = 2;

				break;
		}
	}

}
