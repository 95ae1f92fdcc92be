/*
 * Configures the hard level: HeuristicEvaluator unless the Turkish rule is on, and a depth set by
 * board size, then lowered by the rule flags. Later checks override earlier ones, so the Armenian
 * rule's 4 wins.
 */
package com.ralranex.game.shashki;

public class HardDifficultyStrategy extends SearchConfig {

	public HardDifficultyStrategy() {
		evaluator = !GameSettings.turkishRule ? new HeuristicEvaluator() : new CheckersEvaluator(false);
		switch (GameSettings.boardSize) {
			case SIX:
			case EIGHT:
				this.depth = 8;
				// Example: EIGHT with neither forced nor greedy jumps gives 7, and the Turkish
				// rule then makes it 6.
				if (!GameSettings.forceJump && !GameSettings.greedyJump)
					this.depth = 7;
				if (GameSettings.turkishRule)
					this.depth = 6;
				if (GameSettings.armenianRule)
					this.depth = 4;
				break;
			case TEN:
				this.depth = 7;
				if (!GameSettings.forceJump && !GameSettings.greedyJump)
					this.depth = 6;
				if (GameSettings.turkishRule)
					this.depth = 6;
				if (GameSettings.armenianRule)
					this.depth = 4;
				break;
			case TWELVE:
				this.depth = 6;
				if (GameSettings.armenianRule)
					this.depth = 4;
				break;
		}
	}
}
