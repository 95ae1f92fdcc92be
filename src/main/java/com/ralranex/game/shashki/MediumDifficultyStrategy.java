/*
 * Configures the medium level with a CheckersEvaluator. Depth is 4 on SIX, EIGHT and TEN and 3 on
 * TWELVE; the Armenian rule lowers it to 3 on SIX and EIGHT and to 2 otherwise.
 */
package com.ralranex.game.shashki;

public class MediumDifficultyStrategy extends SearchConfig {

    public MediumDifficultyStrategy() {
		evaluator = new CheckersEvaluator(false);
		switch (GameSettings.boardSize) {
			case SIX:
			case EIGHT:
				this.depth = 4;
				if (GameSettings.armenianRule)
					this.depth = 3;
				break;
			case TEN:
				this.depth = 4;
				if (GameSettings.armenianRule)
					this.depth = 2;
				break;
			case TWELVE:
				this.depth = 3;
				if (GameSettings.armenianRule)
					this.depth = 2;
				break;
		}
	}

}
